/*
 * Builds one "app presented" analytics event from app properties and device info, wraps it in a
 * one-item batch, serializes it to JSON with Gson and POSTs it to the tracking URL.
 * reportAppPresented starts the flow by subscribing to sendEvent's Observable, which runs
 * buildEvent and then the POST. The response string or the error goes to the two listener objects.
 */
package com.calletro.audience

import android.content.Context
import com.calletro.identityservice.UUIDUtil
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.server.ConnectionManager
import com.google.gson.GsonBuilder
import app.sdk.audience.model.AudienceEvent
import app.sdk.audience.model.AudienceEventBatch
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers
import java.util.UUID

class AudienceHelper {

    val APP_PRESENTED = "app_presented"
    /**
     * Read from a system property, falling back to the built-in endpoint when the property is
     * unset.
     */
    val EVENT_URL: String = System.getProperty("calletro.audience.url", "https://tracking.example/events/v1/")

    fun sendEvent(context: Context): Observable<String> {
        // This body runs only on subscription, so calling sendEvent alone sends nothing.
        return Observable.create<String>({ emitter ->
            val event = buildEvent(context)

            try {
                val headers = HashMap<String, String>()

                headers["Content-Type"] = "application/json"

                // serializeNulls keeps unset fields as JSON nulls, so a missing appFamilyId still
                // appears in the payload.
                val jsonEvent = GsonBuilder().serializeNulls().create().toJson(AudienceEventBatch(listOf(event)))
                val response = ConnectionManager.doPost(EVENT_URL, jsonEvent, headers)

                emitter.onNext(response)
                emitter.onCompleted()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    fun buildEvent(context: Context): AudienceEvent {
        val builder = AudienceEvent.Builder()

        builder.eventName(APP_PRESENTED)
        // A fresh random id for each event, separate from the device uuid set below.
        builder.eventId(UUID.randomUUID().toString())
        builder.timestamp(System.currentTimeMillis().toString())
        builder.accountId(AppData.getCrossDomainAccountId())
        builder.versionId(AppData.getProperty("zappVersionId"))
        builder.appFamilyId(AppData.getProperty("appFamilyId"))
        builder.packageName(OSUtil.getPackageName())
        builder.appVersion(OSUtil.getAppVersion(context))
        builder.sdkVersion(AppData.getProperty("ZappSdkVersion"))
        // Yields "tv android" or "mobile android".
        builder.platform((if (OSUtil.isTv()) "tv" else "mobile") + " android")
        builder.deviceModel(OSUtil.getDeviceModel())
        builder.os("android")
        builder.osVersion(OSUtil.getAPIVersion().toString())
        builder.uuid(UUIDUtil.getUUID(context))
        
        return builder.build()
    }

    fun reportAppPresented(context: Context) {
        // The create body, including the network call, runs on an IO thread, so this returns at
        // once.
        sendEvent(context).subscribeOn(Schedulers.io()).subscribe(ReportSuccessListener, ReportErrorListener)
    }
}
