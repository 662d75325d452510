/*
 * Groups a titled list of cards with the feed they were built from. cards starts as an empty list,
 * and getCards returns that live list, so callers that add to it change the row itself.
 */
package com.calletro.genericapp.androidTv.models;

import com.calletro.atom.model.APAtomFeed;

import java.util.ArrayList;
import java.util.List;

/** The cards of one component's feed, with the feed they come from. */
public class CardRow {
    private String title;
    private List<Card> cards = new ArrayList<>();
    /**
     * Holds a whole APAtomFeed although its accessors are named for an entry.
     */
    private APAtomFeed entry;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public APAtomFeed getEntry() {
        return entry;
    }

    public void setEntry(APAtomFeed entry) {
        this.entry = entry;
    }
}
