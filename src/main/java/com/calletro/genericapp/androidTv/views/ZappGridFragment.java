/*
 * Shows a screen's cards in a vertical TV grid, with an optional detail header above it. onCreate
 * reads the feed entry and the JSON screen from the arguments, builds the grid presenter and
 * adapter from that screen, then asks TvScreensManager to prepare screen data with this fragment
 * as listener. onScreenPrepared hands the screen to UiDataComponentsLoader, and onComponentsUpdate
 * adds the resulting cards to the shared adapter. onCreateView runs after onCreate, so the detail
 * header depends on zappScreen already being set from the arguments. A selection listener tells
 * the host activity whenever selection moves into or out of the grid's first row.
 */
package com.calletro.genericapp.androidTv.views;

import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.androidTv.CardClickedListener;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.family.FamilyFactory;
import com.calletro.genericapp.androidTv.helpers.RightToLeftConverter;
import com.calletro.genericapp.androidTv.helpers.SerializationHelper;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.DpadNavigationHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener;
import com.calletro.genericapp.androidTv.interfaces.ZappUiLoaderListener;
import com.calletro.genericapp.androidTv.loaders.UiDataComponentsLoader;
import com.calletro.genericapp.androidTv.models.CardRow;
import com.calletro.genericapp.androidTv.presenters.APDetailsPresenter;
import com.calletro.genericapp.androidTv.presenters.APVerticalGridPresenter;
import com.calletro.genericapp.androidTv.presenters.ImageCardViewPresenter;

import java.util.Map;

public class ZappGridFragment extends VerticalGridFragment
        implements BrowseFragment.MainFragmentAdapterProvider, ZappScreenTvManagerListener, ZappUiLoaderListener {

    static final String TAG = "ZappGridFragment";

    private static final int DEFAULT_COLUMNS = 3;

    /**
     * Lets a BrowseFragment host this fragment as its main content; getMainFragmentAdapter returns
     * it unchanged.
     */
    private BrowseFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseFragment.MainFragmentAdapter(this);

    /**
     * Read by both onComponentsUpdate and the selection listener; it is created in setupAdapter,
     * so a screen must be known before cards arrive.
     */
    private ArrayObjectAdapter mAdapter;

    Screen zappScreen;

    APAtomEntry feed;

    private APVerticalGridPresenter gridPresenter;

    APDetailsPresenter detailsCardPresenter;

    Presenter.ViewHolder detailViewHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clicks on any card go to a CardClickedListener bound to the host activity.
        setOnItemViewClickedListener(new CardClickedListener(getActivity()));

        if (getArguments() != null) {

            feed = (APAtomEntry) getArguments().getSerializable(ZappTvActivity.DATA_ENTRY_KEY);

            // The screen arrives as a JSON string rather than a Serializable, so it is rebuilt
            // here before setupAdapter needs it.
            zappScreen = new SerializationHelper().injectSerializable(getArguments().getString(ZappTvActivity.ZAPP_SCREEN_KEY));
        }

        setupAdapter();

        if (getArguments() != null) {
            // Screen data is requested only after the adapter exists, because onComponentsUpdate
            // adds cards to it.
            TvScreensManager.getInstance().prepareScreenData(feed, this, getArguments().getString(ZappTvActivity.TARGET_SCREEN_KEY));
        }

        setOnItemViewSelectedListener(new FocusEdgeSelectionListener());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        addDetailView((ViewGroup) view.findViewById(R.id.header_container));

        RightToLeftConverter.changeToRtlIfNeeded(view);

        return view;
    }

    private void addDetailView(ViewGroup container) {

        // Component 0 of the screen decides the header, while component 1 describes the grid
        // cells.
        Component component = zappScreen.getComponentWithIndex(0);

        if (component.isDetailView()) {

            detailsCardPresenter= new APDetailsPresenter(component.getHeaderLayoutId());
            detailViewHolder = detailsCardPresenter.onCreateViewHolder(container);

            // Index 0 places the header ahead of any children the container already has.
            container.addView(detailViewHolder.view, 0);

            detailsCardPresenter.onBindViewHolder(detailViewHolder, feed);
        }
    }

    protected void setupAdapter() {

        // Without a screen there is nothing to configure, so the grid gets no presenter or
        // adapter.
        if (zappScreen == null) {
            return;
        }

        gridPresenter = new APVerticalGridPresenter(FamilyFactory.createFamily(zappScreen.getFamilyName()));
        Component component = zappScreen.getComponentWithIndex(1);
        // A non-positive column count falls back to DEFAULT_COLUMNS; for example, 0 gives 3
        // columns and 4 stays 4.
        int numOfColumns = component.getNumberOfColumns() > 0 ? component.getNumberOfColumns() : DEFAULT_COLUMNS;
        gridPresenter.setNumberOfColumns(numOfColumns);
        setGridPresenter(gridPresenter);
        mAdapter = new ArrayObjectAdapter(new ImageCardViewPresenter(getActivity(), zappScreen.getComponentWithIndex(1)));
        setAdapter(mAdapter);
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }


    @Override
    public void onScreenPrepared(Screen screen) {
        // Replaces the screen rebuilt from the arguments with the prepared one before its data is
        // loaded.
        zappScreen = screen;
        new UiDataComponentsLoader(this).loadGenericSetData(screen);
    }

    @Override
    public void onComponentsUpdate(Map<Component, CardRow> componentCardsMap) {

        for (CardRow cardRow :
                componentCardsMap.values()) {
            if (cardRow != null){
                int index = 0;
                // Each non-null row's cards are inserted at position 0, ahead of whatever the
                // adapter already holds.
                mAdapter.addAll(index, cardRow.getCards());}
        }
    }

    // Tells the activity whether the selection is on the grid's first row.
    private final class FocusEdgeSelectionListener implements OnItemViewSelectedListener {

        /**
         * Starts true, so the activity is first told something only when selection leaves the
         * first row.
         */
        private boolean focusOnTopEdge = true;

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            int position = mAdapter.indexOf(item);
            // Positions below the column count form the first row: with 3 columns, positions 0 to
            // 2 are on the top edge and 3 is not.
            boolean isSelectedOnTopEdge = position < gridPresenter.getNumberOfColumns();
            if (isSelectedOnTopEdge != focusOnTopEdge) {
                ((DpadNavigationHelper) getActivity()).setFocusOnTopEdge(isSelectedOnTopEdge);
                focusOnTopEdge = isSelectedOnTopEdge;
            }
        }
    }
}
