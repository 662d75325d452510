/*
 * Builds and binds card cells for one component's rows. The cell layout comes from the component,
 * and the family is built once in the constructor from the component's family name and styles each
 * bound card. A bind fills the title and description, hands both views to the family even when one
 * is missing, then loads the image with Glide or clears it.
 */
package com.calletro.genericapp.androidTv.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calletro.genericapp.androidTv.family.Family;
import com.calletro.genericapp.androidTv.family.FamilyFactory;
import com.calletro.genericapp.androidTv.interfaces.Component;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * A card in the cell layout of its component (tv_card_image, tv_card_title, tv_card_subtitle), its title and
 * subtitle fitted by the component's family.
 */
public class ImageCardViewPresenter extends Presenter {
    private final Context context;
    private final Component component;
    private final Family family;

    public ImageCardViewPresenter(Context context, Component component) {
        this.context = context;
        this.component = component;
        // Created once per presenter and shared by every cell it binds.
        this.family = FamilyFactory.createFamily(component.getFamilyName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(component.getCardLayoutId(), parent, false);
        // Making the cell focusable lets D-pad focus land on the card.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // This cast requires every item in rows using this presenter to be a Card; any other type
        // throws ClassCastException.
        Card card = (Card) item;
        TextView title = viewHolder.view.findViewById(OSUtil.getResourceId("tv_card_title"));
        TextView subtitle = viewHolder.view.findViewById(OSUtil.getResourceId("tv_card_subtitle"));
        if (title != null) {
            title.setText(card.getTitle());
        }
        if (subtitle != null) {
            subtitle.setText(card.getDescription());
        }
        // Either view may be null here when the layout lacks that id.
        family.decorateCardTitleAndSubtitle(title, subtitle);
        ImageView image = viewHolder.view.findViewById(OSUtil.getResourceId("tv_card_image"));
        if (image != null && StringUtil.isNotEmpty(card.getImageUrl())) {
            Glide.with(context).load(card.getImageUrl()).into(image);
        } else if (image != null) {
            // Clearing the load and the drawable stops a recycled cell from keeping the previous
            // card's image.
            Glide.with(context).clear(image);
            image.setImageDrawable(null);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
