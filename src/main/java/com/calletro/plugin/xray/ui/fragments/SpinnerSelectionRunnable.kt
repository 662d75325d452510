package com.calletro.plugin.xray.ui.fragments

import android.widget.AdapterView
import android.widget.Spinner

/** Sets the listener after the first layout, so the initial selection is not taken as a user choice. */
class SpinnerSelectionRunnable(
    private val spinner: Spinner,
    private val listener: AdapterView.OnItemSelectedListener
) : Runnable {
    override fun run() {
        spinner.onItemSelectedListener = listener
    }
}
