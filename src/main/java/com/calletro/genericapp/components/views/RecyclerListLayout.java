package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/** The child categories of the component's category in a recycler list (a row each; horizontal unless set). */
public class RecyclerListLayout extends StandAloneComponentLayout {
    protected final RecyclerView list;
    private final List<String> names = new ArrayList<>();

    public RecyclerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_recycler_list, this, true);
        list = findViewById(R.id.listV);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names.get(position));
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
    }

    @Override
    public void load() {
        if (metaData == null || metaData.getDataSourceId() == null) return;
        new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCategory category) {
                names.clear();
                if (category.getChildren() != null) {
                    for (APCategory child : category.getChildren()) names.add(child.getName());
                }
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void handleException(Exception e) {
            }
        }, metaData.getDataSourceId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }
}
