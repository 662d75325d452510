/*
 * Inflates the given header layout and binds either a Card or an APAtomEntry into it, finding
 * views by resource name through OSUtil. Any other item leaves title, description and image URL
 * null, so the texts are set to null and the image is cleared. A layout that lacks one of the ids
 * simply skips that field. Glide loads the image.
 */
package com.calletro.genericapp.androidTv.presenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * The header above a screen's rows, in the header layout of its component: the title, summary and image of
 * the screen's feed, or of a card.
 */
public class APDetailsPresenter extends Presenter {
    private final int layoutId;

    public APDetailsPresenter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        String title = null, description = null, imageUrl = null;
        if (item instanceof Card) {
            Card card = (Card) item;
            title = card.getTitle();
            description = card.getDescription();
            // The complementary image wins when it is neither null nor empty; otherwise the card's
            // main image is used.
            imageUrl = StringUtil.isNotEmpty(card.getComplementaryImageUrl()) ? card.getComplementaryImageUrl() : card.getImageUrl();
        } else if (item instanceof APAtomEntry) {
            APAtomEntry entry = (APAtomEntry) item;
            title = entry.getTitle();
            // Entries supply no image URL, so a bound entry always clears the header image.
            description = entry.getSummary();
        }
        setText(viewHolder.view, "tv_header_title", title);
        setText(viewHolder.view, "tv_header_description", description);
        View image = viewHolder.view.findViewById(OSUtil.getResourceId("tv_header_image"));
        if (image instanceof ImageView) {
            if (StringUtil.isNotEmpty(imageUrl)) {
                Glide.with(image.getContext()).load(imageUrl).into((ImageView) image);
            } else {
                // Clearing the pending Glide load and the drawable keeps a reused header from
                // showing the previous item's image.
                Glide.with(image.getContext()).clear(image);
                ((ImageView) image).setImageDrawable(null);
            }
        }
    }

    /**
     * A view that is missing or is not a TextView is skipped without error.
     */
    private static void setText(View root, String idName, String text) {
        View view = root.findViewById(OSUtil.getResourceId(idName));
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Nothing is released here; the next bind overwrites or clears every field.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
