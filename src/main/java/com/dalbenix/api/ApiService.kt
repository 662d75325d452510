/*
 * Retrofit GET endpoints, relative to the base URL, for the menu list and the tab configuration.
 * Wrapping results in Response returns non-success statuses instead of throwing.
 */
package com.dalbenix.api

import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.api.responses.TabsAndMiscItemsResponse
import retrofit2.Response
import retrofit2.http.GET

interface ApiService {
    @GET("dq_cache/api/app_menu.json")
    suspend fun getCategories(): Response<List<CategoryItemResponse>>

    @GET("dq_cache/api/app_tab_and_push.json")
    suspend fun getTabsAndMiscConfig(): Response<TabsAndMiscItemsResponse>
}
