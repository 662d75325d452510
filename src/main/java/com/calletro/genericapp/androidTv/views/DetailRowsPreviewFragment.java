/*
 * A detail-rows fragment that shows a preview header above the rows and rebinds it to whichever
 * card gets focus. onCreateView reads the screen and the entry from the arguments and builds the
 * preview header from the screen's first component. Component updates then add grid rows, skipping
 * preview components. Each selection moves the background to the card's hero image or main image
 * and remembers that URL so onResume can restore it. It also tells the activity whether focus sits
 * on the top row.
 */
package com.calletro.genericapp.androidTv.views;

import android.os.Bundle;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.androidTv.helpers.RightToLeftConverter;
import com.calletro.genericapp.androidTv.helpers.SerializationHelper;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.interfaces.DpadNavigationHelper;
import com.calletro.genericapp.androidTv.interfaces.Screen;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.genericapp.androidTv.models.CardRow;
import com.calletro.genericapp.androidTv.presenters.PreviewPresenter;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.Map;

public class DetailRowsPreviewFragment extends ZappDetailRowsFragment {
	private com.calletro.genericapp.androidTv.presenters.PreviewPresenter previewPresenter;
	/**
	 * Holds the last background URL set by a selection. It stays null until a selected card yields
	 * a non-null URL, and until then onResume falls back to the manager's default update.
	 */
	private String restoredBgImage = null;

	private APAtomEntry feed;
	private Screen zappScreen;

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the fragment restores the background of the last selected card instead of
		// the default one.
		if (restoredBgImage != null) {
			picassoBackgroundManager.updateBackgroundWithDelay(restoredBgImage);
		} else {
			picassoBackgroundManager.updateBackgroundWithDelay();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This replaces the selection listener the parent installed in its own onActivityCreated,
		// so the parent's rail alignment no longer runs here.
		setOnItemViewSelectedListener(new PreviewItemSelectedListener());
		// This must follow super.onActivityCreated, because the parent creates
		// picassoBackgroundManager there.
		picassoBackgroundManager.setBgOverlay(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		zappScreen = new SerializationHelper().injectSerializable(getArguments().getString("zapp_screen"));
		feed = (APAtomEntry) getArguments().getSerializable("data_entry");
		// The parent's onCreateView reads the same arguments again and runs its own detail-header
		// setup on the same container. Because this header is added at the current child count, it
		// goes after anything already in the container.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setupPreviewView((ViewGroup) view.findViewById(OSUtil.getResourceId("rows_fragment_header_container")));

		RightToLeftConverter.changeToRtlIfNeeded(view);

		return view;
	}

	private void setupPreviewView(ViewGroup container) {
		Component com = zappScreen.getComponentWithIndex(0);

		// detailViewHolder is the field shared with the parent. Here it is only created, and it
		// gets bound later, on selection, to the focused card.
		if (com.isPreview()) {
			previewPresenter = new PreviewPresenter(com.getHeaderLayoutId());
			detailViewHolder = previewPresenter.onCreateViewHolder(container);
			container.addView(detailViewHolder.view, container.getChildCount());
		}
	}

	@Override
	public void onComponentsUpdate(Map<Component, CardRow> cardMap) {
		for (Map.Entry<com.calletro.genericapp.androidTv.interfaces.Component, CardRow> entry : cardMap.entrySet()) {
			// Unlike the parent, this skips grid components flagged as preview, so they never
			// become rows.
			if (!entry.getKey().isPreview() && entry.getKey().isGrid()) {
				Row row = createCardsRow(entry);
				rowsAdapter.add(row);
			}
		}
	}

	private final class PreviewItemSelectedListener implements OnItemViewSelectedListener {
		private int rowIndex = 0;
		private boolean focusOnTopEdge = true;

		@Override
		public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
								   RowPresenter.ViewHolder rowViewHolder, Row row) {
			if (item != null) {
				Card card = (Card) item;

				// The hero image wins. If it is empty, the main image is used. For example, an
				// empty hero image and a main image of "a" set the background to "a".
				String imageUrl = card.getComplementaryImageUrl();

				if (StringUtil.isEmpty(imageUrl)) {
					imageUrl = card.getImageUrl();
				}

				// Only a null URL skips the background update, so an empty main image still gets
				// applied and remembered.
				if (imageUrl != null) {
					restoredBgImage = imageUrl;
					picassoBackgroundManager.updateBackgroundWithDelay(imageUrl);
				}

				previewPresenter.onBindViewHolder(detailViewHolder, item);
			}
			// A row missing from the adapter gives an index of -1, which counts as not the top
			// row.
			rowIndex = rowsAdapter.indexOf(row);
			boolean topRow = rowIndex == 0;

			// The activity hears only about changes, and the state starts as true. So a first
			// selection in row 0 sends nothing, while the first selection in a lower row reports
			// false. The activity must implement DpadNavigationHelper.
			if (topRow != focusOnTopEdge) {
				((DpadNavigationHelper) getActivity()).setFocusOnTopEdge(topRow);
				focusOnTopEdge = topRow;
			}
		}
	}
}
