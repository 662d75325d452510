/*
 * Leanback asks this selector for a presenter for each row item, and getPresenter builds at most
 * one FamilyListRowPresenter per distinct row count, caching it by that count. getPresenters
 * reports the cached presenters in the order they were first built. Every presenter reads the
 * shared family three times: at construction for zoom and shadow, when a header binds for its
 * text, and when a row holder is created for the grid.
 */
package com.calletro.genericapp.androidTv.presenters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import com.calletro.genericapp.androidTv.family.Family;
import com.calletro.genericapp.androidTv.models.APListRow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The presenters of a screen's rails: one list-row presenter per number of card rows, each styling its rails
 * and their headers by the screen's family (zoom and shadow on selection, spacing, header text).
 */
public class APClassPresenterSelector extends PresenterSelector {
    private final Activity activity;
    private final Family family;
    /**
     * Insertion order keeps getPresenters stable as new row counts show up.
     */
    private final Map<Integer, ListRowPresenter> presenters = new LinkedHashMap<>();

    public APClassPresenterSelector(Activity activity, Family family) {
        this.activity = activity;
        this.family = family;
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Items that are not APListRow count as one row; two rails that both ask for 2 rows share
        // one presenter.
        int numRows = item instanceof APListRow ? ((APListRow) item).getNumRows() : 1;
        ListRowPresenter presenter = presenters.get(numRows);
        if (presenter == null) {
            presenter = new FamilyListRowPresenter();
            presenter.setNumRows(numRows);
            presenters.put(numRows, presenter);
        }
        return presenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return presenters.values().toArray(new Presenter[0]);
    }

    private class FamilyListRowPresenter extends ListRowPresenter {
        FamilyListRowPresenter() {
            // The zoom factor can only be given to the constructor, so medium zoom or none is
            // fixed for the presenter's lifetime.
            super(family.willDisplayElevationWhenSelected() ? FocusHighlight.ZOOM_FACTOR_MEDIUM : FocusHighlight.ZOOM_FACTOR_NONE);
            setShadowEnabled(family.willDisplayShadow());
            setHeaderPresenter(new RowHeaderPresenter() {
                @Override
                public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                    super.onBindViewHolder(viewHolder, item);
                    // The header text is found by Leanback's row_header id; the instanceof check
                    // skips styling when that view is missing or is not a TextView.
                    View title = viewHolder.view.findViewById(androidx.leanback.R.id.row_header);
                    if (title instanceof TextView) {
                        family.decorate((TextView) title);
                    }
                }
            });
        }

        @Override
        protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
            super.initializeRowViewHolder(holder);
            // The super call creates the row's grid view first, so the family styles a grid that
            // already exists, once per row holder.
            family.decorateHorizontalGrid(((ListRowPresenter.ViewHolder) holder).getGridView());
        }
    }
}
