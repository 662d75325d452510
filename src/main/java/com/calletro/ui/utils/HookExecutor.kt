/*
 * Runs plugin hooks one at a time, each posted to the activity's UI thread, and signals the
 * Completable emitter once the queue is empty. isAppReady picks the application-ready or startup
 * entry point for every hook. Each hook must call back through onHookFinished to start the next
 * one, and construction starts the chain.
 */
package com.calletro.ui.utils

import android.app.Activity
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI
import com.calletro.plugin_manager.hook.HookListener
import io.reactivex.CompletableEmitter
import java.util.ArrayDeque
import java.util.Queue

internal class HookExecutor(
    private val activity: Activity,
    hooks: List<ApplicationLoaderHookUpI>,
    private val onComplete: CompletableEmitter,
    private val isAppReady: Boolean,
) :
    HookListener {

    private val hooks: Queue<ApplicationLoaderHookUpI> = ArrayDeque(hooks)

    init {
        // With an empty hook list the emitter completes here, during construction.
        next()
    }

    private fun next() {
        hooks.poll()?.let {
            if(isAppReady) {
                activity.runOnUiThread {
                    it.executeOnApplicationReady(
                        activity = activity,
                        listener = this
                    )
                }
            }else{
                activity.runOnUiThread {
                    it.executeOnStartup(
                        activity = activity,
                        listener = this
                    )
                }
            }
        } ?: onComplete.onComplete()
    }

    /**
     * If a hook never calls this, later hooks never run and the emitter never completes.
     */
    override fun onHookFinished() {
        next()
    }
}
