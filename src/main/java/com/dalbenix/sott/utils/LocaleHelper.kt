package com.dalbenix.sott.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a context whose resources follow the app language kept in preferences. */
object LocaleHelper {
    @JvmStatic
    fun onAttach(context: Context): Context {
        val locale = Locale(SharedPrefHelper.getInstance(context).getAppLangName())
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
