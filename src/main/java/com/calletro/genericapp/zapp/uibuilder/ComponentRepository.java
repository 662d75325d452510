package com.calletro.genericapp.zapp.uibuilder;

import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.contstants.GenericAppConstants.CellItemType;
import com.calletro.genericapp.zapp.components.cell.icon.IconSetter;

import javax.inject.Inject;
import javax.inject.Provider;

/** The UI builder's cell parts, handed to the adapters by the app's component. */
public class ComponentRepository {

    @Inject
    public ComponentRepository() {
    }

    /** Cells of playable items (vod items, channels, atom videos) show their play mark; other cells hide it. */
    public Provider<IconSetter> getIconSetter(ComponentMetaData metaData, CellItemType type) {
        boolean playable = type == CellItemType.VOD_ITEM || type == CellItemType.CHANNEL || type == CellItemType.ATOM_VIDEO;
        return () -> (cell, holder) -> {
            View icon = cell.findViewById(R.id.cell_icon);
            if (icon != null) icon.setVisibility(playable ? View.VISIBLE : View.GONE);
        };
    }
}
