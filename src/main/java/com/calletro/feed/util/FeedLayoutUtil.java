/*
 * Fills the right_logo_image view of a feed layout with a banner in two asynchronous steps: the
 * category whose id is in the account extension feed_right_banner is loaded with APCategoryLoader,
 * then its feed_banner_tablet image is loaded with ImageLoader and set as the view's background. A
 * click on the banner opens the category's link in the external browser when its ui tag is
 * open_in_browser, or in an OrientedWebView otherwise. Nothing is requested when the extension is
 * absent.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.activities.OrientedWebView;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class FeedLayoutUtil {

  /**
   * ui tag value that sends the banner link to the external browser instead of the in-app web
   * view.
   */
  private static final String OPEN_IN_BROWSER = "open_in_browser";

  public static void loadRightLogo(final Context context, final ViewGroup layout) {
    String catId = (String) AppData.getAPAccount().getExtension("feed_right_banner");
    
    if (catId != null) {
        
        APCategoryLoader loader = new APCategoryLoader(new AsyncTaskListener() {
          
          @Override
          public void onTaskComplete(Object result) {
            
            APCategory category = (APCategory) result;
            loadBannerImage(category);
            
          }
          
          public void loadBannerImage(final APCategory category) {
            
            String imageUrl = category.getImage_json("feed_banner_tablet");
            // Link, orientation and tag are read now and captured as finals, so the click listener
            // can use them after the image arrives.
            final String link_url = category.getLink_url();
            // A missing link orientation stays null; a value that is not an Orientation constant
            // name makes valueOf throw IllegalArgumentException.
            final OrientedWebView.Orientation orientation = category.getLinkOrientation() == null ? null : OrientedWebView.Orientation.valueOf(category.getLinkOrientation());
            final String uiTag = category.getUi_tag();
            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(imageUrl);
            ImageLoader loader = new ImageLoader(new ImageLoader.APImageListener() {
              
              @Override
              public void onTaskStart() {}

              @Override
              public void onTaskComplete(Object result) {
                
                ImageLoader.ImageHolder[] holders = (ImageLoader.ImageHolder[]) result;
                // The first holder carries the banner image; a null layout or one without
                // right_logo_image is left untouched.
                if (holders != null && holders[0] != null && layout != null) {
                  ImageView bannerImage = (ImageView) layout.findViewById(OSUtil.getResourceId("right_logo_image"));
                  if (bannerImage != null) {
                    
                    bannerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bannerImage.setBackgroundDrawable(holders[0].getDrawable());
                    bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bannerImage.setOnClickListener(new View.OnClickListener() {
                      
                      @Override
                      public void onClick(View v) {
                        
                        // An empty link leaves the click without effect.
                        if (!StringUtil.isEmpty(link_url)) {
                          
                          if (OPEN_IN_BROWSER.equals(uiTag)) {
                            OSUtil.launchBrowser(context, link_url);
                          } else {
                          
                            OrientedWebView.OrientedWebViewOptions webOptions  = new OrientedWebView.OrientedWebViewOptions(orientation,false,-1,"");
                            OrientedWebView.launchOrientedWebView(context, link_url, webOptions);
                            
                          }
                        }

                      }
                    });
                  }
                  
                }
              }
              
              @Override
              public void onRequestSent(ImageLoader.ImageHolder holder) {}

              @Override
              public void handleException(Exception exception) {}
            
          }, new ImageLoader.ImageHolder[]{holder});
          loader.loadImages();
          }
          
          @Override
          public void handleException(Exception exception) {}

          @Override
          public void onTaskStart() {}

          
        }, catId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
        // The request carries the account and broadcaster ids from AppData, and its result arrives
        // in onTaskComplete above.
        loader.loadBean();      
    }
  }

}
