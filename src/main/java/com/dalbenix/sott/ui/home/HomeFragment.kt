/*
 * Home tab fragment that, right after the base onCreate, hands HomeFragmentViewModel's class to
 * setViewModel.
 */
package com.dalbenix.sott.ui.home

import android.os.Bundle

import com.dalbenix.sott.base.TabBaseTVFragment

class HomeFragment : TabBaseTVFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewModel(HomeFragmentViewModel::class.java)
    }

}
