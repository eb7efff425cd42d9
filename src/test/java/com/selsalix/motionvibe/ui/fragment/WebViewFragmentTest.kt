/*
 * Pins the web page screen's behaviour through MainActivity. Each case launches with chosen extras
 * and optionally plays the page finishing with reportPage. It then checks the loaded URL, toast,
 * title, progress and page visibility, window and toolbar colours, and up navigation. Robolectric
 * resets the application for every test, so goOffline in one case doesn't reach the others.
 */
package com.selsalix.motionvibe.ui.fragment

import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import com.selsalix.motionvibe.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private val url = "https://example.org/a"

    @Test
    fun loadsTheUrlWithJavaScriptAndDomStorage() {
        val webView = launch(url, "Classes").webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        // With null extras the URL becomes "" and is still loaded, and the title stays empty.
        val noUrl = launch(null, null)
        assertEquals("", shadowOf(noUrl.webView).lastLoadedUrl)
        assertEquals("", noUrl.titleView.text.toString())
    }

    @Test
    fun offlineLoadsNothingAndTellsTheUser() {
        goOffline()
        val activity = launch(url, null)
        // The result is null, not "", because offline loadUrl is never called.
        assertNull(shadowOf(activity.webView).lastLoadedUrl)
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun titleIsTheUrlUntilThePageTitleArrivesUnlessOneIsGiven() {
        val untitled = launch(url, null)
        assertEquals(url, untitled.titleView.text.toString())
        reportPage(untitled, "Page")
        assertEquals("Page", untitled.titleView.text.toString())
        // A given title wins over the title the page reports.
        val titled = launch(url, "Classes")
        reportPage(titled, "Page")
        assertEquals("Classes", titled.titleView.text.toString())
    }

    @Test
    fun activityTitlesHideThePageBehindTheCircularProgressUntilLoaded() {
        // Each title pairs with whether the circular spinner shows. "My Activity" and "Activity"
        // give [true, false, false], which hides the page. "Classes" gives [false, true, true],
        // which shows the linear bar over a visible page. After reportPage every case is [false,
        // false, true].
        for ((title, shown) in listOf("My Activity" to true, "Activity" to true, "Classes" to false)) {
            val activity = launch(url, title)
            assertEquals(listOf(shown, !shown, !shown), activity.progressViewsAndPage())
            reportPage(activity, "Page")
            assertEquals(listOf(false, false, true), activity.progressViewsAndPage())
        }
    }

    @Test
    fun navigationSettingsStyleTheWindowAndToolbar() {
        for ((differentToolbar, title) in listOf(false to "Classes", true to "Classes", true to "My Activity")) {
            val activity = launch(url, title, differentToolbar)
            // Reads the settings the fragment really used, so the expectations follow whatever it
            // chose. fragments[0] is the one page MainActivity added.
            val settings = (activity.supportFragmentManager.fragments[0] as WebViewFragment).navigationSettings
            // Mirrors BaseFragment: a -1 tint keeps the layout's background, which is expected
            // here to be colorPrimary.
            val toolbarColor = if (settings.tintStatusBar == -1) R.color.colorPrimary else settings.tintStatusBar
            assertEquals(activity.getColor(settings.statusBarColor), activity.window.statusBarColor)
            assertEquals(activity.getColor(toolbarColor), (activity.toolbar.background as ColorDrawable).color)
            assertEquals(settings.upButtonIcon != null, activity.toolbar.navigationIcon != null)
            // Built the way BaseFragment builds it, and null when the tint is -1, so an untinted
            // icon must carry no filter.
            val tint = settings.upButtonTint.takeIf { it != -1 }
                ?.let { PorterDuffColorFilter(activity.getColor(it), PorterDuff.Mode.SRC_IN) }
            activity.toolbar.navigationIcon?.let { assertEquals(tint, it.colorFilter) }
            assertEquals(Gravity.CENTER_VERTICAL, activity.titleView.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        }
    }

    @Test
    fun upLeavesThePageAndShowsTheBottomNavigation() {
        val activity = launch(url, "Classes")
        assertFalse(activity.shown(R.id.bottomNavigation))
        pressUp(activity)
        // Up pops the only fragment but keeps the activity.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        assertTrue(activity.shown(R.id.bottomNavigation))
    }
}
