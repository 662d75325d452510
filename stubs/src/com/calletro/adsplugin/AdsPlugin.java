/*
 * Stand-in for the framework's ad plugin (an ad service, so a plain stand-in): the ADVERTISEMENT plugin of the
 * plugin lists. A banner loads at once as a plain view with the word "Ad" and is impressed when handed to the
 * screen; an interstitial is impressed and closed at once when shown. Nothing is fetched.
 */
package com.calletro.adsplugin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calletro.dfpplugin.DefaultSizeMapper;
import com.calletro.plugins.advertisement.AdPlugin;
import com.calletro.plugins.advertisement.model.AdConfig;
import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdType;
import com.calletro.plugins.advertisement.view.AdView;
import com.calletro.plugins.advertisement.view.AdViewState;
import com.calletro.plugins.advertisement.view.Size;

/**
 * createAd pairs each ad view with a new Presenter, and loadAd quietly does nothing while the view
 * is null. Banners take their dp size from DefaultSizeMapper, scaled by display density, and
 * report Clicked on tap. reloadAdWithSize reuses the kept config's unit id and type, so it needs
 * an earlier loadAd.
 */
public class AdsPlugin implements AdPlugin {
    @Override
    public AdViewPresenter createAd(Context context, AdView adView) {
        Presenter presenter = new Presenter(context);
        presenter.init(adView);
        return presenter;
    }

    static class Presenter implements AdViewPresenter {
        private final Context context;
        private AdView view;
        private AdConfig config;

        Presenter(Context context) {
            this.context = context;
        }

        @Override
        public void init(AdView view) {
            this.view = view;
        }

        @Override
        public void loadAd(AdConfig config) {
            this.config = config;
            if (view == null) return;
            if (config.getAdType() == AdType.INTERSTITIAL) {
                view.adLoaded(this, null);
                return;
            }
            Size size = getSize(false);
            float density = context.getResources().getDisplayMetrics().density;
            TextView banner = new TextView(context);
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
            banner.setMinimumWidth((int) (size.width * density));
            banner.setMinimumHeight((int) (size.height * density));
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.stateChanged(Presenter.this, AdViewState.Clicked);
                }
            });
            view.adLoaded(this, banner);
            view.stateChanged(this, AdViewState.Impressed);
        }

        @Override
        public void reloadAdWithSize(String size) {
            loadAd(new AdConfig(config.getAdUnitId(), config.getAdType(), size));
        }

        @Override
        public void showInterstitial() {
            view.stateChanged(this, AdViewState.Impressed);
            view.stateChanged(this, AdViewState.Closed);
        }

        @Override
        public AdConfig getConfig() {
            return config;
        }

        @Override
        public String getProviderName() {
            return "Google";
        }

        @Override
        public Size getSize(boolean fullScreen) {
            // sizes in dp from the framework's size mapper (dfpplugin)
            return fullScreen ? DefaultSizeMapper.INSTANCE.map(AdType.INTERSTITIAL, "FULL_SCREEN")
                    : DefaultSizeMapper.INSTANCE.map(config.getAdType(), config.getAdSize());
        }
    }
}
