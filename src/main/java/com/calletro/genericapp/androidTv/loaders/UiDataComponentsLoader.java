package com.calletro.genericapp.androidTv.loaders;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappUiLoaderListener;
import com.calletro.genericapp.androidTv.models.CardRow;
import com.calletro.genericapp.androidTv.models.parser.CardsParser;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the feed of each component of a screen (a category id or a feed URL) and turns it into cards that open
 * the component's target screen. The first component's feed is the screen's root data. When every load has
 * answered, the rows go to the listener in component order; a component without data or whose load failed has
 * no row.
 */
public class UiDataComponentsLoader {
    private final ZappUiLoaderListener listener;

    public UiDataComponentsLoader(ZappUiLoaderListener listener) {
        this.listener = listener;
    }

    public void loadGenericSetData(Screen screen) {
        final List<Component> components = screen.getComponents();
        final List<CardRow> rows = new ArrayList<>();
        final int[] pending = {components.size()};
        for (int i = 0; i < components.size(); i++) {
            rows.add(null);
        }
        if (components.isEmpty()) {
            deliver(components, rows);
        }
        for (int i = 0; i < components.size(); i++) {
            final int index = i;
            final Component component = components.get(i);
            if (StringUtil.isEmpty(component.getDataSourceId())) {
                answered(pending, components, rows);
                continue;
            }
            new APAtomFeedLoader(new AsyncTaskListener<APAtomFeed>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(APAtomFeed feed) {
                    if (index == 0) {
                        listener.onScreenRootDataLoaded(feed);
                    }
                    rows.set(index, new CardsParser(component.getTargetScreenId()).fromAtomFeed(feed));
                    answered(pending, components, rows);
                }

                @Override
                public void handleException(Exception e) {
                    answered(pending, components, rows);
                }
            }, component.getDataSourceId()).loadBean();
        }
    }

    private void answered(int[] pending, List<Component> components, List<CardRow> rows) {
        if (--pending[0] == 0) {
            deliver(components, rows);
        }
    }

    private void deliver(List<Component> components, List<CardRow> rows) {
        Map<Component, CardRow> componentCards = new LinkedHashMap<>();
        for (int i = 0; i < components.size(); i++) {
            if (rows.get(i) != null) {
                componentCards.put(components.get(i), rows.get(i));
            }
        }
        listener.onComponentsUpdate(componentCards);
    }
}
