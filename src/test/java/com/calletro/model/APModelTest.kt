/*
 * Checks how APModel builds public page URLs from numeric ids and recognises them, and how
 * APCategory parsed from JSON reads boolean extensions and falls back between colours.
 */
package com.calletro.model

import com.calletro.app.APProperties
import com.calletro.genericapp.application.GenericApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class APModelTest {

    @Test
    fun publicPagesUseBase32IdsUnderOneLetterPaths() {
        // 1000 = 31×32 + 8, and in base 32 the digits 31 and 8 are written "v" and "8". The false
        // flag selects the "v/" path and true selects "c/".
        assertEquals(APProperties.PUBLIC_PAGE_HOST + "v/v8", APModel.getPublicPageUrl("1000", false))
        assertEquals(APProperties.PUBLIC_PAGE_HOST + "c/v8", APModel.getPublicPageUrl("1000", true))
        assertEquals(APProperties.PUBLIC_PAGE_HOST + "a/1", APModel.getPublicPageUrl("1", APModel.PublicPageType.app))
        // A non-numeric id cannot be converted, so no URL is produced.
        assertNull(APModel.getPublicPageUrl("x1", false))
        assertTrue(APModel.isPublicPage(APProperties.PUBLIC_PAGE_HOST + "c/v8"))
        // Recognition depends on the one-letter path segment, not the host, so "v" passes and "x"
        // does not.
        assertTrue(APModel.isPublicPage("http://publicpages.example/v/1"))
        assertFalse(APModel.isPublicPage("http://publicpages.example/x/1"))
    }

    @Test
    fun extensionsAndColourFallBackAsDocumented() {
        val category = com.calletro.util.serialization.SerializationUtils.fromJson(
            """{"extensions":"{\"flag\":\"1\",\"n\":1}","show_category":{"color":""},"top_level_category":{"color":"#112233"}}""",
            APCategory::class.java)
        assertTrue(category.getBooleanExtension("flag"))
        assertFalse(category.getBooleanExtension("n"))
        // The empty show colour does not count, so the top-level category's colour is used
        // instead.
        assertEquals("#112233", category.getColor())
    }
}
