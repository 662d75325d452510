/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): playback positions. */
package com.kaltura.client.services;

import com.kaltura.client.types.Bookmark;
import com.kaltura.client.types.BookmarkFilter;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.utils.request.RequestBuilder;

public class BookmarkService {
    public static RequestBuilder<ListResponse<Bookmark>> list(BookmarkFilter filter) {
        return new RequestBuilder<>(RequestBuilder.listOf(Bookmark.class), "bookmark", "list", "filter", filter);
    }
}
