/*
 * Drives the splash screen by fetching the app config on creation and turning the result into a
 * new SplashViewState or a one-shot SplashAction error. fetchConfiguration runs in viewModelScope,
 * and any failure other than cancellation is rethrown to a CoroutineExceptionHandler. That handler
 * reports unknown-host errors directly as a network error and sends every other error through
 * processException. recoveryState is shared by these paths: processRecoveryState advances it on
 * each such failure, and a fetch that passes the version check resets it to NoError.
 */
package com.dalbenix.ui.splash

import androidx.lifecycle.viewModelScope
import com.dalbenix.analytics.Analytics
import com.dalbenix.model.AppConfig
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.repo.push.PushRepository
import com.dalbenix.utils.BaseFlowViewModel
import com.dalbenix.utils.VersionUtils
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val pushRepository: PushRepository,
    analytics: Analytics,
) : BaseFlowViewModel<SplashViewState, SplashEvent, SplashAction>() {

    /**
     * Lives outside viewState and persists across fetches in this ViewModel, so retry counting
     * spans repeated RetryFetchConfig events.
     */
    private var recoveryState: RecoveryState = RecoveryState.NoError

    init {
        // Must be assigned before the fetch is started, because fetchConfiguration builds every
        // later state by copying this one.
        viewState = SplashViewState(
            loadingStatus = LoadingStatus.Default,
            appConfig = AppConfig.empty,
            deepLink = null,
            readyToContinue = false
        )

        handleEvents(SplashEvent.FetchConfiguration)

        analytics.reportAppStart()
    }

    override fun handleEvents(event: SplashEvent) {
        when (event) {
            SplashEvent.FetchConfiguration -> fetchConfiguration(true)
            // Retries pass false, so loadingStatus stays at its failure value instead of returning
            // to IsLoading.
            SplashEvent.RetryFetchConfig -> fetchConfiguration(false)

            // Only records that the animation finished; loading progress is tracked separately in
            // loadingStatus.
            SplashEvent.SplashAnimationEnded ->
                viewState = viewState.copy(readyToContinue = true)

            is SplashEvent.DeeplinkUri ->
                viewState = viewState.copy(deepLink = event.uri)
        }
    }

    sealed interface RecoveryState {
        // Once error appears or network loading fails -
        // try to load again a few times, then terminal state
        data class FailedLoading(val trialsLeft: Int = 3) : RecoveryState

        // Loading can't recover: retries are exhausted or checkMinVersion failed
        data class TerminalFailure(val reason: TerminalFailureReason) : RecoveryState

        object NoError : RecoveryState

        enum class TerminalFailureReason {
            // all retries failed
            AfterRetries,

            // network issue
            NoNetwork,

            // app should be updated
            VersionMustUpdate
        }
    }

    private fun fetchConfiguration(freshSequence: Boolean) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Timber.e(throwable, "Error in fetchConfiguration = ${throwable.localizedMessage}")

            // Unknown-host errors skip processException, so they use up no retries and leave
            // loadingStatus and appConfig unchanged.
            if (throwable is UnknownHostException) {
                emitAction(
                    SplashAction.ShowError(
                        SplashActionError.NetworkError
                    )
                )
            } else {
                processException(throwable)
            }
        }

        viewModelScope.launch(exceptionHandler) {
            if (freshSequence) {
                viewState = viewState.copy(loadingStatus = LoadingStatus.IsLoading)
            }

            // runCatching also catches cancellation, which is why onFailure filters it out before
            // rethrowing to the handler.
            runCatching {
                configRepository.fetchConfig(this)
            }.onSuccess { config ->
                if (!checkMinVersion(config.minVersion, "40.1.37")) {
                    // Once terminal, processRecoveryState returns this state unchanged for any
                    // later failure.
                    recoveryState = RecoveryState.TerminalFailure(RecoveryState.TerminalFailureReason.VersionMustUpdate)

                    emitAction(
                        SplashAction.ShowError(
                            SplashActionError.AppShouldBeUpdatedError
                        )
                    )
                } else {
                    viewState = viewState.copy(
                        loadingStatus = LoadingStatus.FinishedSuccessfully,
                        appConfig = config
                    )

                    // Resetting here makes a later failure start counting again from
                    // CONFIG_LOAD_RETRIES.
                    recoveryState = RecoveryState.NoError

                    // Push config may be safely applied after fetching AppConfig
                    pushRepository.launchApplyConfigIfChanged(configRepository.appConfig.pushConfig)
                }
            }.onFailure { throwable ->
                // cancellation is not treated as a loading error
                if (throwable !is CancellationException) throw throwable
            }
        }
    }

    private fun processException(throwable: Throwable) {
        Timber.w("Configuration failed to load because $throwable")

        // some other error occurred...
        recoveryState = processRecoveryState(recoveryState)

        // recoveryState has already been advanced, so this reflects the failure just handled.
        val loadingStatus = if (recoveryState is RecoveryState.TerminalFailure) {
            LoadingStatus.NonRecoverableFailure
        } else {
            LoadingStatus.RecoverableFailure
        }

        // Any non-network failure discards a previously loaded config.
        viewState = viewState.copy(
            loadingStatus = loadingStatus,
            appConfig = null,
        )

        emitAction(
            SplashAction.ShowError(
                recoveryState.asErrorAction()
            )
        )
    }

    private fun RecoveryState.asErrorAction() = when (this) {
        is RecoveryState.FailedLoading -> SplashActionError.RecoverableError
        // The when must cover every RecoveryState; NoError maps to a recoverable error like
        // FailedLoading.
        RecoveryState.NoError -> SplashActionError.RecoverableError
        is RecoveryState.TerminalFailure -> SplashActionError.TerminalError
    }

    companion object {
        /**
         * Initial trialsLeft used on the first failure after NoError.
         */
        private const val CONFIG_LOAD_RETRIES = 2

        /**
         * Example with CONFIG_LOAD_RETRIES = 2: the first failure gives FailedLoading(2), the
         * second gives FailedLoading(1) because 2 > 1, and the third gives
         * TerminalFailure(AfterRetries) because 1 is not > 1.
         */
        fun processRecoveryState(recoveryState: RecoveryState): RecoveryState {
            return when (recoveryState) {
                is RecoveryState.FailedLoading -> {
                    if (recoveryState.trialsLeft > 1) {
                        recoveryState.copy(trialsLeft = recoveryState.trialsLeft - 1)
                    } else {
                        RecoveryState.TerminalFailure(RecoveryState.TerminalFailureReason.AfterRetries)
                    }
                }

                RecoveryState.NoError -> RecoveryState.FailedLoading(CONFIG_LOAD_RETRIES)

                is RecoveryState.TerminalFailure -> recoveryState
            }
        }

        /**
         * Compares the strings only through VersionUtils.versionNum, so the order depends on the
         * values it returns; equal versions pass.
         */
        fun checkMinVersion(minVersion: String, buildVersion: String): Boolean {
            val minVersionNum = VersionUtils.versionNum(minVersion)
            val appVersionNum = VersionUtils.versionNum(buildVersion)
            return minVersionNum <= appVersionNum
        }
    }
}
