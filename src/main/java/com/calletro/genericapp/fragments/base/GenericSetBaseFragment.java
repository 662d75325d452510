/*
 * Loads the data source named in the fragment's arguments and lists the names or titles it holds.
 * onCreateView makes the adapter and the list, then starts the load. getDataSource reads back the
 * DataSourceHolder that GenericFragmentUtil stored as JSON. load picks a loader by source type.
 * Its listener hands the result, or null on failure, to onGenericSetDataLoaded, which refills the
 * rows and passes the data on to a GenericBaseFragmentActivity host.
 */
package com.calletro.genericapp.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;

/**
 * A generic set screen: loads its data source (category, collection or atom feed), lists what it holds and tells
 * its activity the data is loaded.
 */
public class GenericSetBaseFragment extends Fragment {
    /**
     * Null until onCreateView runs, which onGenericSetDataLoaded checks before writing rows.
     */
    private ArrayAdapter<String> rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rows = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(rows);
        // The load starts only after the adapter exists, because results are written into it.
        load();
        return list;
    }

    private GenericFragmentUtil.DataSourceHolder getDataSource() {
        String json = getArguments() == null ? null : getArguments().getString(GenericFragmentUtil.DATA_SOURCE);
        // Missing arguments or a missing stored holder give null, and then nothing is loaded.
        return json == null ? null : SerializationUtils.fromJson(json, GenericFragmentUtil.DataSourceHolder.class);
    }

    private void load() {
        GenericFragmentUtil.DataSourceHolder holder = getDataSource();
        // Types other than category, collection and atom feed, such as preloaded data, reach the
        // default case and start no load. In that case neither the rows nor the activity hear
        // anything.
        if (holder == null || holder.sourceType == null) return;
        AsyncTaskListener<Object> listener = new AsyncTaskListener<Object>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                onGenericSetDataLoaded(result);
            }

            @Override
            public void handleException(Exception e) {
                // A failed load is reported as null data, so the rows are emptied and the activity
                // still learns that loading ended.
                onGenericSetDataLoaded(null);
            }
        };
        switch (holder.sourceType) {
            case CATEGORY:
                new APCategoryLoader(listener, holder.id, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
                break;
            case COLLECTION:
                new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), holder.id, listener).loadBean();
                break;
            case ATOM_FEED:
                new APAtomFeedLoader(listener, holder.id).loadBean();
                break;
            default:
                break;
        }
    }

    public void onGenericSetDataLoaded(Object data) {
        // Results that arrive after the view is gone or the fragment is detached are dropped, and
        // the activity call is dropped with them.
        if (rows == null || !isAdded()) return;
        // Clearing first makes a repeated load replace the rows instead of adding to them; an
        // unknown result type leaves the list empty.
        rows.clear();
        if (data instanceof APCategory) {
            addCategories(((APCategory) data).getChildren());
        } else if (data instanceof APCollection) {
            addCategories(((APCollection) data).getItems());
        } else if (data instanceof APAtomFeed) {
            for (APAtomEntry entry : ((APAtomFeed) data).getEntries()) rows.add(entry.getTitle());
        }
        if (getActivity() instanceof GenericBaseFragmentActivity) {
            ((GenericBaseFragmentActivity) getActivity()).onGenericSetDataLoaded(data);
        }
    }

    private void addCategories(List<APCategory> categories) {
        // A null child list adds no rows.
        if (categories != null) for (APCategory category : categories) rows.add(category.getName());
    }

    /** The screen's view, reported under its title. */
    public void sendAnalytics() {
        String title = getArguments() == null ? null : getArguments().getString(GenericFragmentUtil.TITLE);
        // Without a title in the arguments, no screen view is sent.
        if (title != null) AnalyticsAgentUtil.setScreenView(title);
    }
}
