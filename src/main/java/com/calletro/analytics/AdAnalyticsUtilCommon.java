/*
 * Turns an ad presenter's configuration and state changes into named analytics events, each with a
 * sorted property map, sent through AnalyticsAgentUtil. logStateChanged picks the event name from
 * the ad type and the new state. It then calls getAnalytics to build a fresh property map for each
 * event it logs.
 */
package com.calletro.analytics;

import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdViewState;

import java.util.TreeMap;

public class AdAnalyticsUtilCommon {

  public static final String INLINE_BANNER = "Inline Banner";
  public static final String SCREEN_BANNER = "Bottom Fixed Banner";
  
  /**
   * Only inline banners get the size name and dimensions, and screen banners get only a location.
   * Other types, such as interstitials, get neither. Source, provider and ad unit are added for
   * every type.
   */
  public static TreeMap<String, String> getAnalytics(AdViewPresenter adViewPresenter, String configurationSource) {
    TreeMap<String, String> map = new TreeMap<String, String>();
    if(adViewPresenter.getConfig().getAdType() == AdType.INLINE_BANNER) {
      map.put("Banner Size Name", adViewPresenter.getConfig().getAdSize().toString());
      map.put("Banner Location", INLINE_BANNER);
      map.put("Banner Size Dimensions", adViewPresenter.getSize(false).toString());
    } else if(adViewPresenter.getConfig().getAdType() == AdType.SCREEN_BANNER) {
      map.put("Banner Location", SCREEN_BANNER);
    }
    map.put("Configuration Source", configurationSource);
    map.put("Ad Provider", adViewPresenter.getProviderName());
    map.put("Ad Unit", adViewPresenter.getConfig().getAdUnitId());
    return map;
  }
  
  /**
   * Banners log only Clicked and Impressed, while interstitials also log Closed. Any other state
   * or ad type matches no case and logs nothing.
   */
  public static void logStateChanged(AdViewPresenter adViewPresenterBase, AdViewState adViewState, String configurationSource) {
    switch(adViewPresenterBase.getConfig().getAdType()) {
      case INLINE_BANNER:
      case SCREEN_BANNER:
        switch(adViewState) {
          case Clicked:
            AnalyticsAgentUtil.logEvent("Tap Banner", getAnalytics(adViewPresenterBase, configurationSource));
            break;
          case Impressed:
            AnalyticsAgentUtil.logEvent("Banner Impression", getAnalytics(adViewPresenterBase, configurationSource));
            break;
        }
        break;
      case INTERSTITIAL:
        switch(adViewState) {
          case Clicked:
            AnalyticsAgentUtil.logEvent("Tap Interstitial", getAnalytics(adViewPresenterBase, configurationSource));
            break;
          case Impressed:
            AnalyticsAgentUtil.logEvent("Interstitial Impression", getAnalytics(adViewPresenterBase, configurationSource));
            break;
          case Closed:
            AnalyticsAgentUtil.logEvent("Dismiss Interstitial", getAnalytics(adViewPresenterBase, configurationSource));
            break;
        }
        break;
    } 
  }
}
