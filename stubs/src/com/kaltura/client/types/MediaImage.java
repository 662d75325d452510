/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an image of an asset. */
package com.kaltura.client.types;

public class MediaImage extends ObjectBase {
    private String id;
    private String ratio;
    private String url;
    private String imageTypeName;
    private Long imageTypeId;
    private Boolean isDefault;

    public String getId() { return id; }
    public String getRatio() { return ratio; }
    public String getUrl() { return url; }
    public String getImageTypeName() { return imageTypeName; }
    public Long getImageTypeId() { return imageTypeId; }
    public Boolean getIsDefault() { return isDefault; }
}
