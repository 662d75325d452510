/*
 * Feeds an Android list or grid with rows built from a list of image holders. getView inflates the
 * row layout named by the Mapper, or reuses the recycled row and marks it with a "converted" tag
 * that isConverted reads. It then tags the row and its image view with the holder, shows the
 * placeholder or nothing, and starts an ImageLoader for the holder's URL. The loader's callback
 * sets the drawable only if the image view still carries the same holder, so a recycled row never
 * shows an image meant for an earlier position. setImageHolders swaps the list and asks the view
 * to redraw.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

import java.util.List;

/** A list adapter of image holders: each row is the mapper's layout, its image view loaded from the holder's URL. */
public class ImageBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected Mapper mIdMapper;
    private List<ImageLoader.ImageHolder> imageHolders;
    private final String placeholder;

    public ImageBaseAdapter(Context context, List<ImageLoader.ImageHolder> imageHolders, Mapper mapper, String placeholder) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.imageHolders = imageHolders;
        this.mIdMapper = mapper;
        this.placeholder = placeholder;
    }

    public ImageBaseAdapter(Context context, List<ImageLoader.ImageHolder> imageHolders, Mapper mapper) {
        this(context, imageHolders, mapper, null);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return imageHolders == null ? 0 : imageHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return imageHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // layoutName is a resource name resolved at runtime, so it must name a layout of the
            // app.
            view = inflater.inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.layoutName), parent, false);
        } else {
            // Only recycled rows get this marker; a freshly inflated row has no value under this
            // key, so isConverted returns false for it.
            view.setTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag"), "converted");
        }
        // the row carries its holder too: item click listeners read it from the clicked view
        view.setTag(imageHolders.get(position));
        final ImageView imageView = (ImageView) view.findViewById(mIdMapper.imageViewId);
        if (imageView != null) {
            // With a null placeholder, or a name that resolves to 0, the view is cleared instead,
            // so a recycled row never keeps its previous image.
            int placeholderId = placeholder == null ? 0 : OSUtil.getDrawableResourceIdentifier(placeholder);
            if (placeholderId != 0) imageView.setImageResource(placeholderId);
            else imageView.setImageDrawable(null);
            final ImageLoader.ImageHolder holder = imageHolders.get(position);
            // This tag is the identity that the load callback checks against.
            imageView.setTag(holder);
            // A null or empty URL skips the load and leaves the placeholder showing.
            if (holder.getUrl() != null && !holder.getUrl().isEmpty()) {
                new ImageLoader(holder, new ImageLoader.APImageListener() {
                    public void onTaskStart() {
                    }

                    public void handleException(Exception e) {
                    }

                    public void onRequestSent(ImageLoader.ImageHolder loaded) {
                        // The tag is compared by reference: if the view was rebound to another
                        // holder during the download, the tags differ and the result is dropped.
                        // getDrawable reads the shared cache, so a null there means the entry was
                        // evicted.
                        if (imageView.getTag() == loaded && loaded.getDrawable() != null) imageView.setImageDrawable(loaded.getDrawable());
                    }
                }).loadImages();
            }
        }
        return view;
    }

    public List<ImageLoader.ImageHolder> getImageHolders() {
        return imageHolders;
    }

    public void setImageHolders(List<ImageLoader.ImageHolder> imageHolders) {
        this.imageHolders = imageHolders;
        notifyDataSetChanged();
    }

    /**
     * True only for rows that have been passed in as convertView at least once.
     */
    protected boolean isConverted(View view) {
        return "converted".equals(view.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")));
    }

    /** A row layout (by name) and the id of its image view. */
    public static class Mapper {
        public final String layoutName;
        public final int imageViewId;

        public Mapper(String layoutName, int imageViewId) {
            this.layoutName = layoutName;
            this.imageViewId = imageViewId;
        }
    }
}
