/*
 * Checks that a pager given plain child views turns them into pages, in the order they were added,
 * once it finishes inflation. onFinishInflate is called by hand because the pager is built in
 * code. Afterwards the adapter counts three pages, instantiating page 2 returns the third view,
 * and that view's parent is the pager.
 */
package com.calletro.xray.ui.views

import android.widget.TextView
import com.calletro.genericapp.application.GenericApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J-F-46: a pager whose layout children become its pages once it is inflated. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class DefaultViewPagerTest {
    @Test
    fun childrenFromTheLayoutArePagedInOrder() {
        val context = RuntimeEnvironment.getApplication()
        val pager = DefaultViewPager(context)
        val pages = listOf("one", "two", "three").map { TextView(context).apply { text = it } }
        pages.forEach { pager.addView(it) }
        pager.onFinishInflate()
        assertEquals(3, pager.adapter!!.count)
        assertEquals(pages[2], pager.adapter!!.instantiateItem(pager, 2))
        assertEquals(pager, pages[2].parent)
    }
}
