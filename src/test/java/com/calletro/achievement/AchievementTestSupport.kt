package com.calletro.achievement

import com.calletro.achievement.util.AchievementConsts
import com.calletro.util.AppData
import com.calletro.util.asynctask.AsyncTaskListener
import org.robolectric.shadows.ShadowLooper
import stubs.server.AchievementServer
import java.util.concurrent.TimeUnit

/** One achievement stand-in per test JVM (the app reads its host once); state of the app reset per test. */
object AchievementTestSupport {
    const val ARN = "arn:timeline:tl-1"
    val server: AchievementServer by lazy { AchievementServer().start().pointAppAtIt() }

    fun reset() {
        server
        for (key in listOf(AchievementConsts.ACHIEVEMENT_USER_KEY, AchievementConsts.CHALLENGES_KEY, AchievementConsts.ACHIEVEMENT_COLOR_CUSTOMIZATION,
            "achievement_ref_id_to_challenge_$ARN")) AppData.setProperty(key, null)
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Runs a load and returns its result, or throws its error. */
    fun <T> load(start: (AsyncTaskListener<T>) -> Unit): T {
        var result: Any? = null
        var done = false
        start(object : AsyncTaskListener<T> {
            override fun onTaskStart() = Unit
            override fun onTaskComplete(r: T) { result = r; done = true }
            override fun handleException(e: Exception) { result = e; done = true }
        })
        waitFor { done }
        check(done) { "no answer" }
        (result as? Exception)?.let { throw it }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
