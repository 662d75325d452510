/*
 * Holds optional World Cup tab settings that Gson reads from the JSON keys named in each
 * annotation; any absent key stays null.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class WorldCup(@SerializedName("worldCupVisible")
                          val worldCupVisible: Boolean? = null,
                          @SerializedName("wcTabRevertRenameTo")
                          val wcTabRevertRenameTo: String? = null,
                          @SerializedName("sportTabRenameTo")
                          val sportTabRenameTo: String? = null)
