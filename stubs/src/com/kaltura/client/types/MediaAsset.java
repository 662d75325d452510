/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a media asset (movie, series, episode,
 * channel...). */
package com.kaltura.client.types;

public class MediaAsset extends Asset {
    private String externalIds;
    private String entryId;

    public String getExternalIds() { return externalIds; }
    public String getEntryId() { return entryId; }
}
