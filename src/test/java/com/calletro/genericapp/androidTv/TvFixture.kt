package com.calletro.genericapp.androidTv

import com.calletro.genericapp.zapp_root.RootManager
import com.calletro.loader.json.APAccountLoader
import com.calletro.model.APAccount
import com.calletro.util.AppData
import com.calletro.util.asynctask.AsyncTaskListener
import com.calletro.util.serialization.SerializationUtils
import com.google.gson.reflect.TypeToken
import com.calletro.zapproot.RootActivityManager
import starts.StartSupport
import stubs.server.PlatformServer

/**
 * The framework app on TV as its intro leaves it: the platform stand-in, the account, the TV collections' ids,
 * the local screens registered and the root navigation preloaded.
 */
object TvFixture {
    fun start(): PlatformServer {
        com.calletro.FreshState.reset()
        val server = PlatformServer().start().pointAppAtIt()
        AppData.setProperty("tv_menu_collection", "33")
        AppData.setProperty("tv_home_collection", "34")
        var loaded = false
        APAccountLoader(object : AsyncTaskListener<APAccount> {
            override fun onTaskStart() = Unit
            override fun onTaskComplete(account: APAccount) { AppData.getInstance().setAccount(account); loaded = true }
            override fun handleException(e: Exception) = throw e
        }, "1").loadBean()
        StartSupport.idleUntil(10_000) { loaded }
        TvScreensManager.getInstance().initScreens(SerializationUtils.fromJson<List<TvZappScreen>>(
            AppData.getProperty("builderScreensArray"), object : TypeToken<List<TvZappScreen>>() {}.type))
        return server
    }

    /** Preloads the root navigation (the TV browse manager of the television configuration); true when ready. */
    fun preloadRoot(): Boolean {
        var ready = false
        RootManager.getInstance().rootActivityManager().preloadContent(object : RootActivityManager.PreloadListener {
            override fun onPreloadReady() { ready = true }
            override fun handleException(e: Exception) = throw e
        })
        return StartSupport.idleUntil(10_000) { ready }
    }
}
