package com.calletro.genericapp.androidTv.presenters;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.calletro.genericapp.androidTv.family.Family;

/**
 * A VerticalGridPresenter that pads the top of the grid and applies the family's decoration.
 */
public class APVerticalGridPresenter extends VerticalGridPresenter {

    private static final String TAG = "APVerticalGridPresenter";
    private static final int DEFAULT_TOP_PADDING = 90;
    private Family family;

    public APVerticalGridPresenter(int zoomFactor, boolean useFocusDimmer) {
        super(zoomFactor, useFocusDimmer);
    }

    public APVerticalGridPresenter(Family family) {
        // Zoom factor 2 only when the family shows elevation on selection, otherwise 0; the focus
        // dimmer is always off here.
        super(family.willDisplayElevationWhenSelected() ? 2 : 0, false);
        this.family = family;
        setShadowEnabled(family.willDisplayShadow());
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    @Override
    protected void initializeGridViewHolder(VerticalGridPresenter.ViewHolder vh) {
        // This function is called when the grid view holder is created.
        VerticalGridView vgv = vh.getGridView();
        // Padding and decoration are applied before the superclass setup, so the family can still
        // override the padding when decorating.
        setPadding(vgv, DEFAULT_TOP_PADDING);
        decorate(vgv);
        super.initializeGridViewHolder(vh);
    }

    private void decorate(BaseGridView vgv) {
        if (family != null) {
            family.decorateVerticalGrid(vgv);
        }
    }

    private void setPadding(VerticalGridView vgv, int topPadding) {
        // this function sets the top padding of the grid, keeping the other paddings
        if (vgv != null) {
            // Only the top padding changes; left, right and bottom are read back and kept, e.g.
            // (16, 0, 16, 8) becomes (16, 90, 16, 8).
            int paddingSize = vgv.getPaddingBottom();
            int lastPadding = vgv.getPaddingRight();
            vgv.setPadding(vgv.getPaddingLeft(), topPadding, lastPadding, paddingSize);
        }
    }
}
