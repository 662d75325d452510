/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the rules that apply to the user for one asset. */
package com.kaltura.client.types;

public class UserAssetRuleFilter extends Filter {
    private Long assetIdEqual;
    private Integer assetTypeEqual;

    public Long getAssetIdEqual() { return assetIdEqual; }
    public void setAssetIdEqual(Long assetIdEqual) { this.assetIdEqual = assetIdEqual; }
    public Integer getAssetTypeEqual() { return assetTypeEqual; }
    public void setAssetTypeEqual(Integer assetTypeEqual) { this.assetTypeEqual = assetTypeEqual; }
}
