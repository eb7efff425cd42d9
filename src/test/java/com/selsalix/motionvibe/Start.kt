/*
 * Launches MainActivity from system properties, prints the resulting web settings, colours and
 * visible views, plays the page finishing, and presses up when an up icon exists. The top-level
 * helpers are shared with WebViewFragmentTest. launch runs the activity to resumed and drains the
 * main looper, reportPage plays the web engine's callbacks, and pressUp clicks the toolbar's up
 * button. goOffline must run before launch, and reportPage must run after it.
 */
package com.selsalix.motionvibe

import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.*
import com.selsalix.motionvibe.ui.fragment.WebViewFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's start; see README. */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        // Unset properties give null, so a missing url reaches MainActivity as an empty string.
        val property: (String) -> String? = System::getProperty
        // The connection is checked while launch loads the page, so going offline afterwards would
        // change nothing.
        if (property("offline") == "true") goOffline()
        val activity = launch(property("url"), property("title"), property("differentToolbar") == "true")
        // Drops the alpha byte, so 0xFF123456 prints as #123456.
        val hex = { color: Int -> String.format("#%06X", color and 0xFFFFFF) }
        val icon = activity.toolbar.navigationIcon
        val settings = activity.webView.settings
        println("flavor ${Flavor.flavor}, loaded url ${shadowOf(activity.webView).lastLoadedUrl}, toast ${ShadowToast.getTextOfLatestToast()}, javascript ${settings.javaScriptEnabled}, dom storage ${settings.domStorageEnabled}")
        println("status bar ${hex(activity.window.statusBarColor)}, toolbar ${hex((activity.toolbar.background as ColorDrawable).color)}")
        println("up icon ${icon != null}, tint ${(icon?.colorFilter as? PorterDuffColorFilter)?.color?.let(hex)}")
        printScreen(activity)
        println("-- the page reports its title and progress 100")
        reportPage(activity, property("pageTitle") ?: "")
        printScreen(activity)
        // Without an up icon the toolbar has no ImageButton, and the first call in pressUp would
        // throw NoSuchElementException.
        if (icon == null) return
        pressUp(activity)
        println("-- up pressed: bottom navigation shown ${activity.shown(R.id.bottomNavigation)}")
    }

    private fun printScreen(activity: MainActivity) {
        println("title \"${activity.titleView.text}\", gravity ${Gravity.toString(activity.titleView.gravity)}")
        println("shown: circular progress, linear progress, page ${activity.progressViewsAndPage()}, " +
            "bottom navigation ${activity.shown(R.id.bottomNavigation)}")
    }
}

fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
    .setActiveNetworkInfo(null)

fun launch(url: String?, title: String?, differentToolbar: Boolean = false): MainActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(WebViewFragment.KEY_URL, url).putExtra(WebViewFragment.KEY_TITLE, title)
        .putExtra("differentToolbar", differentToolbar)
    // setup drives the activity through create, start and resume. idle then runs queued
    // main-looper work such as the fragment transaction commit.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

val MainActivity.webView: WebView get() = findViewById(R.id.webview)
val MainActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val MainActivity.titleView: TextView get() = findViewById(R.id.toolbarFragmentTitle)

/**
 * INVISIBLE and GONE both count as not shown.
 */
fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun MainActivity.progressViewsAndPage() =
    listOf(shown(R.id.webViewProgressCircular), shown(R.id.webviewProgress), shown(R.id.webview))

/** The web engine's part, once the page has loaded. */
fun reportPage(activity: MainActivity, pageTitle: String) {
    // Calls the chrome client's callbacks directly instead of loading a page. The title comes
    // first, then progress 100, which ends the loading state.
    activity.webView.webChromeClient!!.onReceivedTitle(activity.webView, pageTitle)
    activity.webView.webChromeClient!!.onProgressChanged(activity.webView, 100)
}

fun pressUp(activity: MainActivity) {
    (0 until activity.toolbar.childCount).map(activity.toolbar::getChildAt).first { it is ImageButton }.performClick()
    idle()
}
