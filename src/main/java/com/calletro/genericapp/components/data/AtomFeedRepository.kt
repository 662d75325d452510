/*
 * Turns the callback-based APAtomFeedLoader into a suspend call. waitForAtomFeed starts a load for
 * the data source and suspends until the listener resumes it.
 */
package com.calletro.genericapp.components.data

import com.calletro.atom.model.APAtomFeed
import com.calletro.loader.xml.APAtomFeedLoader
import com.calletro.util.asynctask.AsyncTaskListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** The atom feed at a data source URL. */
class AtomFeedRepository(private val dataSourceId: String) {
    /**
     * Each call starts a fresh load; nothing is cached between calls.
     */
    suspend fun waitForAtomFeed(): APAtomFeed = suspendCoroutine { cont ->
        APAtomFeedLoader(object : AsyncTaskListener<Any> {
            override fun onTaskStart() {}
            override fun onTaskComplete(result: Any?) {
                // A null or non-feed result resumes with IllegalStateException, so callers see it
                // as a thrown error.
                if (result is APAtomFeed) cont.resume(result) else cont.resumeWithException(IllegalStateException("no feed at $dataSourceId"))
            }
            override fun handleException(e: Exception) = cont.resumeWithException(e)
        }, dataSourceId).loadBean()
    }
}
