package com.calletro.genericapp.androidTv.presenters;

/** The preview header of a screen: the card selected in its rows, shown in the preview component's layout. */
public class PreviewPresenter extends APDetailsPresenter {
    public PreviewPresenter(int layoutId) {
        super(layoutId);
    }
}
