/*
 * Parses URIs without throwing, rewrites them to https, and checks whether a URI's host equals, or
 * is a subdomain of, given base URLs; the extension functions delegate to the object.
 */
package com.dalbenix.utils

import android.net.Uri

object UriUtils {




    fun safeParse(uri: String, fallback: Uri = Uri.EMPTY): Uri = try {
        Uri.parse(uri)
    } catch (e: Exception){ fallback }

    fun normaliseUri(uri: Uri): String {
        return when {
            // http and https URIs are returned unchanged.
            Regex("https?").matches(uri.scheme ?: "") -> uri.toString()
            // When the authority matches the site URL's authority, only the scheme is replaced,
            // and the rest of the URI is kept.
            uri.authority == safeParse(System.getProperty("news.site_url", "https://broadcaster.example")).authority -> {
                uri.buildUpon().scheme("https").build().toString()
            }
            else -> Regex("(\\w+)://(.*)").replace(uri.toString(), "https://$2")
        }
    }


    fun uriBelongsToAny(uri: Uri, vararg baseUrls: String): Boolean = uri.authority.orEmpty().let {
        authority -> baseUrls.any { base ->
            val baseAuthority = safeParse(base).authority.orEmpty()
            baseAuthority.isNotEmpty() &&
                (authority == baseAuthority || authority.endsWith(".$baseAuthority"))
        }
    }

    /**
     * False for null or a blank scheme.
     */
    fun isLegal(uri: Uri?): Boolean = uri?.scheme.orEmpty().isNotBlank()
}

fun Uri?.isLegal(): Boolean = UriUtils.isLegal(this)

fun Uri.belongsToAny(vararg baseUrls: String): Boolean = UriUtils.uriBelongsToAny(this, *baseUrls)
