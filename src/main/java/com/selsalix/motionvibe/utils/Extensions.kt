/*
 * These are WebView helpers. setup wires a progress bar and a title callback into the WebView's
 * clients, and checkConnectionAndLoadUrl loads only when a network is connected. Call setup before
 * loading so that progress reports reach the bar.
 */
package com.selsalix.motionvibe.utils

import android.content.res.Resources
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import com.selsalix.motionvibe.R

/** dp to pixels. */
val Number.px: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density

/** Shows [progress], and hides a [fullScreen] page, until the page has loaded. */
fun WebView.setup(progress: ProgressBar, fullScreen: Boolean = false, titleListener: (WebView, String) -> Unit) {
    progress.visibility = View.VISIBLE
    if (fullScreen) visibility = View.INVISIBLE
    // Setting any WebViewClient makes links open inside this WebView rather than in another app.
    webViewClient = WebViewClient()
    webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress.progress = newProgress
            // Only exactly 100 ends loading. A value of 40 just moves the bar, while 100 hides the
            // bar and makes the page visible, whether or not fullScreen hid it.
            if (newProgress == 100) {
                progress.visibility = View.GONE
                view.visibility = View.VISIBLE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) = titleListener(view, title)
    }
}

/** Loads [url] when the device has a connection, else tells the user. */
fun WebView.checkConnectionAndLoadUrl(url: String) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    // activeNetworkInfo is null when there is no network, and == true treats that as offline.
    if (connectivity.activeNetworkInfo?.isConnected == true) {
        loadUrl(url)
    } else {
        Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show()
    }
}
