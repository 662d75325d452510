/*
 * Serializable track entry with a name, an id, a selection flag and an optional description.
 */
package com.dalbenix.sott.models

import java.io.Serializable
import java.util.Objects

class TrackItem(val trackName: String,
                val uniqueId: String) : Serializable {

    var isSelected: Boolean = false
    var trackDescription: String? = null

    /**
     * Each secondary constructor sets only one extra field, and the other keeps its default.
     */
    constructor(trackName: String, uniqueId: String, isSelected: Boolean) : this(trackName, uniqueId) {
        this.isSelected = isSelected
    }

    constructor(trackName: String, uniqueId: String, trackDescription: String?) : this(trackName, uniqueId) {
        this.trackDescription = trackDescription
    }

    /**
     * Equality compares name, id and isSelected but not trackDescription, so items that differ
     * only in description are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val trackItem = other as? TrackItem ?: return false
        return trackName == trackItem.trackName &&
                uniqueId == trackItem.uniqueId &&
                isSelected == trackItem.isSelected
    }

    /**
     * Uses the same three fields as equals, so flipping isSelected changes the hash of an item
     * already stored in a hashed collection.
     */
    override fun hashCode(): Int {
        return Objects.hash(trackName, uniqueId, isSelected)
    }
}
