/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a catalogue asset (media or programme). */
package com.kaltura.client.types;

import java.util.List;
import java.util.Map;

/**
 * Offers getters only, unlike the library's Asset, which also has setters and more fields.
 */
public class Asset extends ObjectBase {
    private Long id;
    private Integer type;
    private String name;
    private String description;
    private List<MediaImage> images;
    private List<MediaFile> mediaFiles;
    private Map<String, Value> metas;
    private Map<String, MultilingualStringValueArray> tags;
    private Long startDate;
    private Long endDate;
    private Long createDate;
    private String externalId;

    public Long getId() { return id; }
    public Integer getType() { return type; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public List<MediaImage> getImages() { return images; }
    public List<MediaFile> getMediaFiles() { return mediaFiles; }
    public Map<String, Value> getMetas() { return metas; }
    public Map<String, MultilingualStringValueArray> getTags() { return tags; }
    public Long getStartDate() { return startDate; }
    public Long getEndDate() { return endDate; }
    public Long getCreateDate() { return createDate; }
    public String getExternalId() { return externalId; }
}
