/*
 * Declares suspend calls that fetch the category menu and the tab configuration, each returning
 * the raw Retrofit Response.
 */
package com.dalbenix.api

import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.api.responses.TabsAndMiscItemsResponse
import retrofit2.Response

interface ApiHelper {
    suspend fun getCategories(): Response<List<CategoryItemResponse>>
    suspend fun getTabAndMiscConfig(): Response<TabsAndMiscItemsResponse>
}
