/*
 * Builds a CardRow from an Atom feed by turning each entry into a Card, in feed order. The row
 * keeps the feed's title and the feed itself. Each card takes its title, times and duration from a
 * data-entry adapter made for that entry, and its description and images from the entry. Every
 * card also carries the parser's target screen id.
 */
package com.calletro.genericapp.androidTv.models.parser;

import com.calletro.atom.helpers.MediaItemIdentifier;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.androidTv.feed.DataEntryAdapter;
import com.calletro.genericapp.androidTv.feed.DataEntryAdapterFactory;
import com.calletro.genericapp.androidTv.models.Card;
import com.calletro.genericapp.androidTv.models.CardRow;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CardsParser{

    private String targetScreenId;
    /**
     * One builder serves every image lookup. Each lookup sets a new key and then calls build(), so
     * the "image" group type stays fixed while the key changes from call to call.
     */
    private MediaItemIdentifier.Builder imageIdentifierBuilder = new MediaItemIdentifier.Builder()
                                                                         .setGroupType("image");

    public CardsParser(String targetScreenId) {
        this.targetScreenId = targetScreenId;
    }

    public CardRow fromAtomFeed(APAtomFeed feed){
        List<Card> cards = new ArrayList<>();
        // We pass the cards and atom feed to the cardrow.
        for (APAtomEntry entry : feed.getEntries()) {
            cards.add(createBaseCard(entry));
        }

        CardRow row = new CardRow();
        row.setTitle(feed.getTitle());
        row.setCards(cards);
        row.setEntry(feed);
        return row;
    }

    private Card createBaseCard(APAtomEntry entry) {
        Card card = new Card();
        DataEntryAdapter adapter = DataEntryAdapterFactory.createDataEntryAdapter(entry);

        card.setTitle(adapter.getTitle());
        card.setDescription(entry.getSummary());
        card.setImageUrl(disambiguateDefaultImage(entry));
        // The hero image has no fallback key, unlike the main image chosen in
        // disambiguateDefaultImage.
        card.setComplementaryImageUrl(entry.getMediaUrl(imageIdentifierBuilder.setKey("image_tv_hero").build()));
        card.setStartTime(adapter.getStartTime());
        card.setEndTime(adapter.getEndTime());
        card.setDuration(adapter.getDuration());
        card.setEntry(entry);
        card.setTargetScreenId(targetScreenId);

        return card;
    }

    /**
     * Looks up the "image_tv" media URL first. When StringUtil reports it as empty, it looks up
     * "image_base" instead and returns that result even if it is empty too.
     */
    private String disambiguateDefaultImage(APAtomEntry entry) {
        String imageUrl = entry.getMediaUrl(imageIdentifierBuilder.setKey("image_tv").build());
        if(!StringUtil.isNotEmpty(imageUrl)){
            imageUrl = entry.getMediaUrl(imageIdentifierBuilder.setKey("image_base").build());
        }
        return imageUrl;
    }
}
