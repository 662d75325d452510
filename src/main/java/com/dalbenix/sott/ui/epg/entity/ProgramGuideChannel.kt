/*
 * Read-only channel data for the program guide, with a styled Spanned name.
 */
package com.dalbenix.sott.ui.epg.entity

import android.text.Spanned

interface ProgramGuideChannel {
    val id: String
    val name: Spanned
    val imageUrl: String
}
