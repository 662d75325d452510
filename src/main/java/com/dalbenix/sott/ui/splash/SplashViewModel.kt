/*
 * Fetches a DMS response through SplashRepository on an IO thread and exposes it as LiveData that
 * moves from loading to success or error, and hands out the repository's XP config LiveData. One
 * MutableLiveData is shared by every getDmsResponse call, and each RxJava subscription is held in
 * a CompositeDisposable that is cleared along with the ViewModel.
 */
package com.dalbenix.sott.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralrirex.AppConfig.model.XpConfigResponse
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SplashViewModel : ViewModel() {


    /**
     * Every getDmsResponse call returns this same instance, so repeated calls feed the same
     * observers.
     */
    private val dmsResponseLiveData = MutableLiveData<CommonApiResponse<DMSResponseModel>>()
    private val compositeDisposable = CompositeDisposable()
    private val splashRepository=  SplashRepository()

    fun getDmsResponse(dmsRequestModel: DMSRequestModel): MutableLiveData<CommonApiResponse<DMSResponseModel>> {
        // Loading is posted before subscribing so observers see it ahead of the result.
        dmsResponseLiveData.postValue(CommonApiResponse.loading(null))
        compositeDisposable.add(
            splashRepository.getDmsCall(dmsRequestModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dmsResponseModel: DMSResponseModel ->
                    println("DRM Response $dmsResponseModel");
                    dmsResponseLiveData.postValue(
                        CommonApiResponse.success(
                            dmsResponseModel
                        )
                    )
                },
                    {
                        // The throwable is dropped, and observers get a fixed message with null
                        // data.
                        dmsResponseLiveData.postValue(
                            CommonApiResponse.error(
                                "Something Went Wrong",
                                null
                            )
                        )
                    })
        )
        return dmsResponseLiveData
    }
    fun getXpConfig(context: SplashActivity): LiveData<XpConfigResponse> {
        return  SplashRepository().getXpConfig(
           context
        )
    }

    override fun onCleared() {
        // Disposes pending requests so no result is posted after the ViewModel is gone.
        compositeDisposable.clear()
        super.onCleared()
    }
}
