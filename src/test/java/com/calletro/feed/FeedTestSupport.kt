package com.calletro.feed

import com.calletro.achievement.AchievementTestSupport
import com.calletro.feed.util.EpisodeUtil
import com.calletro.stars.commons.utils.FeedUtil
import com.calletro.util.AppData
import stubs.server.FeedServer
import stubs.server.StubServer

/** One feed stand-in per test JVM (the app reads its host once), with the achievement stand-in; app state reset per test. */
object FeedTestSupport {
    const val TIMELINE = "tl-1"
    val server: FeedServer by lazy { FeedServer().start().pointAppAtIt() }

    fun reset() {
        server
        AchievementTestSupport.reset()
        AppData.setProperty(EpisodeUtil.EPISODES_LIST_KEY + TIMELINE, null)
        FeedUtil.setTimelines(null)
        FeedUtil.setFeedsCustomizationData(null, TIMELINE)
        // the account the intro loads from the platform API (its data file)
        AppData.getInstance().setAccount(com.calletro.util.serialization.SerializationUtils.fromJson(
            java.io.File(StubServer.dataDir(), "platform/api/v1/accounts/1.json").readText()
                .replace("{platform}/", System.getProperty("calletro.production.host", "http://127.0.0.1/")), com.calletro.model.APAccount::class.java))
    }
}
