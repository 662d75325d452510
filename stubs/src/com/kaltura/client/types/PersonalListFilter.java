/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): personal lists by list type. */
package com.kaltura.client.types;

public class PersonalListFilter extends Filter {
    private String partnerListTypeIn;

    public void partnerListTypeIn(String partnerListTypeIn) { this.partnerListTypeIn = partnerListTypeIn; }
}
