/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the user's personal lists (watchlist). */
package com.kaltura.client.services;

import com.kaltura.client.types.FilterPager;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.types.PersonalList;
import com.kaltura.client.types.PersonalListFilter;
import com.kaltura.client.utils.request.RequestBuilder;

public class PersonalListService {
    public static class ListPersonalListBuilder extends RequestBuilder<ListResponse<PersonalList>> {
        public ListPersonalListBuilder(PersonalListFilter filter, FilterPager pager) {
            super(listOf(PersonalList.class), "personallist", "list", "filter", filter, "pager", pager);
        }
    }

    public static RequestBuilder<PersonalList> add(PersonalList personalList) {
        return new RequestBuilder<>(PersonalList.class, "personallist", "add", "personalList", personalList);
    }

    public static RequestBuilder<Void> delete(long personalListId) {
        return new RequestBuilder<>(Void.class, "personallist", "delete", "personalListId", personalListId);
    }

    public static ListPersonalListBuilder list(PersonalListFilter filter, FilterPager pager) {
        return new ListPersonalListBuilder(filter, pager);
    }
}
