/*
 * Exposes login queries and actions to React Native JavaScript, and every React method settles the
 * caller's Promise. Each call fetches the login plugin from LoginManager afresh, and every
 * rejection uses code "5". Methods that need an Activity take it from the React context through a
 * weak reference. Login and uncached item-lock checks pass the promise on to callback objects
 * instead of settling it themselves.
 */
package com.calletro.reactnative

import com.calletro.model.APModel
import com.calletro.plugin_manager.login.LoginManager
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager
import com.calletro.util.StringUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import java.lang.ref.WeakReference

class ReactNativeLoginBridge(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    /**
     * Held weakly so this module does not keep the React context alive, and get() returns null
     * once the context is released.
     */
    private val reactContextWeakReference = WeakReference<ReactContext>(reactContext)
    val LOGIN_REJECT_MESSAGE = "Login failed"
    val MISSING_CONTEXT_REJECT_MESSAGE = "No context"
    val LOGIN_RESOLVE_MESSAGE = "Login successfully"
    val MISSING_LOGIN_PLUGIN_REJECT_MESSAGE = "No login plugin"
    val MISSING_LOGIN_PLUGIN_REJECT_CODE = "5"

    override fun getName(): String {
        // JavaScript finds this module by this name among the native modules.
        return "ZappLogin"
    }

    @ReactMethod
    fun login(params: ReadableMap, promise: Promise) {
        val loginPlugin = LoginManager.getLoginPlugin()
        val currentActivity = reactContextWeakReference.get()?.currentActivity
        if (currentActivity != null) {
            // The params are converted to a plain HashMap, so the plugin receives ordinary Java
            // values rather than a ReadableMap.
            val map = params.toHashMap()
            if (loginPlugin != null) {
                // The promise is passed to LoginResultCallback rather than settled here, so its
                // outcome depends on that callback.
                loginPlugin.login(
                    currentActivity,
                    map,
                    LoginResultCallback(promise)
                )
            } else {
                promise.reject(MISSING_LOGIN_PLUGIN_REJECT_CODE, MISSING_LOGIN_PLUGIN_REJECT_MESSAGE)
            }
        } else {
            promise.reject(MISSING_LOGIN_PLUGIN_REJECT_CODE, MISSING_CONTEXT_REJECT_MESSAGE)
        }
    }

    @ReactMethod
    fun isUserLoggedIn(promise: Promise) {
        val loginPlugin = LoginManager.getLoginPlugin()
        if (loginPlugin != null) {
            val resultMap = WritableNativeMap()
            // Token validity stands for the logged-in state, and the call resolves with an object
            // such as {isUserLoggedIn: true}.
            resultMap.putBoolean("isUserLoggedIn", loginPlugin.isTokenValid())
            promise.resolve(resultMap)
        } else {
            promise.reject(
                MISSING_LOGIN_PLUGIN_REJECT_CODE,
                MISSING_LOGIN_PLUGIN_REJECT_MESSAGE
            )
        }
    }

    @ReactMethod
    fun isUserAuthorized(params: ReadableMap, promise: Promise) {
        var loginPlugin = LoginManager.getLoginPlugin()
        if (loginPlugin != null) {

            val resultMap = WritableNativeMap()
            // This is the requested item id, which is compared below with the id of the player's
            // current playable.
            val vod = params.getString("vodItemId")
            val playable: Any? = PlayersManager.getCurrentPlayer().firstPlayable
            // On this fast path, when the current player's first playable is an APModel with the
            // requested id, the lock state is read synchronously from that model. For example, an
            // unlocked item resolves {authorized: true} at once.
            if (null != playable && playable is APModel &&
                (playable as APModel).playableId == vod
            ) {
                resultMap.putBoolean("authorized", !loginPlugin.isItemLocked((playable as APModel)))
                promise.resolve(resultMap)
            } else {
                val currentActivity = reactContextWeakReference.get()?.currentActivity
                if (currentActivity != null) {
                    // Otherwise the plugin checks the item by id, and ItemLockCallback receives
                    // both the prepared map and the promise.
                    loginPlugin.isItemLocked(currentActivity, vod, ItemLockCallback(resultMap, promise))
                } else {
                    promise.reject(
                        MISSING_LOGIN_PLUGIN_REJECT_CODE,
                        MISSING_LOGIN_PLUGIN_REJECT_MESSAGE
                    )
                }
            }

        } else {
            promise.reject(
                MISSING_LOGIN_PLUGIN_REJECT_CODE,
                MISSING_LOGIN_PLUGIN_REJECT_MESSAGE
            )
        }
    }

    @ReactMethod
    fun getUserToken(promise: Promise) {
        val loginPlugin = LoginManager.getLoginPlugin()
        // The call resolves only when a plugin exists and StringUtil.isNotEmpty accepts its token.
        // A rejected token is reported with the same code and message as an absent plugin.
        if (loginPlugin != null && StringUtil.isNotEmpty(loginPlugin.token)) {
            val map: WritableMap = Arguments.createMap()
            map.putString("token", loginPlugin.token)
            promise.resolve(map)
        } else {
            promise.reject(
                MISSING_LOGIN_PLUGIN_REJECT_CODE,
                MISSING_LOGIN_PLUGIN_REJECT_MESSAGE
            )
        }
    }
}
