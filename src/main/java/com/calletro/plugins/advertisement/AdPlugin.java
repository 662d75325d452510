package com.calletro.plugins.advertisement;

import android.content.Context;

import com.calletro.plugins.advertisement.presenter.AdViewPresenter;
import com.calletro.plugins.advertisement.view.AdView;

/** An ADVERTISEMENT plugin: makes the presenter that loads an ad for a screen. */
public interface AdPlugin {
    AdViewPresenter createAd(Context context, AdView adView);
}
