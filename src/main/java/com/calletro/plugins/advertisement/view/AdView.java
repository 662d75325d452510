package com.calletro.plugins.advertisement.view;

import android.view.View;

import com.calletro.plugins.advertisement.presenter.AdViewPresenter;

/** The screen that shows an ad: told when it loaded, failed or changed state. */
public interface AdView {
    void adLoaded(AdViewPresenter adViewPresenter, View view);

    void adLoadFailed(AdViewPresenter adViewPresenter, Exception e);

    void stateChanged(AdViewPresenter adViewPresenter, AdViewState adViewState);
}
