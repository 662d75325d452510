/*
 * Hosts the EPG screen: it inflates activity_epg and puts a new EpgFragment into
 * fragment_container with a replace transaction.
 */
package com.dalbenix.sott.ui.epg

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.dalbenix.sott.R

class EpgActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epg)

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, EpgFragment())
            .commit()
    }
}
