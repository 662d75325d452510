/*
 * Serialises React Native rendering. Presenters join a concurrent queue, and one coroutine on the
 * main dispatcher renders them one after another, each finishing or failing before the next
 * begins. pushToRender starts that coroutine only when none is active, and cancelRendering can
 * drop only presenters that are still waiting.
 */
package com.calletro.genericapp.components.presenter

import java.util.concurrent.ConcurrentLinkedQueue
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ReactNativeManager {
    private var renderPresentersJob: Job? = null
    private val presenters:ConcurrentLinkedQueue<ReactNativePresenter> = ConcurrentLinkedQueue()
    private var currentlyRendering: ReactNativePresenter? = null

    fun pushToRender(presenter: ReactNativePresenter) {
        // Duplicates are dropped: a presenter that is already queued or being rendered is not
        // added again.
        if(!presenters.contains(presenter) && currentlyRendering != presenter) {
            presenters.add(presenter)
            startRendering()
        }
    }

    private fun startRendering() {
        val p = renderPresentersJob

        // A running job will also poll the presenter just added, so a new loop is launched only
        // after the previous job has finished.
        if(p== null || p.isCompleted || p.isCancelled) {
            renderPresentersJob = GlobalScope.launch(Dispatchers.Main) {
                render()
            }
        }
        else {/*  do nothing will try to process all presenters inside the previous coroutine*/

        }
    }

    suspend fun render () {
        while (presenters.peek() != null) {
            currentlyRendering = presenters.poll()
            // a presenter whose view fails to load must not hold up the ones after it
            try {
                currentlyRendering?.render()
            } catch (e: Exception) {
                Log.e("ReactNativeManager", "render failed: $e")
            }
        }
        // Cleared once the queue is empty, so the last presenter can be pushed again.
        currentlyRendering = null
    }

    fun cancelRendering(presenter: ReactNativePresenter) {
        // The presenter being rendered is not stopped here; its render runs to the end.
        if(currentlyRendering != presenter) {
            presenters.remove(presenter)
        }
    }
}
