/*
 * Base for RecyclerView adapters that show a list of image holders as cells. Subclasses map each
 * adapter position to a list index through calcPosition. Both the view type and the bound data
 * come from the holder at that index, and binding fills the cell through ComponentsUtil and then
 * loads its image.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.components.utils.ComponentsUtil.CellViewHolder;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.zapp.components.cell.icon.IconSetter;
import com.calletro.genericapp.zapp.uibuilder.ComponentRepository;
import com.calletro.loader.image.ImageLoader.ImageHolder;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

public abstract class RecyclerBaseAdapter extends RecyclerView.Adapter<CellViewHolder> {

    protected List<ImageHolder> holdersList;
    protected ComponentMetaData metadata;
    /**
     * Held weakly so the adapter does not keep the context alive; image loading is skipped once
     * the context is gone.
     */
    protected WeakReference<Context> context;
    @Inject
    ComponentRepository componentRepository;

    public RecyclerBaseAdapter(Context context, ComponentMetaData metadata, List<ImageHolder> list) {
        holdersList = list;
        this.metadata = metadata;
        this.context = new WeakReference<>(context);
        // Injection runs in the constructor, so componentRepository is set before any bind.
        GenericApplication.getApplication().getGenericApplicationComponent().inject(this);
    }

    /**
     * Maps an adapter position to an index into holdersList; getItemViewType and onBindViewHolder
     * both depend on it.
     */
    protected abstract int calcPosition(int position);

    @Override
    public int getItemViewType(int position) {
        int originPos = calcPosition(position);
        try {
            // The "cell type" extension must name a CellItemType constant, and that constant's
            // ordinal becomes the view type.
            GenericAppConstants.CellItemType type = GenericAppConstants.CellItemType.valueOf(holdersList.get(originPos).getExtension("cell type"));
            return type.ordinal();
        } catch (Exception e) {
            // Any failure, such as a missing or unknown name, falls back to view type 0.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {

        int originPos = calcPosition(position);
        ImageHolder root = holdersList.get(originPos);

        if (GenericAppConfigurationUtil.isUIBuilder()) {
            // As in getItemViewType, a missing or unknown cell type falls back to the first type.
            GenericAppConstants.CellItemType type;
            try {
                type = GenericAppConstants.CellItemType.valueOf(root.getExtension("cell type"));
            } catch (Exception e) {
                type = GenericAppConstants.CellItemType.values()[0];
            }
            // In UI builder mode, the cell's icon setter depends on both the component metadata
            // and the cell type.
            IconSetter iconSetter = (IconSetter) componentRepository.getIconSetter(metadata, type).get();
            ComponentsUtil.populateCellData(root, null, holder.itemView, false, metadata, metadata.getTargetScreen(), iconSetter);
        } else {
            ComponentsUtil.populateCellData(root, null, holder.itemView, false, metadata, metadata.getTargetScreen());
        }

        if (holder.imageView == null)
            holder.imageView = (ImageView) holder.itemView.findViewById(ComponentsUtil.getImageViewId(root));

        if (holder.imageView != null && context.get() != null) {
            // Clearing the drawable first keeps a recycled cell from showing its previous image
            // while the new one loads.
            holder.imageView.setImageDrawable(null);
            ComponentsUtil.loadScaledImage(context.get(), holder.imageView, root, metadata.getCellPlaceholder());
        }
    }

}
