// Stand-in for net.ixvino.artisdk.impl.config.SiteConfig (ArtiMedia SDK, not served): the site key the SDK runs with.
package net.ixvino.artisdk.impl.config;

public class SiteConfig {
    private static final SiteConfig instance = new SiteConfig();
    private String siteKey;

    public static SiteConfig getInstance() {
        return instance;
    }

    public void setSiteKey(String siteKey) {
        this.siteKey = siteKey;
    }

    public String getSiteKey() {
        return siteKey;
    }
}
