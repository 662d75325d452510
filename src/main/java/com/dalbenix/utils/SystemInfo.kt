/*
 * Provides one session id per process, plus OS and device details read from Build. At
 * construction, a coroutine on the main dispatcher loads the id from the preferences DataStore on
 * the IO dispatcher and completes a deferred. Callers of awaitSessionId suspend until that
 * happens. A missing or unparsable stored value yields a fresh random id, which is written back
 * asynchronously.
 */
package com.dalbenix.utils

import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class SystemInfo @Inject constructor(
    private val dataStore: DataStore<Preferences>,
){
    companion object{
        const val buildName = "40.1.37"
        val os = Os(Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
        val isDebug = false
        val deviceInfo = Device(Build.MANUFACTURER, Build.MODEL)
        val SessionPrefKey = stringPreferencesKey("SessionId")
    }

    /**
     * Completed by the init block; every await after completion returns that same id.
     */
    private var sessionIdPromise = CompletableDeferred<SessionId>()

    suspend fun awaitSessionId() : SessionId = sessionIdPromise.await()

    init {
        CoroutineScope(Dispatchers.Main).launch {
            sessionIdPromise.complete(withContext(Dispatchers.IO) { getSession() })
        }
    }

    // Reads the stored session id; when none is stored, creates and persists a new one.
    private suspend fun getSession(): SessionId {
        // first() takes only the initial emission, so the map runs once per call. A newly created
        // id is returned without waiting for its write to finish.
        return dataStore.data.map {
            val id = SessionId.fromJson(it[SessionPrefKey])
            if (id == null){
                val newId = SessionId(UUID.randomUUID().toString())
                writeSessionId(newId)
                newId
            }else{
                id
            }
        }.first()
    }

    private fun writeSessionId(id: SessionId) {
        CoroutineScope(Dispatchers.IO).launch { dataStore.edit {
            it[SessionPrefKey] = id.toJson()
        } }
    }


    data class SessionId(
        @SerializedName("sessionId") val sessionId: String,
        @SerializedName("timeStamp") val issuedInTimeStamp: Long = System.currentTimeMillis(),
    ) {
        fun toJson(): String = Gson().toJson(this)
        companion object {
            fun fromJson(source: String?): SessionId? {
                // Gson returns null for a null source, and any parse exception also yields null;
                // getSession treats both as no stored id.
                return try { Gson().fromJson(source, SessionId::class.java) }
                catch (e: Exception) { null }
            }
        }
    }

    data class Os(
        val release: String,
        val sdk: Int,
    )

    data class Device(
        val makeName: String,
        val deviceName: String,
    )

}
