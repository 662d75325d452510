/*
 * Carries the full ArrayList<AssetHistory> type for Gson despite generic erasure.
 */
package com.dalbenix.sott.utils

import com.google.gson.reflect.TypeToken
import com.kaltura.client.types.AssetHistory

class ContinueWatchingTypeToken : TypeToken<ArrayList<AssetHistory>>()
