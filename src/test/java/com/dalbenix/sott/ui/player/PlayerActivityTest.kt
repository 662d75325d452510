/*
 * Starts PlayerActivity with parcelled assets, reads its private player field by reflection, and
 * drives it through key events and its public methods while the test servers answer. Every wait
 * goes through TvServers.idleUntil. The tests follow a free movie onto the player, a scrub made
 * while paused, the audio tracks panel, the dialogs that load errors map to, the skip buttons
 * placed by marker offsets, and the live mini guide's playing position.
 */
package com.dalbenix.sott.ui.player

import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.miniepg.MiniGuideFragment
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.utils.SharedPrefHelper
import com.kaltura.client.types.Asset
import com.kaltura.client.utils.GsonParser
import com.kaltura.playkit.player.ExoPlayerWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** J-C-8, J-C-9, J-C-11, J-C-12 and J-C-13: playback start with its entitlement check, scrubbing, skip markers, tracks and error mapping. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class PlayerActivityTest {
    @Before
    fun setUp() = Ui2.prepare()

    /** The intent AppCommonMethod.playAsset builds for a VOD asset. */
    private fun play(asset: Asset): PlayerActivity = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("bundle_asset", asset as Parcelable).putExtra("isLivePlayer", false)
            .putExtra("isTrickModeEnabled", false).putExtra("assetPosition", 0)
            .putExtra("is_closed_series", false).putExtra("is_episode_parent", false)).setup().get()

    /**
     * The player field is private and stays null until the player exists, so every wait checks it
     * for null before reading from it.
     */
    private fun wrapper(activity: PlayerActivity): ExoPlayerWrapper? =
        PlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(activity) as ExoPlayerWrapper?

    private fun errorArguments(activity: PlayerActivity) =
        activity.supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")?.arguments

    @Test
    fun aFreeMovieIsHandedToThePlayerAndPlays() {
        val activity = play(Ui2.freeMovie())
        val progress = activity.findViewById<View>(R.id.progress_bar)!!
        // The source is read only after there is a player and the progress bar is hidden.
        TvServers.idleUntil { wrapper(activity) != null && progress.visibility == View.GONE }
        // Only the ending of the source URL is compared.
        assertTrue(wrapper(activity)!!.mediaEntry.sources[0].url.endsWith("media/6001.mpd"))
        assertEquals(View.GONE, progress.visibility)
        // the state handler put the player's view in the layout
        assertEquals(wrapper(activity)!!.view, activity.findViewById<android.view.ViewGroup>(R.id.player_layout)!!.getChildAt(0))
        assertEquals("The Quiet Harbour", activity.findViewById<android.widget.TextView>(R.id.title)!!.text.toString())
    }

    @Test
    fun aScrubMadeWhilePausedIsWherePlayResumes() {
        val activity = play(Ui2.freeMovie())
        TvServers.idleUntil { wrapper(activity)?.isPlaying == true }
        val seekBar = activity.findViewById<android.widget.SeekBar>(R.id.seek_bar)!!
        // Each press sends a key down and then its key up, as a remote would.
        fun press(code: Int) {
            activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
            activity.onKeyUp(code, KeyEvent(KeyEvent.ACTION_UP, code))
        }
        // Center pauses the running film; the two right presses then scrub forward to at least 20
        // 000 ms.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val scrubbed = seekBar.progress
        assertTrue(scrubbed >= 20_000)
        // A second of main-looper time passes; an unchanged progress shows that the paused scrub
        // is not overwritten.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(scrubbed, seekBar.progress)

        // Center again resumes playback, which must go on from the scrubbed position or later.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        TvServers.idleUntil { wrapper(activity)!!.isPlaying }
        assertTrue(wrapper(activity)!!.currentPosition >= scrubbed)
    }

    @Test
    fun theAudioPanelListsTheSourcesLanguages() {
        val activity = play(Ui2.freeMovie())
        val button = activity.findViewById<View>(R.id.btn_audio_subtitle)!!
        // the tracks have arrived once the quality button names a quality
        TvServers.idleUntil { activity.findViewById<android.widget.Button>(R.id.btn_video_quality)!!.text.toString() != activity.getString(R.string.profile_video_quality) }
        // The panel is opened by calling selectPlayerTracks with the button, not by clicking it.
        activity.selectPlayerTracks(button)
        val audio = { activity.supportFragmentManager.findFragmentByTag("TRACKS_FRAGMENT")?.view?.findViewById<android.widget.ListView>(R.id.audio_list) }
        TvServers.idleUntil { audio()?.adapter != null }
        // The list adapter holds TrackItem entries, and their names are compared in adapter order.
        val names = audio()!!.adapter.let { list -> (0 until list.count).map { (list.getItem(it) as TrackItem).trackName } }
        assertEquals(listOf("English", "Malay"), names)
    }

    @Test
    fun loadErrorsMapToTheirDialogs() {
        // A paid movie is refused at its entitlement check, which shows the subscription title
        // with a retry button.
        val paid = play(Ui2.paidMovie())
        TvServers.idleUntil { errorArguments(paid) != null }
        assertEquals(paid.getString(R.string.error_title_subscription), errorArguments(paid)!!.getString("title"))
        // The keys read here are those the error fragment's arguments are stored under.
        assertEquals(paid.getString(R.string.ok_retry), errorArguments(paid)!!.getString("positveText"))

        // An anonymous session the server rejects makes the next play fail with the default
        // description and a plain OK.
        SharedPrefHelper.getInstance().saveAnonymousKs("not-a-session")
        val badSession = play(Ui2.freeMovie())
        TvServers.idleUntil { errorArguments(badSession) != null }
        assertEquals(badSession.getString(R.string.error_default), errorArguments(badSession)!!.getString("description"))
        assertEquals(badSession.getString(R.string.ok), errorArguments(badSession)!!.getString("positveText"))
    }

    @Test
    fun skipButtonsFollowTheMarkerOffsets() {
        // The marker metas are in seconds: the intro runs from 10 to 30 and the recap from 40 to
        // 60.
        val movie = GsonParser.gson.fromJson("""{"objectType":"KalturaMediaAsset","id":1001,"type":600,
            "name":"The Quiet Harbour","entryId":"0_m1001","mediaFiles":[{"objectType":"KalturaMediaFile","id":6001}],
            "metas":{"IntroStartOffset":{"objectType":"KalturaDoubleValue","value":10},
                     "IntroEndOffset":{"objectType":"KalturaDoubleValue","value":30},
                     "SkipRecapStart":{"objectType":"KalturaDoubleValue","value":40},
                     "SkipRecapEnd":{"objectType":"KalturaDoubleValue","value":60}}}""", Asset::class.java)
        val activity = play(movie)
        val intro = activity.findViewById<View>(R.id.btn_skip_intro)!!
        val recap = activity.findViewById<View>(R.id.btn_skip_recap)!!
        TvServers.idleUntil { wrapper(activity) != null && activity.findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE }

        // 15 000 ms is 15 s, inside the intro window; 45 s below lies in the recap window and past
        // the intro, and 70 s is past both.
        activity.seekTo(15_000)
        TvServers.idleUntil { intro.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, intro.visibility)

        activity.seekTo(45_000)
        TvServers.idleUntil { recap.visibility == View.VISIBLE }
        assertEquals(View.GONE, intro.visibility)
        assertEquals(View.VISIBLE, recap.visibility)

        activity.seekTo(70_000)
        TvServers.idleUntil { recap.visibility != View.VISIBLE }
        assertEquals(View.GONE, recap.visibility)
    }

    @Test
    fun theLiveMiniGuideOpensOnCenterBeforeAndAfterItsProgrammesArrive() {
        val channel = GsonParser.gson.fromJson("""{"objectType":"KalturaLiveAsset","id":500,"type":605,"name":"Dalbenix One",
            "entryId":"0_one","mediaFiles":[{"objectType":"KalturaMediaFile","id":5001,"type":"DASH"}]}""", Asset::class.java)
        // A live start carries only the asset and isLivePlayer, without the VOD extras that play()
        // adds.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("bundle_asset", channel as Parcelable).putExtra("isLivePlayer", true)).setup().get()
        // Now is taken in seconds because the guide's event dates and the position lookups use
        // seconds.
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val guide = { activity.supportFragmentManager.fragments.filterIsInstance<MiniGuideFragment>().singleOrNull() }
        // More than one event means the programme requests have answered; playback must have
        // started too.
        TvServers.idleUntil { (guide()?.eventList?.size ?: 0) > 1 && wrapper(activity)?.isPlaying == true }
        // A center key up opens the mini guide.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_mini_guide_container)!!.visibility)
        // The index the activity computes for now must pick the event that spans now.
        val playing = guide()!!.eventList[activity.getCurrentPlayingPosAtTimeInSec(now)]
        assertTrue(playing.startDate <= now && playing.endDate > now)

        // the guide as the player makes it, before its programme requests answer: the channel alone
        PlayerActivity::class.java.getDeclaredField("miniGuideFragment").apply { isAccessible = true }
            .set(activity, MiniGuideFragment.newInstance(listOf(channel), 0, channel, listOf(channel), 0, activity, null, true))
        // With only the channel in the guide, no programme matches and the position is -1, while
        // the asset lookup falls back to the channel itself, id 500.
        assertEquals(-1, activity.getCurrentPlayingPosAtTimeInSec(now))
        assertEquals(500L, activity.getAssetAtTimeInSec(now)!!.id)
    }
}
