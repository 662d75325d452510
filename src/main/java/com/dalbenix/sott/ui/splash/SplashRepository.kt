/*
 * Provides the splash screen's two data sources. The DMS request is a Single from an APIInterface
 * whose base URL comes from a system property with a fallback. The XP config fetch turns
 * BaseCategoryServices callbacks into a LiveData. Each XP config call returns its own LiveData,
 * which gets at most one value from this code.
 */
package com.dalbenix.sott.ui.splash

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralrirex.AppConfig.model.XpConfigCallBack
import com.ralrirex.AppConfig.model.XpConfigResponse
import com.ralrirex.BaseCollection.BaseCategoryServices.BaseCategoryServices
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.APIInterface
import com.dalbenix.sott.networking.RequestConfig

import io.reactivex.Single

class SplashRepository {

    /**
     * Built once per repository instance and reused for every DMS call.
     */
    private val endpoint: APIInterface =
        RequestConfig.getClient(System.getProperty("tv.dms.url", "https://api.frp1.ott.kaltura.com/api_v3/service/")!!).create(APIInterface::class.java)

    fun getDmsCall(dmsRequestModel: DMSRequestModel): Single<DMSResponseModel> {
        return endpoint.getDMS(dmsRequestModel)
    }


    /**
     * A success with a false status posts nothing, so observers never fire. A failure posts an
     * empty XpConfigResponse, so callers still get a value.
     */
    fun getXpConfig(context: Context?): LiveData<XpConfigResponse> {
        val data: MutableLiveData<XpConfigResponse> =
            MutableLiveData()
        BaseCategoryServices.getInstance().fetchXpConfig(object : XpConfigCallBack {

            override fun success(status: Boolean, categoryList: XpConfigResponse?) {
                if (status) {
                    data.postValue(categoryList)
                }
            }

            override fun failure(status: Boolean, errorCode: Int, errorMessage: String) {
                data.postValue(XpConfigResponse())
            }
        })
        return data
    }

}
