/*
 * Persists app and session state in one private SharedPreferences file behind a process-wide
 * singleton. Typed getters and setters go through private string, int and boolean helpers, which
 * share one editor and commit synchronously after every write. Most strings are encrypted with
 * CryptUtil under a fixed key on write and decrypted on read, with a fallback to the raw stored
 * text. A few keys are written as plain text: DMS response, JWT, access tokens, URLs, and menu,
 * season and asset titles. Objects such as user, DMS, rail and config data are kept as Gson JSON
 * strings, and getInstance must run first because it sets up the shared preferences and editor.
 */
package com.dalbenix.sott.utils

import android.content.Context
import android.content.SharedPreferences

import com.fendavel.sott.usermanagment.modelClasses.getContact.GetContactResponse
import com.ralrirex.AppConfig.model.XpConfigResponse
import com.google.gson.Gson
import com.kaltura.client.types.AssetHistory
import com.kaltura.client.types.OTTUser
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants

import java.util.HashSet

class SharedPrefHelper {
    /**
     * Shared CryptUtil instance that getString and setString use for every encrypted key.
     */
    private val cryptUtil = CryptUtil.getInstance()

    companion object {
        // Set once from the first context passed to getInstance, and public, so other code can
        // read the same file directly.
        lateinit var sharedPrefs: SharedPreferences
        // One editor is reused for every write; each setter puts a value and then commits, so
        // pending edits from any caller are flushed together.
        private lateinit var sharedPrefEditor: SharedPreferences.Editor

        private var sharedPrefHelper: SharedPrefHelper? = null

        @JvmOverloads
        fun getInstance(context: Context = SookaApplication.getInstance()): SharedPrefHelper {
            if (sharedPrefHelper == null)
                sharedPrefHelper = SharedPrefHelper()
            if (!::sharedPrefs.isInitialized) {
                sharedPrefs = context.getSharedPreferences(SharedPrefConstants.PREF_FILE, Context.MODE_PRIVATE)
                sharedPrefEditor = sharedPrefs.edit()
            }
            return sharedPrefHelper!!
        }
    }

    // Kotlin callers read and write these as properties; each hands on to its get/set function.
    val dmsResponse @JvmName("dmsResponseProperty") get() = getDmsResponse()
    val anonymousKs @JvmName("anonymousKsProperty") get() = getAnonymousKs()
    val assetName @JvmName("assetNameProperty") get() = getAssetName()
    val kalturaRefreshToken @JvmName("kalturaRefreshTokenProperty") get() = getKalturaRefreshToken()
    val lastApiHitForRefreshRecommendation @JvmName("lastApiHitForRefreshRecommendationProperty") get() = getLastApiHitForRefreshRecommendation()
    val user @JvmName("userProperty") get() = getUser()
    val userKal @JvmName("userKalProperty") get() = getUserKal()
    val userId @JvmName("userIdProperty") get() = getUserId()
    val RTLLayoutDirection @JvmName("RTLLayoutDirectionProperty") get() = getRTLLayoutDirection()
    /**
     * Same value as RTLLayoutDirection, under a lower-case name.
     */
    val rtlLayoutDirection @JvmName("rtlLayoutDirectionProperty") get() = getRTLLayoutDirection()
    val userUDID @JvmName("userUDIDProperty") get() = getUserUDID()
    var userLoggedIn @JvmName("userLoggedInProperty") get() = getUserLoggedIn()
        @JvmName("userLoggedInProperty") set(value) = setUserLoggedIn(value)
    var expiryTime @JvmName("expiryTimeProperty") get() = getExpiryTime()
        /**
         * Assigning null throws, because the value is forced non-null before setExpiryTime.
         */
        @JvmName("expiryTimeProperty") set(value) = setExpiryTime(value!!)
    var jwtToken @JvmName("jwtTokenProperty") get() = getJwtToken()
        @JvmName("jwtTokenProperty") set(value) = setJwtToken(value)
    var kalturaRefreshTokenId @JvmName("kalturaRefreshTokenIdProperty") get() = getKalturaRefreshTokenId()
        @JvmName("kalturaRefreshTokenIdProperty") set(value) = setKalturaRefreshTokenId(value)
    var lastEpgHitTime @JvmName("lastEpgHitTimeProperty") get() = getLastEpgHitTime()
        @JvmName("lastEpgHitTimeProperty") set(value) = setLastEpgHitTime(value)
    var menuLabelText @JvmName("menuLabelTextProperty") get() = getMenuLabelText()
        @JvmName("menuLabelTextProperty") set(value) = setMenuLabelText(value)
    var qualityPosition @JvmName("qualityPositionProperty") get() = getQualityPosition()
        @JvmName("qualityPositionProperty") set(value) = setQualityPosition(value)

    private fun clear() {
        sharedPrefs.edit()
        sharedPrefEditor.clear()
        sharedPrefEditor.commit()
    }

    /**
     * Reads the stored text and tries to decrypt it with the fixed key. For the anonymous KS a
     * null result becomes an empty string. Otherwise a null or empty result, or the DMS key,
     * returns the raw stored text, so values written without encryption still read back.
     */
    private fun getString(key: String, defValue: String): String {

        val value = cryptUtil.decrypt(sharedPrefs.getString(key, defValue), SharedPrefConstants.ENCRYPTION_KEY)
        if (key == SharedPrefConstants.ANONYMOUS_KS && value == null){
            return ""
        }

        // Fall back to the stored raw value when decryption yields nothing or the key is stored unencrypted
        if(value.isNullOrEmpty() || key.equals(SharedPrefConstants.DMS_RESPONSE, true))
            return sharedPrefs.getString(key, defValue)!!

        return value!!
    }

    private fun setString(key: String, value: String) {

        // Encryption runs on every call, but its result is dropped for the DMS key and for empty
        // values, which are stored as plain text.
        val encValue = cryptUtil.encrypt(value, SharedPrefConstants.ENCRYPTION_KEY)

        val flag = key.equals(SharedPrefConstants.DMS_RESPONSE, true)
        if(flag || value.equals("",true))
            sharedPrefEditor.putString(key, value)
        else
            sharedPrefEditor.putString(key, encValue)

        sharedPrefEditor.commit()
    }

    /**
     * Declared as Int? although the platform getInt yields a plain Int, so callers get the stored
     * value or defValue.
     */
    private fun getInt(key: String, defValue: Int): Int? {
        return sharedPrefs.getInt(key, defValue)
    }

    private fun setInt(key: String, value: Int) {
        sharedPrefEditor.putInt(key, value)
        sharedPrefEditor.commit()
    }

    private fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPrefs.getBoolean(key, defValue)
    }

    private fun setBoolean(key: String, value: Boolean) {
        sharedPrefEditor.putBoolean(key, value)
        sharedPrefEditor.commit()
    }

    /************************************SEARCH FEATURE****************************************** */
    fun getRecentSearchesMap(): HashSet<String>? {
        // Returns the stored set, or null if one was never saved.
        return sharedPrefs.getStringSet("RecentSearchMap", null) as HashSet<String>?
    }

    /**
     * Copies the stored set before adding, since the platform asks that the set it returns is not
     * modified. Because it is a set, adding the same keyword twice keeps one entry, and no order
     * is recorded.
     */
    fun addRecentSearch(searchKeyWord: String) {
        var recentMap = getRecentSearchesMap()
        if (recentMap == null)
            recentMap = hashSetOf()
        else
            recentMap = HashSet(recentMap)

        recentMap.add(searchKeyWord)
        sharedPrefEditor.putStringSet("RecentSearchMap", recentMap)
        sharedPrefEditor.commit()
    }

    /**
     * Empty list when nothing is stored; the list order follows set iteration, not insertion.
     */
    fun getRecentSearches(): List<String> {
        if (getRecentSearchesMap() == null)
            return mutableListOf()
        else{
            return getRecentSearchesMap()!!.toList()
        }

    }

    /**
     * Stores an empty set instead of removing the key, so getRecentSearchesMap afterwards returns
     * an empty set rather than null.
     */
    fun clearRecentSearches(){
        var recentMap = hashSetOf<String>()
        sharedPrefEditor.putStringSet("RecentSearchMap", recentMap)
        sharedPrefEditor.commit()
    }

    /**
     * Saved as plain JSON, because setString skips encryption for the DMS key.
     */
    fun saveDmsResponse(dmsResponseModel: DMSResponseModel) {
        setString(SharedPrefConstants.DMS_RESPONSE, Gson().toJson(dmsResponseModel))
    }

    fun saveKalturaRefreshToken(accessToken: String) {
        setString(SharedPrefConstants.KALTURA_REFRESH_TOKEN, accessToken)
    }
    fun getKalturaRefreshToken(): String {
        return getString(SharedPrefConstants.KALTURA_REFRESH_TOKEN, "")
    }
    fun getDmsResponse(): DMSResponseModel? {
        // Reads the key twice; an empty value, never saved or saved empty, gives null instead of
        // being parsed.
        return if (getString(SharedPrefConstants.DMS_RESPONSE, "").isNotEmpty()) {
            Gson().fromJson(
                getString(SharedPrefConstants.DMS_RESPONSE, ""),
                DMSResponseModel::class.java
            )
        } else {
            null
        }

    }

    fun saveAnonymousKs(anonymousKs: String) {
        setString(SharedPrefConstants.ANONYMOUS_KS, anonymousKs)
    }

    /**
     * Reads the key up to five times with no delay and stops at the first value that is not blank
     * after trimming. If all five reads are blank, the last read, possibly empty, is returned.
     */
    fun getAnonymousKs(): String {
        var isKsAvailable = false
        var retryCount = 0
        var ks = ""
        while (!isKsAvailable && retryCount < 5) {
            retryCount++
            ks = getString(SharedPrefConstants.ANONYMOUS_KS, "")
            if (ks.trim() != "")
                isKsAvailable = true
        }
        return ks
    }

    fun getKalturaRefreshTokenId(): String {
        return getString(SharedPrefConstants.KALTURA_REFRESH_TOKEN_ID, "")
    }

    fun setKalturaRefreshTokenId(tokenId: String) {
        setString(SharedPrefConstants.KALTURA_REFRESH_TOKEN_ID, tokenId)
    }

    /**
     * Tokens under caller-supplied keys are stored and read without encryption; getAccessToken
     * returns an empty string for a missing key.
     */
    fun saveAccessToken(key: String, accessToken: String) {
        setStringWithoutEncryption(key, accessToken)
    }

    fun getAccessToken(key: String): String {
        return sharedPrefs.getString(key, "")!!
    }

    /**
     * Language values also use caller keys but, unlike access tokens, go through encryption.
     */
    fun getLang(key: String): String {
        return getString(key, "")
    }

    fun saveLang(key: String, subtitleLang: String) {
        setString(key, subtitleLang)
    }

    /**
     * Defaults to position 0 when never set.
     */
    fun getQualityPosition(): Int {
        return getInt("video_quality_position", 0) ?: 0
    }

    fun setQualityPosition(qualityPosition: Int) {
        return setInt("video_quality_position", qualityPosition)
    }

    fun setUserLoggedIn(isLogin: Boolean) {
        setBoolean(SharedPrefConstants.IS_LOGGED_IN, isLogin)
    }

    fun getUserLoggedIn(): Boolean {
        return getBoolean(SharedPrefConstants.IS_LOGGED_IN, false)
    }


    fun setUserUDID(udid: String) {
        setString(SharedPrefConstants.UDID, udid)
    }

    fun getUserUDID(): String {
        return getString(SharedPrefConstants.UDID, "")
    }

    fun setRTLLayoutDirection(isRTL: Boolean) {
        setBoolean(SharedPrefConstants.IS_RTL_DIRECTION, isRTL)
    }

    fun getRTLLayoutDirection(): Boolean {
        return getBoolean(SharedPrefConstants.IS_RTL_DIRECTION, false)
    }

    fun saveUrl(key: String, value: String) {
        setStringWithoutEncryption(key, value)
    }

    fun getUrl(key: String): String? {
        return sharedPrefs.getString(key, "")
    }

    fun setStringWithoutEncryption(key: String, value: String) {
        sharedPrefEditor.putString(key, value)
        sharedPrefEditor.commit()
    }

    /**
     * Only blanks the JSON user record, so getUser then returns null. The separate name, email,
     * phone and id keys written by saveUserKal stay in place.
     */
    fun clearUserData() {
        setString(SharedPrefConstants.USER_DATA, "")
    }

    /**
     * Each field becomes its own encrypted key; the phone key receives the OTT username, not a
     * phone field.
     */
    fun saveUserKal(data: OTTUser) {
        setString(SharedPrefConstants.USER_FIRSTNAME, data.firstName)
        setString(SharedPrefConstants.USER_EMAIL, data.email)
        setString(SharedPrefConstants.USER_PHONE, data.username)
        setString(SharedPrefConstants.USER_ID, data.id)
    }

    /**
     * Builds a fresh OTTUser holding only first name, email and phone; the id is read separately
     * through getUserId.
     */
    fun getUserKal(): OTTUser {
        val ottUser = OTTUser()
        ottUser.firstName = getString(SharedPrefConstants.USER_FIRSTNAME, "")
        ottUser.email = getString(SharedPrefConstants.USER_EMAIL, "")
        ottUser.phone = getString(SharedPrefConstants.USER_PHONE, "")
        return ottUser
    }

    fun getUserId(): String {
        return getString(SharedPrefConstants.USER_ID, "")
    }

    /**
     * Returns 0 when no expiry has been stored.
     */
    fun getExpiryTime(): Int? {
        return getInt("expiry_time", 0)
    }

    fun setExpiryTime(expiryTime: Int) {
        setInt("expiry_time", expiryTime)
    }

    fun getUser(): GetContactResponse? {
        val json = getString(SharedPrefConstants.USER_DATA, "")
        return if (json.isEmpty()) null else Gson().fromJson(json, GetContactResponse::class.java)
    }

    fun saveUser(data: GetContactResponse) {
        setString(SharedPrefConstants.USER_DATA, Gson().toJson(data))
    }

    fun setHouseHoldId(houseHoldId: String) {
        setString(SharedPrefConstants.HOUSE_HOLD_ID, houseHoldId)
    }

    fun getHouseHoldId(): String {
        return getString(SharedPrefConstants.HOUSE_HOLD_ID, "")
    }

    fun saveHouseHoldDeviceLimit(deviceLimit: Int) {
        setInt(SharedPrefConstants.HOUSE_HOLD_LIMIT, deviceLimit)
    }

    fun getHouseHoldDeviceLimit(): Int? {
        return getInt(SharedPrefConstants.HOUSE_HOLD_LIMIT, 0)
    }

    /**
     * Removes every key in the file in one commit, including tokens, the login flag and recent
     * searches.
     */
    fun clearData() {
        sharedPrefEditor.clear().commit()
    }

    /**
     * The JWT is kept as plain text, and getJwtToken reads it straight from the preferences,
     * bypassing getString.
     */
    fun setJwtToken(jwt: String) {
        setStringWithoutEncryption(SharedPrefConstants.JWT, jwt)
    }

    fun getJwtToken(): String {
        return sharedPrefs.getString(SharedPrefConstants.JWT, "")!!
    }

    fun saveLiveChannels(railCommonData: RailCommonData) {
        setString(SharedPrefConstants.LIVE_CHANNELS, Gson().toJson(railCommonData))
    }

    fun getLiveChannels(): RailCommonData {
        // Parses the stored JSON, then logs it back out as JSON under the CURRENT_CHANNEL tag.
        val railCommonData = Gson().fromJson(
            getString(SharedPrefConstants.LIVE_CHANNELS, ""),
            RailCommonData::class.java
        )
        LogUtils.e("CURRENT_CHANNEL", Gson().toJson(railCommonData))
        return railCommonData;

    }
    fun saveReccommendationRails(railCommonData: RailCommonData) {
        setString(SharedPrefConstants.RECOMMENDATION_RAILS, Gson().toJson(railCommonData))
    }

    fun getReccommendationRails(): RailCommonData {
        // Same parse-and-log path as the live channels, under the same log tag.
        val railCommonData = Gson().fromJson(
            getString(SharedPrefConstants.RECOMMENDATION_RAILS, ""),
            RailCommonData::class.java
        )
        LogUtils.e("CURRENT_CHANNEL", Gson().toJson(railCommonData))
        return railCommonData;

    }

    /**
     * The list is saved as one encrypted JSON array; getCWPreferences hands back that JSON text
     * unparsed, or an empty string when unset.
     */
    fun saveCWPreferences(prepaireList: List<AssetHistory>) {
        setString(AppConstants.C_W_PREFERENCES, Gson().toJson(prepaireList))
    }

    fun getCWPreferences(): String {
        return getString(AppConstants.C_W_PREFERENCES, "")
    }

    fun setMenuLabelText(value: String) {
        // Menu, season and asset titles are written unencrypted yet read through getString, which
        // returns the raw text when decryption yields nothing.
        sharedPrefEditor.putString(SharedPrefConstants.MENU_TITLE, value)
        sharedPrefEditor.commit()
    }

    fun getMenuLabelText(): String {
        // Defaults to the HOME constant when no label is stored.
        return getString(SharedPrefConstants.MENU_TITLE, SharedPrefConstants.HOME)
    }


    fun saveSeasonTitle(value: String) {
        sharedPrefEditor.putString(SharedPrefConstants.SEASON_TITLE, value)
        sharedPrefEditor.commit()
    }

    fun getSeasonTitle(): String {
        return getString(SharedPrefConstants.SEASON_TITLE, "")
    }

    fun saveAssetName(value: String) {
        sharedPrefEditor.putString(SharedPrefConstants.ASSET_NAME, value)
        sharedPrefEditor.commit()
    }

    fun getAssetName(): String {
        return getString(SharedPrefConstants.ASSET_NAME, "")
    }

    fun saveLastApiHitForRecommendation(value: Long) {
        // Recommendation sync times are stored as unencrypted longs and read back as 0 when unset.
        sharedPrefEditor.putLong(SharedPrefConstants.LAST_SYNC_API_HIT_RECOMMENDATION, value)
        sharedPrefEditor.commit()
    }

    fun getLastApiHitForRecommendation(): Long {
        return sharedPrefs.getLong(SharedPrefConstants.LAST_SYNC_API_HIT_RECOMMENDATION, 0)
    }

    fun saveLastApiHitForRefreshRecommendation(value: Long) {
        sharedPrefEditor.putLong(SharedPrefConstants.LAST_SYNC_API_HIT_REFRESH_RECOMMENDATION, value)
        sharedPrefEditor.commit()
    }

    fun getLastApiHitForRefreshRecommendation(): Long {
        return sharedPrefs.getLong(SharedPrefConstants.LAST_SYNC_API_HIT_REFRESH_RECOMMENDATION, 0)
    }

    fun setReminderFiveMinBeforeTime(name: String) {
        setString("five_min_Before",name)
    }

    fun getReminderFiveMinBeforeTime():String{
       return getString("five_min_Before","")!!
    }
    fun setReminderId(id: String,reminderValue:Boolean) {
        // The key is the prefix plus the id, so id 42 is stored under REMINDER_ID42; unknown ids
        // read as false.
        setBoolean("REMINDER_ID"+id,reminderValue)
    }

    fun getReminderId(id: String):Boolean{
        return getBoolean("REMINDER_ID"+id,false)!!
    }

    fun retrieveInMemoryXppConfig(): XpConfigResponse? {
        // When nothing is stored, the empty string makes Gson return null, so a missing config
        // comes back as null.
        val xppConfigJson = getString(SharedPrefConstants.XPP_CONFIG,"")
        return Gson().fromJson(xppConfigJson, XpConfigResponse::class.java)
    }

    fun storeXppConfig(xppConfigDto: XpConfigResponse?) {
        setString(SharedPrefConstants.XPP_CONFIG,Gson().toJson(xppConfigDto))
    }

    fun getAppLangName(): String {
        // Defaults to the English Android language code when no app language is saved.
        return getString("app_lang", Language.ENGLISH.androidLangCode)
    }

    fun setAppLangName(appLangName: String?) {
        setString("app_lang", appLangName!!);
    }

    fun getLastEpgHitTime() : Long? {
        // The time is stored as encrypted decimal text and parsed back. For example, 1700000000000
        // is saved as that string and returned as the same Long, and an unset key yields 0 from
        // the "0" default.
        return getString("epg_last_api_hit_time","0").toLong()
    }

    fun setLastEpgHitTime(timeInMillis: Long?) {
        setString("epg_last_api_hit_time",timeInMillis.toString())
    }

}
