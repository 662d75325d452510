/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the client whose endpoint, KS and
 * language every request built against it carries. */
package com.kaltura.client;

public class Client {
    private final Configuration configuration;
    private String ks;
    private String language;

    public Client(Configuration configuration) { this.configuration = configuration; }

    public Configuration getConnectionConfiguration() { return configuration; }
    public String getKs() { return ks; }
    public void setKs(String ks) { this.ks = ks; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
}
