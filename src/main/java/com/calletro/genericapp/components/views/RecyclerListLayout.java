/*
 * Shows a category's children as cells in a RecyclerView inflated from component_recycler_list.
 * load fetches the category named by the metadata's data source id, passing the account and
 * broadcaster ids from app properties. On completion it builds image holders from the children and
 * sets a new adapter. init must run first, since load needs the metadata.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil.CellViewHolder;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.List;

/** The child categories of the component's category in a recycler list (a row each; horizontal unless set). */
public class RecyclerListLayout extends StandAloneComponentLayout {
    protected final RecyclerView list;

    public RecyclerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_recycler_list, this, true);
        list = findViewById(R.id.listV);
        // This horizontal manager is the default; GridLayout swaps in a grid manager after this
        // constructor returns.
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void load() {
        // Without metadata or a data source id, nothing loads and the list stays empty.
        if (metaData == null || metaData.getDataSourceId() == null) return;
        new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCategory category) {
                // Each completed load sets a new adapter, replacing the cells of any earlier load.
                list.setAdapter(new CategoryCellsAdapter(getContext(), metaData,
                        ImageHolderBuilder.getCategoryImageHolders(category.getChildren(), "image_base")));
            }

            @Override
            public void handleException(Exception e) {
                // A failed load is only logged; the list keeps its previous adapter or stays
                // empty.
                Log.e("RecyclerListLayout", "Category load failed", e);
            }
        }, metaData.getDataSourceId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }

    /** The category's children as cells, in their order. */
    private static class CategoryCellsAdapter extends RecyclerBaseAdapter {
        CategoryCellsAdapter(Context context, ComponentMetaData metaData, List<ImageHolder> holders) {
            super(context, metaData, holders);
        }

        @Override
        protected int calcPosition(int position) {
            // Positions map one to one, so cell n shows holder n with no offset for a parent cell.
            return position;
        }

        @NonNull
        @Override
        public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_cell, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count is the number of holders, so there is one cell per child category.
            return holdersList.size();
        }
    }
}
