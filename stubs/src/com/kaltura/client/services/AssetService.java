/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): catalogue assets. */
package com.kaltura.client.services;

import com.kaltura.client.enums.AssetReferenceType;
import com.kaltura.client.types.Asset;
import com.kaltura.client.types.AssetFilter;
import com.kaltura.client.types.FilterPager;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.utils.request.RequestBuilder;

public class AssetService {
    public static class ListAssetBuilder extends RequestBuilder<ListResponse<Asset>> {
        public ListAssetBuilder(AssetFilter filter, FilterPager pager) {
            super(listOf(Asset.class), "asset", "list", "filter", filter, "pager", pager);
        }
    }

    public static RequestBuilder<Asset> get(String id, AssetReferenceType assetReferenceType) {
        return new RequestBuilder<>(Asset.class, "asset", "get", "id", id, "assetReferenceType", assetReferenceType);
    }

    public static ListAssetBuilder list(AssetFilter filter) {
        return list(filter, null);
    }

    public static ListAssetBuilder list(AssetFilter filter, FilterPager pager) {
        return new ListAssetBuilder(filter, pager);
    }
}
