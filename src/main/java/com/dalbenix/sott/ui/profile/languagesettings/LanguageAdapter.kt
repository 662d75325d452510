/*
 * Builds one list row per language setting, pairing each title with the subtitle at the same
 * index. Each call to getView inflates a fresh language_setting_item row and fills its two text
 * views.
 */
package com.dalbenix.sott.ui.profile.languagesettings

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalbenix.sott.R

class LanguageAdapter(
    private val context: Activity,
    private val title: Array<String>,
    private val subtitle: Array<String>
) : ArrayAdapter<String>(context, R.layout.language_setting_item, title) {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = context.layoutInflater
        // The passed-in view is never reused, so every row is a new inflation; subtitle must have
        // at least as many entries as title, or indexing throws here.
        val rowView: View = inflater.inflate(R.layout.language_setting_item, null, true)

        val textTitle: TextView = rowView.findViewById<TextView>(R.id.app_language)!!
        val textDesc: TextView = rowView.findViewById<TextView>(R.id.app_language_subtitle)!!

        textTitle.text = title[position]
        textDesc.text = subtitle[position]
        return rowView
    }
}
