/*
 * Retrofit callback that fetches EPG programs for another day, stores them, and always reports an
 * outcome. It parses epgChunk the same way as the same-day fetch. The difference is that timeStamp
 * is a plain Long fixed at construction, and the Boolean it reports only signals completion, while
 * the rows themselves go to the database. A 200 or a 304 reports onSuccess(true). A 401 refreshes
 * the session and retries through fetchEpgDataForOtherDay. Other statuses and transport errors
 * report onFailure.
 */
package com.dalbenix.sott.ui.home

import android.content.Context

import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.EpgProgramModel
import com.dalbenix.sott.models.epg.EpgProgramResponse
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.constants.ApiConstants

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragmentRepositoryFetchEpgDataForOtherDayCallback(
    private val accessDatabaseTables: AccessDatabaseTables,
    private val context: Context?,
    private val commonApiCallback: CommonApiCallback<Boolean>,
    private val timeStamp: Long,private val epgChannelId: String
) : Callback<EpgProgramResponse> {

    override fun onResponse(
        call: Call<EpgProgramResponse>,
        response: Response<EpgProgramResponse>
    ) {
        if (response.isSuccessful && response.code() == 200) {
            val eTag = response.headers().get("ETag")
            if (response.body() != null) {
                val epgProgramResponse = response.body()!!
                val epgChunk = epgProgramResponse.epgChunk
                val epgProgramModels = ArrayList<EpgProgramModel>()
                for (key in epgChunk.keySet()) {
                    // Channels with an empty program array get no row at all.
                    if (epgChunk.get(key).asJsonArray.size() > 0) {
                        val epgProgramModel = EpgProgramModel()
                        epgProgramModel.epgChannelId = key
                        epgProgramModel.eTag = eTag
                        epgProgramModel.programMetaData =
                            HomeFragmentRepository.getEpgProgramMetaData(epgChunk.get(key))
                        epgProgramModel.timeStamp = timeStamp
                        epgProgramModels.add(epgProgramModel)
                    }
                }
                accessDatabaseTables.insertEpgProgramInformation(context!!, epgProgramModels)
            } else {
                println("Epg Data Result Response body null")
            }
            // Even a 200 with a null body reports true, although nothing was stored.
            commonApiCallback.onSuccess(true)
        } else if (response.code() == 401) {
            // Session expired: refresh the Kaltura session, then fetch again
            RefreshKalturaToken.refreshKs(
                context!!,
                object : CommonApiCallback<Boolean> {
                    override fun onStart() {}
                    override fun onSuccess(t: Boolean) {
                        // The same commonApiCallback goes to the retry, so the caller gets its
                        // single answer from the retried fetch.
                        HomeFragmentRepository.fetchEpgDataForOtherDay(context,epgChannelId,
                            timeStamp,commonApiCallback)
                    }

                    override fun onFailure(code: String, message: String) {
                        commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                    }
                })
        } else if (response.code() == 304) {
            // Not modified: the rows stored for this day under the sent ETag still hold.
            commonApiCallback.onSuccess(true)
        } else {
            println("Epg Data Result Response with staus code: " + response.code())
            // For example, a 500 becomes onFailure("500", message).
            commonApiCallback.onFailure(response.code().toString(), response.message())
        }
    }

    /**
     * Transport failures are logged and reported to commonApiCallback.
     */
    override fun onFailure(call: Call<EpgProgramResponse>, t: Throwable) {
        println("Epg Data Result Failed $t")
        // The empty code tells transport failures apart from HTTP status codes. When the throwable
        // has no message, its toString is used instead.
        commonApiCallback.onFailure("", t.message ?: t.toString())
    }

}
