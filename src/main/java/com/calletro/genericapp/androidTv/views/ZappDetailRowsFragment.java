/*
 * Shows a screen's card rows, with an optional details header built from the screen's first
 * component. onCreateView reads the screen and the entry from the arguments and adds the header.
 * onActivityCreated then creates the background manager and the rows adapter, whose presenters
 * come from the screen's family, and asks TvScreensManager to prepare the screen with this
 * fragment as its listener. When onScreenPrepared arrives, it starts a component loader, and
 * onComponentsUpdate turns each grid component's CardRow into a list row. Selecting rows shifts
 * the rail alignment and reports top-row focus to the hosting activity.
 */
package com.calletro.genericapp.androidTv.views;

import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.androidTv.CardClickedListener;
import com.calletro.genericapp.androidTv.PicassoBackgroundManager;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.family.Family;
import com.calletro.genericapp.androidTv.family.FamilyFactory;
import com.calletro.genericapp.androidTv.helpers.RightToLeftConverter;
import com.calletro.genericapp.androidTv.helpers.SerializationHelper;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.DpadNavigationHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener;
import com.calletro.genericapp.androidTv.interfaces.ZappUiLoaderListener;
import com.calletro.genericapp.androidTv.loaders.UiDataComponentsLoader;
import com.calletro.genericapp.androidTv.models.APListRow;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.genericapp.androidTv.models.CardRow;
import com.calletro.genericapp.androidTv.presenters.APClassPresenterSelector;
import com.calletro.genericapp.androidTv.presenters.APDetailsPresenter;
import com.calletro.genericapp.androidTv.presenters.ImageCardViewPresenter;
import com.calletro.util.OSUtil;

import java.util.Map;

/**
 * Rows fragment that shows an optional details header above the card rows of a screen.
 * Only grid components of the screen are added as rows.
 */
public class ZappDetailRowsFragment extends RowsFragment implements BrowseFragment.MainFragmentAdapterProvider, ZappScreenTvManagerListener, ZappUiLoaderListener {

    static final String TAG = "ZappDetailRowsFragment";
    private static final String WIDTH_SUFFIX = "_width";
    /**
     * This is package-visible so the subclass can reuse it. It stays null unless the first
     * component qualifies for a header.
     */
    Presenter.ViewHolder detailViewHolder;
    APDetailsPresenter detailsCardPresenter;
    PicassoBackgroundManager picassoBackgroundManager;
    /**
     * Created in setupAdapter during onActivityCreated, so component updates must come after that
     * point.
     */
    ArrayObjectAdapter rowsAdapter;
    /**
     * Read from a dimension resource when the fragment is constructed. It is the alignment used
     * for the first row.
     */
    protected int marginTop = (int) OSUtil.getDimension("rows_fragment_margin_top");
    /**
     * Lets a hosting BrowseFragment treat this fragment as its main fragment. enableScaling
     * toggles scaling on this adapter.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter(this);

    private APAtomEntry feed;
    private Screen zappScreen;
    private Family family;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen must be deserialized before setupDetailView and setupAdapter, which rely on it.
        zappScreen = new SerializationHelper().injectSerializable(getArguments().getString("zapp_screen"));
        feed = (APAtomEntry) getArguments().getSerializable("data_entry");
        // inflate the rows fragment layout
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // attach the detail header view to the header container
        setupDetailView((ViewGroup) view.findViewById(OSUtil.getResourceId("rows_fragment_header_container")));

        RightToLeftConverter.changeToRtlIfNeeded(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before setupAdapter and the screen request, and before any subclass code that
        // runs after super.onActivityCreated.
        picassoBackgroundManager = new PicassoBackgroundManager(getActivity());
        // The rows adapter has to exist before the screen is requested, because rows are appended
        // to it when component data arrives.
        setupAdapter();
        TvScreensManager.getInstance().prepareScreenData(feed, this, getArguments().getString("target_screen"));
        // this simply 'listens' and launches the cards
        setupEventListeners();
        // Starts with every row aligned to marginTop. Later selections may change this through the
        // rail alignment logic.
        setAlignment(marginTop);
        setOnItemViewSelectedListener(new ZappItemSelectedListener());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupDetailView(ViewGroup container) {
        // Only the component at index 0 decides whether a header appears.
        Component com = zappScreen.getComponentWithIndex(0);
        // only loads in the header if there are children under the header, not if only the header is there
        if (com.isDetailView() && com.willLoadChildren()) {
            detailsCardPresenter = new APDetailsPresenter(com.getHeaderLayoutId());
            detailViewHolder = detailsCardPresenter.onCreateViewHolder(container);
            container.addView(detailViewHolder.view, container.getChildCount());
            // The header is bound once, to the entry taken from the arguments.
            detailsCardPresenter.onBindViewHolder(detailViewHolder, feed);
        }
    }

    /**
     * The 'rows' of the page
     */
    private void setupAdapter() {
        // The family picks the row presenters here and later drives the rail alignment in the
        // selection listener.
        family = FamilyFactory.createFamily(zappScreen.getFamilyName());
        APClassPresenterSelector presenterSelector = new APClassPresenterSelector(getActivity(), family);
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(rowsAdapter);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new CardClickedListener(getActivity()));
    }

    /**
     * Builds one list row per component. It uses a card presenter made for that component, keeps
     * the CardRow's card order, and ties the row to the CardRow's feed entry.
     */
    Row createCardsRow(Map.Entry<com.calletro.genericapp.androidTv.interfaces.Component, CardRow> entry) {
        ImageCardViewPresenter cardPresenter = new ImageCardViewPresenter(getActivity(), entry.getKey());
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

        for (Card card : entry.getValue().getCards()) {
            listRowAdapter.add(card);
        }

        APListRow row = new APListRow(listRowAdapter, entry.getValue().getEntry());

        // Any positive row count gives a list with the number of rows configured.
        if (entry.getKey().getNumberOfRows() > 0) {
            row.setNumRows(entry.getKey().getNumberOfRows());
        }

        // A header needs three things: the component asks for it, the row has at least one card,
        // and the row's entry is not null. The title comes from that entry. A visible-header
        // component with zero cards gets no header.
        if (entry.getKey().isHeaderVisible() && entry.getValue().getCards().size() > 0) {
            APAtomEntry atomEntry = entry.getValue().getEntry();
            if (atomEntry != null) {
                HeaderItem headerItem = new HeaderItem(atomEntry.getTitle());
                row.setHeaderItem(headerItem);
            }
        }
        return row;
    }


    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onScreenPrepared(Screen zappScreen) {
        // The prepared screen replaces the one read from the arguments. Later code that reads
        // zappScreen sees the prepared one.
        this.zappScreen = zappScreen;
        // The loader receives this fragment as its listener, and its card data is handled in
        // onComponentsUpdate.
        new UiDataComponentsLoader(this).loadGenericSetData(zappScreen);
    }

    public void enableScaling(boolean value) {
        mMainFragmentAdapter.setScalingEnabled(value);
    }

    @Override
    public void onScreenRootDataLoaded(APAtomFeed rootFeed) {
        // This changes only the stored feed. The details header bound in setupDetailView keeps its
        // original entry.
        feed = rootFeed;
    }

    @Override
    public void onComponentsUpdate(Map<Component, CardRow> cardMap) {
        // Row order follows the map's iteration order. Each call only appends, so a second update
        // adds another set of rows.
        for (Map.Entry<Component, CardRow> entry : cardMap.entrySet()) {
            if (entry.getKey().isGrid()) {
                Row row = createCardsRow(entry);
                rowsAdapter.add(row);
            }
        }
    }

    private final class ZappItemSelectedListener implements OnItemViewSelectedListener {
        private int rowIndex = 0;
        private boolean focusOnTopEdge = true;

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            rowIndex = rowsAdapter.indexOf(row);
            adjustRailAlignmentIfNeeded();
            manageTopEdgeFocus();
        }

        private void adjustRailAlignmentIfNeeded() {
            // Only rows 0 and 1 change the alignment: row 0 gets marginTop and row 1 gets the
            // family's shifted value. Deeper rows keep whatever was set last, so moving from row 1
            // to row 2 keeps the shifted alignment.
            if (family.willRailsShiftVerticalAlignment() && rowIndex <= 1) {
                setAlignment(rowIndex == 0 ? marginTop : family.getShiftedRailAlignment());
            }
        }

        private void manageTopEdgeFocus() {
            boolean topRow = rowIndex == 0;

            // Only a change between top row and other rows is sent to the activity. The first
            // selection in row 0 sends nothing because the state starts as true.
            if (topRow != focusOnTopEdge) {
                ((DpadNavigationHelper) getActivity()).setFocusOnTopEdge(topRow);
                focusOnTopEdge = topRow;
            }
        }
    }

}
