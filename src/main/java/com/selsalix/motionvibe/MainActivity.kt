/*
 * Hosts one WebViewFragment built from the launching intent's extras and lets fragments show or
 * hide the bottom navigation.
 */
package com.selsalix.motionvibe

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.selsalix.motionvibe.ui.fragment.WebViewFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            val page = WebViewFragment.getInstance(
                intent.getStringExtra(WebViewFragment.KEY_URL) ?: "",
                intent.getStringExtra(WebViewFragment.KEY_TITLE),
                intent.getBooleanExtra("differentToolbar", false)
            )
            // The page goes on the back stack, so back pops it and the activity stays open.
            supportFragmentManager.beginTransaction().replace(R.id.container, page).addToBackStack(null).commit()
            showBottomNavigation(false)
        }
    }

    fun showBottomNavigation(show: Boolean) {
        // GONE frees the bar's space, while INVISIBLE would keep it.
        findViewById<View>(R.id.bottomNavigation).visibility = if (show) View.VISIBLE else View.GONE
    }
}
