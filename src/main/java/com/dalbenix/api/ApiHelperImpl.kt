/*
 * Forwards each ApiHelper call unchanged to the injected ApiService and returns its Retrofit
 * Response as is.
 */
package com.dalbenix.api

import javax.inject.Inject

class ApiHelperImpl @Inject constructor(private val apiService: ApiService) : ApiHelper {

    override suspend fun getCategories() = apiService.getCategories()

    override suspend fun getTabAndMiscConfig() = apiService.getTabsAndMiscConfig()
}
