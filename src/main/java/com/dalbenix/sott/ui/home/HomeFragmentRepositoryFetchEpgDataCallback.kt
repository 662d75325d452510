/*
 * Retrofit callback for an EPG program fetch that stores what the server sends and can answer from
 * the database. On a 200 with a body, each channel key of epgChunk that has programs becomes one
 * EpgProgramModel, stamped with the response ETag and timeStamp, and is inserted into the
 * database. On a 401 it refreshes the Kaltura session and then calls
 * HomeFragmentRepository.fetchEpgData again with the same arguments. Every other response, and any
 * transport failure, leads to a database read handed to commonApiCallback.onSuccess, but only when
 * isDbValueSaved is false. The three Ref.LongRef holders are read when the reply arrives, not when
 * this object is built.
 */
package com.dalbenix.sott.ui.home

import android.content.Context

import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.database.dbmodel.EpgProgramModel
import com.dalbenix.sott.models.epg.EpgProgramResponse
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.constants.ApiConstants

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragmentRepositoryFetchEpgDataCallback(
    private val accessDatabaseTables: AccessDatabaseTables,
    private val context: Context?,
    private val isDbValueSaved: Boolean,
    private val timeStamp: Ref.LongRef,
    private val startTime: Ref.LongRef,
    private val endTime: Ref.LongRef,
    private val commonApiCallback: CommonApiCallback<ArrayList<EpgChannelAndProgramModel>>,
    private val epgChannelId: String,
    private val selectedDate: String
) : Callback<EpgProgramResponse> {

    override fun onResponse(
        call: Call<EpgProgramResponse>,
        response: Response<EpgProgramResponse>
    ) {
        // Retrofit does not count a 304 Not Modified as successful, so it reaches the last else.
        // It is logged there and then falls through to the database read, which returns the rows
        // already stored.
        if (response.isSuccessful && response.code() == 200) {
            // Each row keeps this header value. OkHttp returns null when the header is absent.
            val eTag = response.headers().get("ETag")
            if (response.body() != null) {
                val epgProgramResponse = response.body()!!
                val epgChunk = epgProgramResponse.epgChunk
                val epgProgramModels = ArrayList<EpgProgramModel>()
                // Each key is a channel id, so one reply can hold rows for channels other than
                // epgChannelId. For example, {"a":[p1,p2],"b":[]} yields a single model, for "a".
                // Gson's asJsonArray throws if a value is not an array.
                for (key: String in epgChunk.keySet()) {
                    if (epgChunk.get(key).asJsonArray.size() > 0) {
                        val epgProgramModel = EpgProgramModel()
                        epgProgramModel.epgChannelId = key
                        epgProgramModel.eTag = eTag
                        epgProgramModel.programMetaData =
                            HomeFragmentRepository.getEpgProgramMetaData(epgChunk.get(key))
                        epgProgramModel.timeStamp = timeStamp.element
                        epgProgramModels.add(epgProgramModel)
                    }
                }
                // context must be non-null here. The store call comes before the database read
                // below.
                accessDatabaseTables.insertEpgProgramInformation(context!!, epgProgramModels)
            } else {
                println("Epg Data Result Response body null")
            }
        } else if (response.code() == 401) {
            // Session expired: refresh the Kaltura session, then fetch again
            RefreshKalturaToken.refreshKs(
                context!!,
                object : CommonApiCallback<Boolean> {
                    override fun onStart() {}
                    override fun onSuccess(t: Boolean) {
                        // The retry reuses isDbValueSaved and commonApiCallback, so it is the
                        // retried fetch, not this one, that answers the caller.
                        HomeFragmentRepository.fetchEpgData(
                            context,
                            epgChannelId,
                            selectedDate!!,
                            isDbValueSaved,
                            commonApiCallback!!
                        )
                    }

                    override fun onFailure(code: String, message: String) {
                        // The refresh's own code and message are dropped. Callers get
                        // REFRESH_TOKEN_ERROR with an empty message.
                        commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                    }
                })
            // This return keeps the database read below from answering commonApiCallback while the
            // refresh and retry are still pending.
            return
        } else {
            println("Epg Data Result Response with staus code: " + response.code())
        }
        // Runs after every HTTP response except 401, including a null body, returning rows for
        // timeStamp within startTime..endTime.
        if (!isDbValueSaved) {
            println("isDbValueSaved " + !isDbValueSaved)
            val epgChannelAndProgramModelArrayList: java.util.ArrayList<EpgChannelAndProgramModel> =
                accessDatabaseTables!!.getEpgChannelAndProgramInformation(
                    context!!,
                    epgChannelId,
                    startTime.element,
                    endTime.element
                )
            // Reported as success even after an error status, so callers cannot tell a server
            // error from a fresh result.
            commonApiCallback!!.onSuccess(epgChannelAndProgramModelArrayList)
            println("epgChannelAndProgramModelArrayList ${epgChannelAndProgramModelArrayList}")

        }
    }

    /**
     * Transport failures are logged; when isDbValueSaved is false, stored rows are handed back.
     */
    override fun onFailure(call: Call<EpgProgramResponse>, t: Throwable) {
        println("Epg Data Result Failed $t")
        // With isDbValueSaved true, a transport failure never reaches commonApiCallback.
        if (!isDbValueSaved) {
            commonApiCallback.onSuccess(
                accessDatabaseTables.getEpgChannelAndProgramInformation(
                    context!!,
                    epgChannelId,
                    startTime.element,
                    endTime.element
                )
            )
        }
    }

}
