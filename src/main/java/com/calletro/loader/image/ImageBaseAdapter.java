package com.calletro.loader.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calletro.util.OSUtil;

import java.util.List;

/** A list of image holders, each row inflated from the mapper's layout. */
public class ImageBaseAdapter extends BaseAdapter {

    /** Which layout (by name) makes a row and which of its views shows the image. */
    public static class Mapper {
        public final String layoutName;
        public final int imageViewId;

        public Mapper(String layoutName, int imageViewId) {
            this.layoutName = layoutName;
            this.imageViewId = imageViewId;
        }
    }

    protected final Context mContext;
    private final List<ImageLoader.ImageHolder> imageHolders;
    private final Mapper mapper;

    public ImageBaseAdapter(Context context, List<ImageLoader.ImageHolder> imageHolders, Mapper mapper) {
        this.mContext = context;
        this.imageHolders = imageHolders;
        this.mapper = mapper;
    }

    public List<ImageLoader.ImageHolder> getImageHolders() {
        return imageHolders;
    }

    @Override
    public int getCount() {
        return imageHolders == null ? 0 : imageHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return imageHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(OSUtil.getLayoutResourceIdentifier(mapper.layoutName), parent, false);
    }
}
