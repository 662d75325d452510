package com.calletro.zapproot;

import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/** Loads menu items: those of a collection named by its ui tag, or the children of one item. */
public abstract class NavigationDataLoader {

    /** Which items to load (by ui tag) and under which tag the result is kept. */
    public static class ParentRequest {
        public final String uiTag;
        public final String dataTag;

        public ParentRequest(String uiTag, String dataTag) {
            this.uiTag = uiTag;
            this.dataTag = dataTag;
        }
    }

    public interface Listener {
        void onLoaded(List<NavigationMenuItem> items);

        void onError(Exception e);
    }

    public abstract void load(ParentRequest request, Listener listener);

    public abstract void loadChildren(NavigationMenuItem parent, Listener listener);
}
