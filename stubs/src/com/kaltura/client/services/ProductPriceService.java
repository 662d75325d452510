/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): product prices. */
package com.kaltura.client.services;

import com.kaltura.client.types.ListResponse;
import com.kaltura.client.types.ProductPrice;
import com.kaltura.client.types.ProductPriceFilter;
import com.kaltura.client.utils.request.RequestBuilder;

public class ProductPriceService {
    public static RequestBuilder<ListResponse<ProductPrice>> list(ProductPriceFilter filter) {
        return new RequestBuilder<>(RequestBuilder.listOf(ProductPrice.class), "productprice", "list", "filter", filter);
    }
}
