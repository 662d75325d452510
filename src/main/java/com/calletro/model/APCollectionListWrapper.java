/*
 * Wrapper matching the JSON's top-level "collections" array.
 */
package com.calletro.model;

import java.io.Serializable;
import java.util.List;

/** The broadcaster's collections. */
public class APCollectionListWrapper implements Serializable {
    protected List<APCollection> collections;

    public List<APCollection> getCollectionsList() {
        return collections;
    }
}
