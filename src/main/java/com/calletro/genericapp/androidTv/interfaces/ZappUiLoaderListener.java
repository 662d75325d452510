package com.calletro.genericapp.androidTv.interfaces;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.androidTv.models.CardRow;

import java.util.Map;

/**
 * Told by UiDataComponentsLoader what a screen's components loaded: the screen's root feed, then the cards of
 * each component, in component order.
 */
public interface ZappUiLoaderListener {
    void onComponentsUpdate(Map<Component, CardRow> componentCardsMap);

    default void onScreenRootDataLoaded(APAtomFeed rootFeed) {
    }
}
