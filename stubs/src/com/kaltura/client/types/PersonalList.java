/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an entry of the user's personal list
 * (watchlist). */
package com.kaltura.client.types;

public class PersonalList extends ObjectBase {
    private Long id;
    private String name;
    private String ksql;
    private Integer partnerListType;

    public Long getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getKsql() { return ksql; }
    public void setKsql(String ksql) { this.ksql = ksql; }
    public Integer getPartnerListType() { return partnerListType; }
    public void setPartnerListType(Integer partnerListType) { this.partnerListType = partnerListType; }
}
