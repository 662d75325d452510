/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the assets of one channel (collection). */
package com.kaltura.client.types;

public class ChannelFilter extends AssetFilter {
    private Integer idEqual;

    public Integer getIdEqual() { return idEqual; }
    public void setIdEqual(Integer idEqual) { this.idEqual = idEqual; }
}
