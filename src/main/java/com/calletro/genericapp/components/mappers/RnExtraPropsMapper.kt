/*
 * Serialises a feed's entries with Gson into {"data_source_model":[...]}; null or empty entries
 * give an empty string.
 */
package com.calletro.genericapp.components.mappers

import com.calletro.atom.model.APAtomFeed
import com.google.gson.Gson

object RnExtraPropsMapper {
    fun map(atomFeed: APAtomFeed) : String {
        return if (atomFeed.entries != null && atomFeed.entries.size != 0)
            "{\"data_source_model\":${Gson().toJson(atomFeed.entries.toList() )}}"
        else ""
    }
}
