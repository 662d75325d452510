/*
 * Shows one channel's programs as a horizontal row of cards and keeps focus on a chosen card. The
 * factory fills the fields. The first onCreateView inflates the layout, wires the grid and
 * adapter, and, when there are events, starts a chain of view-model fetches: current (live only),
 * then previous, then future, each started from the previous fetch's success. The future fetch
 * rebuilds mEventsList, sets the selected position and loads the cards. Selection changes reset
 * the player's timer and hide the arrows, and public methods let the player move focus or forward
 * clicks to the card presenter.
 */
package com.dalbenix.sott.miniepg;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.kaltura.client.types.Asset;
import com.kaltura.client.types.LiveAsset;
import com.kaltura.client.types.MediaAsset;
import com.kaltura.client.types.ProgramAsset;
import com.dalbenix.sott.R;
import com.dalbenix.sott.networking.DataViewModel;
import com.dalbenix.sott.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MiniGuideFragment extends Fragment {

    private static final long PIN_VALIDATION_DELAY = 300;
    private com.dalbenix.sott.miniepg.MiniGuideCardViewPresenter miniGuideCardViewPresenter;
    private Handler pinValidationHandler;
    private Runnable pinValidationRunnable;
    private PlayerInterface mPlayerInterface;
    private HorizontalGridView mHorizontalGridView;
    /**
     * Channel list kept from the factory; nothing in this class reads it.
     */
    private List<Asset> mChannelList = new ArrayList<>();
    private int mSelectedChannelPos = 0;
    private Asset mSelectedChannel;
    /**
     * Programs shown in the row; mSelectedProgramPos is an index into this list, and the future
     * fetch replaces it with a new combined list.
     */
    private List<Asset> mEventsList = new ArrayList<>();
    private int mSelectedProgramPos = 0;
    private View mLeftArrow, mRightArrow;
    private ArrayObjectAdapter mRowsAdapter;
    private View view;
    private Boolean isLiveProgramPlaying = false;
    /**
     * Starts as the factory's events list, so the non-live path, which skips the current fetch,
     * uses those events as the middle block of the row.
     */
    private List<Asset> currentAssetList = new ArrayList<Asset>();
    private List<Asset> previousAssetList = new ArrayList<Asset>();
    private List<Asset> futureAssetList = new ArrayList<Asset>();


    private DataViewModel viewModel= null;

    /**
     * Lists are stored by reference, so mEventsList and currentAssetList begin as the same object.
     * Values go straight into fields rather than the arguments bundle, so a fragment that the
     * system re-creates starts with the field defaults.
     */
    public static com.dalbenix.sott.miniepg.MiniGuideFragment newInstance(List<Asset> channelList, int selectedChannelPos,
                                                                        Asset selectedChannel, List<Asset> eventsList,
                                                                        int mSelectedProgramPos,
                                                                        PlayerInterface playerInterface,
                                                                        DataViewModel viewModel,
                                                                        Boolean isLiveProgramPlaying) {
        com.dalbenix.sott.miniepg.MiniGuideFragment miniGuideFragment = new com.dalbenix.sott.miniepg.MiniGuideFragment();
        miniGuideFragment.mChannelList = channelList;
        miniGuideFragment.mSelectedChannelPos = selectedChannelPos;
        miniGuideFragment.mSelectedChannel = selectedChannel;
        miniGuideFragment.mEventsList = eventsList;
        miniGuideFragment.currentAssetList = eventsList;
        miniGuideFragment.mSelectedProgramPos = mSelectedProgramPos;
        miniGuideFragment.mPlayerInterface = playerInterface;
        miniGuideFragment.viewModel = viewModel;
        miniGuideFragment.isLiveProgramPlaying = isLiveProgramPlaying;
        return miniGuideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Takes the id from the first event: a MediaAsset gives its own id and a ProgramAsset gives
     * its linear asset id. The first event must be one of these two types, or assetId stays null.
     * Both dates "0" with direction 0 ask for the current program. On success the result replaces
     * currentAssetList and the previous fetch starts; LOADING and ERROR do nothing, so the chain
     * ends there.
     */
    private void getCurrentEPGDataForLive() {
        Asset asset = mEventsList.get(0);
        String assetId = null;
        if (asset instanceof MediaAsset) {
            assetId = ((MediaAsset) asset).getId().toString();
        } else if (asset instanceof ProgramAsset) {
            assetId = ((ProgramAsset) asset).getLinearAssetId().toString();
        }
        // The observer is bound to this fragment's lifecycle, not to this fragment's view.
        viewModel.getMiniEpgData(getActivity(), assetId.toString(),
                "0", "0",
                0
        ).observe(this, AssetResponse -> {
            // component1() yields the response status.
            switch (AssetResponse.component1()) {
                case LOADING:
                    break;
                case SUCCESS:
                    currentAssetList = new ArrayList<Asset>();
                    currentAssetList.addAll(AssetResponse.getData().getAssets());
                    getPreviousEPGData();
                    break;
                case ERROR:
            }
        });
    }



    /**
     * Live playback sends start date "0"; otherwise the first event's start date is sent, with
     * direction -1. On ERROR the chain still moves on to the future fetch when no previous
     * programs are held, so the row can be built without them.
     */
    private void getPreviousEPGData() {
        Asset asset = mEventsList.get(0);
        String startdate = "0";
        if (!isLiveProgramPlaying) {
            startdate = asset.getStartDate().toString();
        }
        String assetId = null;
        if (asset instanceof MediaAsset) {
            assetId = ((MediaAsset) asset).getId().toString();
        } else if (asset instanceof ProgramAsset) {
            assetId = ((ProgramAsset) asset).getLinearAssetId().toString();
        }
        viewModel.getMiniEpgData(getActivity(), assetId.toString(),
                startdate, "0",
                -1
        ).observe(this, AssetResponse -> {
            switch (AssetResponse.component1()) {
                case LOADING:
                    break;
                case SUCCESS:
                    previousAssetList = new ArrayList<Asset>();
                    previousAssetList.addAll(AssetResponse.getData().getAssets());
                    getFutureEPGData();
                    break;
                case ERROR:
                    if (previousAssetList == null || previousAssetList.size() == 0) {
                        getFutureEPGData();
                    }
            }
        });
    }

    /**
     * Same id rule as the other fetches, with direction 1. Live playback sends end date "0";
     * otherwise the first event's end date is sent. Only SUCCESS builds and loads the row.
     */
    private void getFutureEPGData() {
        Asset asset = mEventsList.get(0);
        String endDate = "0";
        if (!isLiveProgramPlaying) {
            endDate = asset.getEndDate().toString();
        }

        String assetId = null;
        if (asset instanceof MediaAsset) {
            assetId = ((MediaAsset) asset).getId().toString();
        } else if (asset instanceof ProgramAsset) {
            assetId = ((ProgramAsset) asset).getLinearAssetId().toString();
        }
        viewModel.getMiniEpgData(getActivity(), assetId.toString(),
                "0", endDate,
                1
        ).observe(this, AssetResponse -> {
            switch (AssetResponse.component1()) {
                case LOADING:
                    break;
                case SUCCESS:
                    futureAssetList = new ArrayList<Asset>();
                    futureAssetList.addAll(AssetResponse.getData().getAssets());
                    // Row order: reversed future programs, then current, then previous
                    mEventsList = new ArrayList<>();
                    Collections.reverse(futureAssetList);
                    mEventsList.addAll(futureAssetList);
                    mEventsList.addAll(currentAssetList);
                    mEventsList.addAll(previousAssetList);
                    // With 3 future, 1 current and 2 previous programs, the row is f3 f2 f1 c p1
                    // p2 and position 3 selects the first current program.
                    mSelectedProgramPos = futureAssetList.size();
                    loadEvents();
                    break;
                case ERROR:
            }
        });
    }

    /**
     * Each callback resets the player's mini-guide timer before touching the arrows, and every
     * branch makes arrows INVISIBLE; none makes them VISIBLE.
     */
    private final ScrollEndDetector mScrollEndDetector = new ScrollEndDetector() {
        @Override
        public void onScrollRightEndDetected() {
            mPlayerInterface.resetMiniGuideTimer();
            mRightArrow.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onScrollLeftEndDetected() {
            mPlayerInterface.resetMiniGuideTimer();
            mLeftArrow.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onScrollWithinEdges() {
            mPlayerInterface.resetMiniGuideTimer();
            mLeftArrow.setVisibility(View.INVISIBLE);
            mRightArrow.setVisibility(View.INVISIBLE);
        }
    };

    private void setUpGridView() {
        mHorizontalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
                                                  int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                processGridScroll(position);
            }
        });
    }

    /**
     * With 5 events, position 0 is the left end, 4 is the right end and 2 is within the edges. A
     * single event counts as both ends.
     */
    private void processGridScroll(int position) {
        int max = mEventsList.size();
        if (max == 1) {
            mScrollEndDetector.onScrollLeftEndDetected();
            mScrollEndDetector.onScrollRightEndDetected();
        } else if (position == 0) {
            mScrollEndDetector.onScrollLeftEndDetected();
        } else if (position == max - 1) {
            mScrollEndDetector.onScrollRightEndDetected();
        } else {
            mScrollEndDetector.onScrollWithinEdges();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so later calls return it without rebinding or refetching. With an
        // empty events list no fetch runs, and the grid stays GONE until a focus method shows it.
        if (view == null) {
            view = inflater.inflate(R.layout.mini_guide_scroll, container, false);

            mHorizontalGridView = view.findViewById(R.id.container_list);
            // Aligned strategy keeps the focused card at the grid's alignment position while focus
            // moves.
            mHorizontalGridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ALIGNED);
            mLeftArrow = view.findViewById(R.id.left_arrow);
            mRightArrow = view.findViewById(R.id.right_arrow);

            setUpGridView();
            setupRowAdapter();

            if (mEventsList.size() > 0) {
                if (isLiveProgramPlaying) {
                    getCurrentEPGDataForLive();
                } else {
                    getPreviousEPGData();
                }
            }
        }
        return view;
    }

    /**
     * Only the grid takes the given visibility; both arrows are always made INVISIBLE. The null
     * checks allow calls before the view exists.
     */
    private void setPageVisibility(int visibility) {
        if (mHorizontalGridView != null) {
            mHorizontalGridView.setVisibility(visibility);
        }
        if (mLeftArrow != null) {
            mLeftArrow.setVisibility(View.INVISIBLE);
        }
        if (mRightArrow != null) {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the grid until focusFirstFocusable or focusCurrentPlaying shows it. The presenter
     * receives mSelectedChannel cast to LiveAsset, so the selected channel must be a LiveAsset or
     * null. The adapter listener overrides nothing.
     */
    private void setupRowAdapter() {
        setPageVisibility(View.GONE);
        miniGuideCardViewPresenter = new com.dalbenix.sott.miniepg.MiniGuideCardViewPresenter(getContext(),
                R.style.RelatedAssetCardSimpleTheme,
                (LiveAsset) mSelectedChannel,
                mPlayerInterface, this);

        mRowsAdapter = new ArrayObjectAdapter(miniGuideCardViewPresenter);
        ItemBridgeAdapter listRowAdapter = new ItemBridgeAdapter(mRowsAdapter);
        listRowAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
        });
        mHorizontalGridView.setAdapter(listRowAdapter);
    }

    /**
     * Must run only after onCreateView has created the presenter.
     */
    public void setSeekBarFocus() {
        miniGuideCardViewPresenter.setSeekBarFocusFromPlayer();
    }

    public void startOverClicked() {
        miniGuideCardViewPresenter.startOverClicked();
    }

    /**
     * Called by the future fetch and by showEPG: it refills the adapter from mEventsList and then
     * schedules focus on mSelectedProgramPos.
     */
    public void loadEvents() {
        createCardRow(mEventsList);
        focusFirstFocusable();
    }

    public void removeFocusFromSeekBar() {
        if (miniGuideCardViewPresenter != null) {
            miniGuideCardViewPresenter.setNestedSeekBool();
        }
    }

    /**
     * Runs 20 ms later on the grid's message queue: it shows the grid, scrolls to
     * mSelectedProgramPos and takes focus. It returns early if the view has not been created.
     */
    private void focusFirstFocusable() {
        if (mHorizontalGridView == null) return;
        mHorizontalGridView.postDelayed(() -> {
            setPageVisibility(View.VISIBLE);
            mHorizontalGridView.scrollToPosition(mSelectedProgramPos);
            mHorizontalGridView.requestFocus();
        }, 20);
    }

    /**
     * Clears every item and then appends each program, so the adapter ends up matching programList
     * in order.
     */
    private void createCardRow(List<Asset> programList) {
        if (mRowsAdapter == null) return;
        mRowsAdapter.removeItems(0, mRowsAdapter.size());
        for (Asset program : programList) {
            mRowsAdapter.add(program);

        }
        mRowsAdapter.notifyArrayItemRangeChanged(0, programList.size());
    }

    public Boolean isStartOverHasFocus() {
        return miniGuideCardViewPresenter.isStartOverHasFocus();
    }

    // Select the program at the current playback time, then reload the row and focus it
    public void showEPG() {
        // Live playback is located by the current wall-clock time in seconds; otherwise the
        // player's current position is used.
        long curPositionInSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        if (!mPlayerInterface.isLiveChannelPlaying()) {
            curPositionInSec = mPlayerInterface.getCurrentPosition();
        }

        // The host must be a PlayerActivity. A result of -1 means no program matched, and the
        // previous selection is kept.
        if (((PlayerActivity) getActivity()).getCurrentPlayingPosAtTimeInSec(curPositionInSec) > -1) {
            mSelectedProgramPos = ((PlayerActivity) getActivity()).getCurrentPlayingPosAtTimeInSec(curPositionInSec);
        }
        loadEvents();
    }

    public void onBackPress() {
        if (getActivity() instanceof PlayerActivity) ((PlayerActivity) getActivity()).onBackPressed();
    }

    /**
     * Returns the field itself, not a copy; after the future fetch it is a new list, so earlier
     * references keep the old rows.
     */
    public List<Asset> getEventList() {
        return mEventsList;
    }

    /**
     * Same steps as focusFirstFocusable, but with a given position and a 500 ms delay;
     * mSelectedProgramPos is not changed.
     */
    public void focusCurrentPlaying(int currentPlaying) {
        if (mHorizontalGridView == null) return;
        mHorizontalGridView.postDelayed(() -> {
            setPageVisibility(View.VISIBLE);
            mHorizontalGridView.scrollToPosition(currentPlaying);
            mHorizontalGridView.requestFocus();
        }, 500);
    }
}
