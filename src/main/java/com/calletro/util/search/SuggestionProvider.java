package com.calletro.util.search;

import java.util.ArrayList;
import java.util.List;

/** The items the search suggests, filled as the account's content loads. */
public class SuggestionProvider {
    private static final List<String> searchableItems = new ArrayList<>();

    public static synchronized void addSearchableItem(String item) {
        searchableItems.add(item);
    }

    public static synchronized void clearSearchableItems() {
        searchableItems.clear();
    }
}
