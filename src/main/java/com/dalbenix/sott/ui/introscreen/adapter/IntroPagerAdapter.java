/*
 * A RecyclerView adapter that shows a list of image sources as intro pages, one IntroContainer
 * layout per item. Only the last page shows the circle mask overlay. Each holder reads the
 * in-memory app config when it is created and uses the config version as a Glide cache signature,
 * so a new version makes cached intro images reload.
 */
package com.dalbenix.sott.ui.introscreen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ralrirex.AppConfig.model.XpConfigResponse;
import com.dalbenix.sott.databinding.IntroContainerBinding;
import com.dalbenix.sott.utils.SharedPrefHelper;

import java.util.List;
import java.util.Objects;

public class IntroPagerAdapter extends RecyclerView.Adapter<IntroPagerAdapter.IntroVH> {


    /**
     * The list is kept by reference; item count and binding always read its current contents.
     */
    List<String> imageIds;

    public IntroPagerAdapter(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    @NonNull
    @Override
    public IntroVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntroVH(IntroContainerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IntroVH holder, int position) {
        holder.bind(imageIds.get(position));

        // Both branches are needed because holders are recycled: a holder that once showed the
        // last page must have its mask hidden again. With three items, only position 2 gets the
        // mask.
        if (position == imageIds.size() - 1) {
            holder.showCircleMask(true);
        } else {
            holder.showCircleMask(false);
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    class IntroVH extends RecyclerView.ViewHolder {
        IntroContainerBinding introContainerBinding;
        /**
         * Fetched once per holder at construction; the config object read here is reused by every
         * later bind call.
         */
        SharedPrefHelper helper = SharedPrefHelper.Companion.getInstance();
        XpConfigResponse xpConfigResponse = helper.retrieveInMemoryXppConfig();

        public IntroVH(IntroContainerBinding introContainerBinding) {
            super(introContainerBinding.getRoot());
            this.introContainerBinding = introContainerBinding;
        }


        public void showCircleMask(boolean isLastItem) {
            if (isLastItem)
                introContainerBinding.frameCircleMask.setVisibility(View.VISIBLE);
            else
                introContainerBinding.frameCircleMask.setVisibility(View.GONE);
        }

        /**
         * The string is passed straight to Glide's load, which treats it as a URL, path or URI.
         */
        public void bind(String imageid) {
            Glide.with(introContainerBinding.imageViewIntro.getContext())
                    .load(imageid)
                    .apply(new RequestOptions().dontTransform().signature(new ObjectKey(String.valueOf(xpConfigResponse.getData().getConfig().getVersion()))))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(introContainerBinding.imageViewIntro);
        }
    }
}
