/*
 * Base activity that gets its data-binding view from the subclass's inflateBindingLayout and sets
 * it as content during onCreate. It also wraps the base context through LocaleHelper and applies
 * an RTL or LTR style over the theme, chosen from a stored preference. binding is lateinit, so it
 * must not be read before super.onCreate has returned.
 */
package com.dalbenix.sott.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater

import androidx.databinding.ViewDataBinding

import com.dalbenix.sott.R
import com.dalbenix.sott.utils.LocaleHelper
import com.dalbenix.sott.utils.SharedPrefHelper

abstract class TvBaseBindingActivity<B : ViewDataBinding> : TVBaseActivity() {

    lateinit var binding: B
        private set

    abstract fun inflateBindingLayout(inflater: LayoutInflater): B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setupBinding(layoutInflater)
        setContentView(binding.root)
    }

    private fun setupBinding(inflater: LayoutInflater): B {
        return inflateBindingLayout(inflater)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // The preference is read on each getTheme call, and the style is applied with force set to
        // true.
        if (SharedPrefHelper.getInstance().getRTLLayoutDirection())
            theme.applyStyle(R.style.RTLTheme, true)
        else
            theme.applyStyle(R.style.LTRTheme, true)
        return theme
    }
}
