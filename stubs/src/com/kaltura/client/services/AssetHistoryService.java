/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): watch history. */
package com.kaltura.client.services;

import com.kaltura.client.types.AssetHistory;
import com.kaltura.client.types.AssetHistoryFilter;
import com.kaltura.client.types.FilterPager;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.utils.request.RequestBuilder;

public class AssetHistoryService {
    public static class ListAssetHistoryBuilder extends RequestBuilder<ListResponse<AssetHistory>> {
        public ListAssetHistoryBuilder(AssetHistoryFilter filter, FilterPager pager) {
            super(listOf(AssetHistory.class), "assethistory", "list", "filter", filter, "pager", pager);
        }
    }

    public static RequestBuilder<AssetHistory> getNextEpisode(Long assetId) {
        return new RequestBuilder<>(AssetHistory.class, "assethistory", "getNextEpisode", "assetId", assetId);
    }
}
