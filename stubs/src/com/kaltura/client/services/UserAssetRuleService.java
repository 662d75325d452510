/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the rules that apply to the user. */
package com.kaltura.client.services;

import com.kaltura.client.types.ListResponse;
import com.kaltura.client.types.UserAssetRule;
import com.kaltura.client.types.UserAssetRuleFilter;
import com.kaltura.client.utils.request.RequestBuilder;

public class UserAssetRuleService {
    public static RequestBuilder<ListResponse<UserAssetRule>> list(UserAssetRuleFilter filter) {
        return new RequestBuilder<>(RequestBuilder.listOf(UserAssetRule.class), "userassetrule", "list", "filter", filter);
    }
}
