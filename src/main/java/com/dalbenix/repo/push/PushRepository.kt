/*
 * Keeps a persisted master push switch in a "Settings" preferences DataStore and mirrors
 * push-category settings to remote tags through OneSignalApi. On construction a Main-dispatcher
 * coroutine collects the preferences, seeds the switch to true when it is absent, completes
 * configPromise and caches the switch value. applyMaster, setLineById and
 * launchApplyConfigIfChanged send tag maps built from each model's tags, and queryActiveTags reads
 * the remote tags back.
 */
package com.dalbenix.repo.push

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.dalbenix.model.PushCategoryConfigModel
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PushRepository @Inject constructor(
    context: Context,
    private val oneSignalApi: OneSignalApi
) {

    /**
     * Cached copy written only by the init collector, so masterSwitchStatus reports false until
     * the first preferences emission arrives.
     */
    private var masterSwitch = false
    private val Context.settingsDataStore by preferencesDataStore(name = "Settings")
    private val dataStore: DataStore<Preferences> = context.settingsDataStore
    /**
     * Only the first snapshot lands here, because later complete calls on an already completed
     * deferred have no effect.
     */
    internal val configPromise = CompletableDeferred<Preferences>()
    private val scope = CoroutineScope(Dispatchers.Main)

    internal val prefKey = booleanPreferencesKey("MasterSwitch")

    init {
        scope.launch {
            dataStore.data.collect { preferences ->
                if (preferences.contains(prefKey).not()) {
                    // This write triggers a fresh emission that contains the key, while the
                    // snapshot already in hand still lacks it.
                    dataStore.edit {
                        it[prefKey] = true
                    }
                }
                configPromise.complete(preferences)
                // Defaults to true, matching the value seeded above.
                masterSwitch = preferences[prefKey] ?: true
            }
        }
    }

    fun applyMaster(
        models: Collection<PushCategoryConfigModel>,
        enabled: Boolean
    ): Map<String, Boolean> {
        // With enabled false every tag is off; with enabled true a model whose enabledByDefault is
        // false stays off.
        fun isEnabled(model: PushCategoryConfigModel): Boolean = enabled && model.enabledByDefault

        // Launched and not awaited, so masterSwitch catches up only when the collector sees the
        // new value.
        scope.launch {
            dataStore.edit {
                it[prefKey] = enabled
            }
        }
        var json = JSONObject()
        // A tag shared by several models takes the value from the last model visited.
        models.forEach {
            it.tags.forEach { key ->
                json = json.put(key, isEnabled(it))
            }
        }.run {
            oneSignalApi.sendTags(json)
        }

        // Models with the same displayName collapse to one entry, and the later one wins.
        return models.map {
            it.displayName to isEnabled(it)
        }.toMap()
    }

    fun launchApplyConfigIfChanged(models: Collection<PushCategoryConfigModel>): Job =
        scope.launch {
            // getTags delivers its result through a callback; a throw from the call itself skips
            // the check, so no remote tag is re-sent or deleted.
            val oneSignalConfig: JSONObject = suspendCoroutine<JSONObject?> { continuation ->
                try {
                    oneSignalApi.getTags { json ->
                        Timber.v("OneSignal.getTags: Getting json object $json")
                        continuation.resume(json)
                    }
                } catch (t: Throwable) {
                    Timber.e("Could not get tags")
                    continuation.resume(null)
                }
            } ?: return@launch
            // Remote tag names; any remote tag key counts as present whatever its value.
            val oneSignalConfigKeys = oneSignalConfig.let { json ->
                json.keys().asSequence().toSet()
            }

            HashMap<String, Boolean>().let { missingTags ->
                models.forEach { model ->
                    model.tags.filterNot {
                        oneSignalConfigKeys.contains(it)
                    }.forEach {
                        // Tags unknown remotely are filled in with the model's default, not with
                        // the master switch.
                        missingTags[it] = model.enabledByDefault
                    }
                }

                // A child of the outer job, so the returned Job completes only after this send has
                // been issued.
                launch {
                    if (missingTags.isNotEmpty()) {
                        missingTags.toJsonObject()
                        .run {
                            Timber.e("Completing missing tags: $this")
                            oneSignalApi.sendTags(this)
                        }
                    }
                }
            }

            val allKnownTags = models.flatMap { it.tags }.toSet()

            // Tags present remotely but not in any known category are removed
            (oneSignalConfigKeys.minus(allKnownTags)).onEach { unknownTagKey ->
                oneSignalApi.deleteTag(unknownTagKey)
            }
        }

    fun setLineById(
        models: Collection<PushCategoryConfigModel>,
        id: Int,
        newStatus: Boolean
    ) {
        // Only the first model with a matching id is used; with no match nothing is sent.
        models.firstOrNull { it.id == id }
            ?.tags?.run { tagsToJson(this, newStatus) }
            ?.let {
                oneSignalApi.sendTags(it)
            }
    }

    suspend fun queryActiveTags(): Set<String> {
        val deferred = CompletableDeferred<JSONObject>()
        // Suspends until the callback fires; a callback that never fires leaves this call
        // suspended.
        oneSignalApi.getTags { json ->
            deferred.complete(json)
        }
        val map = deferred.await()
        val active = mutableSetOf<String>()
        map.keys().forEach {
            // getBoolean accepts booleans or the strings "true" and "false" and throws
            // JSONException for any other value.
            if (map.getBoolean(it)) {
                active.add(it)
            }
        }
        return active
    }

    fun masterSwitchStatus() = masterSwitch

    private fun tagsToJson(
        tags: Collection<String>,
        status: Boolean
    ): JSONObject {
        var json = JSONObject()
        tags.forEach { json = json.put(it, status) }
        return json
    }

    /**
     * Puts every entry into one JSONObject; a value JSONObject rejects makes put throw.
     */
    private fun Map<String, Any>.toJsonObject() = entries.fold(
        JSONObject(),
        { acc, next ->
            acc.put(next.key, next.value)
        }
    )

}
