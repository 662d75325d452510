package com.dalbenix.sott

import androidx.lifecycle.LiveData
import stubs.server.AccountServer
import stubs.server.ConfigServer
import stubs.server.DmsServer
import stubs.server.OttServer
import stubs.server.TvApiServer

/** The TV stand-in servers, started once on 127.0.0.1 for the tests of a run. */
object TvServers {
    val ott: OttServer by lazy { OttServer().start() as OttServer }
    val account: AccountServer by lazy { AccountServer(ott.url()).start() as AccountServer }
    val config: ConfigServer by lazy { ConfigServer().start() as ConfigServer }
    val tvApi: TvApiServer by lazy { TvApiServer(ott).start() as TvApiServer }
    val dms: DmsServer by lazy {
        DmsServer(mapOf("ott" to ott.url(), "account" to account.url(), "config" to config.url(), "image" to ott.url()))
            .start() as DmsServer
    }

    /** Runs the main looper until [done] holds (callbacks of Retrofit arrive there). */
    fun idleUntil(done: () -> Boolean) {
        starts.StartSupport.idleUntil(15_000, done)
    }

    /** The first value of [live] that is not LOADING-like per [ready], waiting for it. */
    fun <T> await(live: LiveData<T>, ready: (T) -> Boolean = { true }): T {
        var value: T? = null
        live.observeForever { if (it != null && ready(it)) value = it }
        idleUntil { value != null }
        return value ?: error("no value")
    }
}
