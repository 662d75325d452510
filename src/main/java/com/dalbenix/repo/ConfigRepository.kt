/*
 * Loads the app's startup configuration from two API calls that run concurrently. One call returns
 * categories; the other returns tabs, push categories, the interstitial limit and the minimum
 * version. The results are merged into one AppConfig, which is kept in appConfig. Tab and category
 * URLs are resolved against a prefix, and each tab icon is preloaded through Coil, with its
 * memory-cache key stored in the tab model. Every failure is logged and rethrown, and appConfig
 * must be set by fetchConfig or restore before it is read.
 */
package com.dalbenix.repo

import android.content.Context
import coil.imageLoader
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import com.dalbenix.api.ApiHelper
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.api.responses.PushNotificationConfigApiItem
import com.dalbenix.api.responses.TabApiItem
import com.dalbenix.model.AdConfigModel
import com.dalbenix.model.AdParams
import com.dalbenix.model.AppConfig
import com.dalbenix.model.CustomParams
import com.dalbenix.model.HeaderType
import com.dalbenix.model.PushCategoryConfigModel
import com.dalbenix.model.TabsModel
import com.dalbenix.dalbenix.R
import com.dalbenix.utils.Chronometer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber

@Singleton
class ConfigRepository @Inject constructor(
    private val context: Context,
    private val apiHelper: ApiHelper
) : ConfigRepoInterface {
    /**
     * Being lateinit, reading this before a successful fetchConfig or a non-null restore throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var appConfig: AppConfig
        private set

    suspend fun fetchConfig(coroutineScope: CoroutineScope): AppConfig {
        try {
            val chronometer = Chronometer(name = "Config")
            // Both requests are started in the caller's scope before either is awaited, so they
            // overlap; if one fails, its await rethrows that exception here.
            val categoriesInfoDeferred = coroutineScope.async {
                fetchCategoriesInfo().also { Timber.v(chronometer.message("Categories fetched")) }
            }
            val tabsDeferred = coroutineScope.async {
                fetchTabsAndMiscConfig().also { Timber.v(chronometer.message("Tabs fetched")) }
            }
            // The tabs result is built with an empty category list, so the copy below is what puts
            // the fetched categories into the config.
            val fetchedConfig = tabsDeferred.await()
            val categories = categoriesInfoDeferred.await()
            // Assigned only after both calls succeed; on any exception the previously held config
            // stays in place.
            appConfig = fetchedConfig.copy(categoriesModel = categories)
            return appConfig
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in fetchConfig")
            throw ex
        }
    }

    private suspend fun fetchCategoriesInfo(): List<CategoryItemResponse> {
        try {
            val catResponse = apiHelper.getCategories()
            if (!catResponse.isSuccessful) {
                Timber.e("Failed error = ${catResponse.errorBody()}")
                // A missing error body becomes an empty message rather than null.
                throw ConfigRepositoryException(error = catResponse.errorBody()?.string().orEmpty())
            }
            Timber.v("Success result data = ${catResponse.body()}")
            // A successful response with a null body yields an empty list, unlike the tabs call,
            // where a null body is an error.
            return catResponse.body()?.let { recursivelyBuildUrl(it) } ?: emptyList()
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in fetchCategoriesInfo")
            throw ex
        }
    }

    private suspend fun fetchTabsAndMiscConfig(): AppConfig {
        try {
            val response = apiHelper.getTabAndMiscConfig()
            // A failed response and a successful one with a null body both end up in the exception
            // below.
            val tabsResponse = response.takeIf { it.isSuccessful }?.body()
            if (tabsResponse == null) {
                val errorBody = response.errorBody()
                Timber.e("Failed error = ${response.errorBody()}")
                throw ConfigRepositoryException(error = errorBody?.string() ?: "Empty response body")
            }
            Timber.v("Success result data = $tabsResponse")
            val tabs = createTabsModel(tapsApiItem = tabsResponse.tabs)
            val pushItems = createPushModel(tabsResponse.rows)
            val appConfig = AppConfig(
                tabsModel = tabs,
                categoriesModel = emptyList(),
                pushConfig = pushItems,
                adConfig = AdConfigModel(
                    tabsResponse.interstitialLimitPerSession
                ),
                minVersion = tabsResponse.minAndroidVersion
            )
            return appConfig
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in fetchTabsInfo")
            throw ex
        }
    }

    private fun createPushModel(tabsResponse: List<PushNotificationConfigApiItem>): List<PushCategoryConfigModel> {
        return tabsResponse.map {
            PushCategoryConfigModel(
                id = it.id,
                displayName = it.displayName,
                enabledByDefault = it.enabledByDefault,
                tags = it.tags
            )
        }
    }

    private suspend fun createTabsModel(tapsApiItem: List<TabApiItem>): List<TabsModel> {
        return tapsApiItem.map {
            // Icons load one tab at a time inside map, so the total time grows with the number of
            // tabs.
            val image = fetchTabImage(it)
            // A null tab URL becomes "", which buildUrl maps to null; absoluteUrl below then falls
            // back to "".
            val buildUrl = buildUrl(it.url ?: "")

            TabsModel(
                tabText = it.title,
                tabUrl = buildUrl,
                tabSemantics = TabSemanticsResolver.resolveTabSemantics(it.id),
                originalImageUrl = it.tabImage,
                drawableUrlInCache = image,
                colorStandard = it.colorStandard,
                colorSelected = it.colorSelected,
                headerType = HeaderType.fromString(it.headerType),
                targetNavModel = TabSemanticsResolver.resolveScreenNavModel(
                    id = it.id,
                    headerType = HeaderType.fromString(it.headerType),
                    adParams = AdParams(
                        interstitialEnabled = it.shouldShowMaavaron,
                        customParams = CustomParams.from(it.customParams)
                    ),
                    absoluteUrl = buildUrl ?: ""
                )
            )
        }
    }

    /**
     * Loads the icon at the tab_icon_size pixel size and returns Coil's memory-cache key, so the
     * UI can read the decoded image from memory; it returns null when loading fails.
     */
    private suspend fun fetchTabImage(tabApiItem: TabApiItem): MemoryCache.Key? {
        val request = ImageRequest.Builder(context)
            .size(context.resources.getDimensionPixelSize(R.dimen.tab_icon_size))
            .scale(Scale.FIT)
            .data(tabApiItem.tabImage)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .build()
        val result = context.imageLoader.execute(request)
        return when (result) {
            is SuccessResult -> {
                result.metadata.memoryCacheKey
            }
            is ErrorResult -> null
        }
    }

    companion object {
        /**
         * The system property, if set, overrides the default prefix.
         */
        private val PREFIX = System.getProperty("news.prefix_url", "https://www.media-site.example")
        private fun String.trimLeadingSlash(): String {
            // Only one leading slash is removed: "//a" becomes "/a".
            return if (startsWith("/")) substringAfter("/") else this
        }

        private fun String.trimTrailingSlash(): String {
            // Only the last slash is removed: "a/b/" becomes "a/b".
            return if (endsWith("/")) substringBeforeLast("/") else this
        }

        fun buildUrl(path: String?, prefix: String = PREFIX): String? {
            return when {
                path.isNullOrEmpty() -> null
                Regex("https?://.+").matches(path) -> path
                else -> "$prefix/" + path.trimLeadingSlash().trimTrailingSlash()
            }
        }

        /**
         * Resolves each category's URL and walks its children to any depth; a null children list
         * stays null.
         */
        private fun recursivelyBuildUrl(categories: List<CategoryItemResponse>): List<CategoryItemResponse> {
            return categories.map {
                val url = buildUrl(it.url)
                it.copy(
                    children = it.children?.let { catItem ->
                        recursivelyBuildUrl(catItem)
                    },
                    url = url
                )
            }
        }
    }

    /**
     * A null argument is ignored, so the current value, or the uninitialized state, is kept.
     */
    fun restore(appConfig: AppConfig?) {
        if (appConfig != null) {
            this.appConfig = appConfig
        }
    }

}
