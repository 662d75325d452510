package com.calletro.model;

import java.util.List;

/** A collection of the broadcaster (its ui_tag names it in the app's properties). */
public class APCollection extends APModel {
    protected String promotion_name;
    protected List<APCategory> items;

    public String getPromotionName() {
        return promotion_name;
    }

    public List<APCategory> getItems() {
        return items;
    }

    /** The collection's items as what a collection holds. */
    public List<com.calletro.model.interfaces.Collectable> getResults() {
        return items == null ? null : new java.util.ArrayList<com.calletro.model.interfaces.Collectable>(items);
    }
}
