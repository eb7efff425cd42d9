/*
 * Shows a web page inside a fragment whose toolbar look depends on the build flavor and on how the
 * fragment was created. getInstance packs the URL, an optional title and a toolbar flag into the
 * arguments bundle, and lazy properties read them back on first use. navigationSettings and
 * onViewCreated both branch on that flag and on Flavor.flavor: the first picks the status bar and
 * up-button styling, the second the title's alignment and text style. onViewCreated then sets the
 * toolbar title, sets up the WebView with a progress view and a title listener, and loads the URL.
 * onDestroyView makes the host MainActivity's bottom navigation visible again.
 */
package com.selsalix.motionvibe.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.selsalix.motionvibe.BaseFragment
import com.selsalix.motionvibe.Flavor
import com.selsalix.motionvibe.MainActivity
import com.selsalix.motionvibe.R
import com.selsalix.motionvibe.utils.NavigationSettings
import com.selsalix.motionvibe.utils.checkConnectionAndLoadUrl
import com.selsalix.motionvibe.utils.px
import com.selsalix.motionvibe.utils.setup
import kotlinx.android.synthetic.main.fragment_web_view.*

class WebViewFragment : BaseFragment() {

    // The layout must hold the webview, webviewProgress and webViewProgressCircular views bound
    // through the synthetic import, plus a TextView with id toolbarFragmentTitle that
    // onViewCreated looks up.
    override val layoutId: Int
        get() = R.layout.fragment_web_view

    // Read from arguments once, on first access. It is null when the fragment was built without
    // getInstance.
    private val url: String? by lazy {
        arguments?.getString(KEY_URL)
    }

    // Null when getInstance received a null title, which lets the page's own title fill the
    // toolbar.
    private val title: String? by lazy {
        arguments?.getString(KEY_TITLE)
    }

    // Defaults to false when there are no arguments, so a fragment built directly takes the
    // standard toolbar branch.
    private val hasDifferentToolbar: Boolean by lazy {
        arguments?.getBoolean(KEY_HAS_DIFFERENT_TOOLBAR) ?: false
    }

    // Evaluated once, so the flag, the flavor and the title seen on first access decide the
    // styling for the life of the fragment. A flavor not named in a branch falls to that branch's
    // else case.
    override val navigationSettings: NavigationSettings by lazy {
        if (hasDifferentToolbar) {
            when (Flavor.flavor) {
                Flavor.onelifegoogle -> NavigationSettings(
                    statusBarColor = R.color.black,
                    upButtonTint = -1,
                    tintStatusBar = R.color.black
                )
                Flavor.crossroadfitness -> NavigationSettings(
                    statusBarColor = R.color.accountFragmentBackground,
                    upButtonTint = -1,
                    tintStatusBar = R.color.accountFragmentBackground
                )
                Flavor.newmexicosportswellness -> NavigationSettings(
                    statusBarColor = R.color.newMexicoColor,
                    tintStatusBar = R.color.newMexicoColor
                )
                Flavor.copperunion -> NavigationSettings(
                    statusBarColor = R.color.copperunionBlue,
                    upButtonTint = -1,
                    tintStatusBar = R.color.copperunionBlue
                )
                Flavor.cambridgegroup -> NavigationSettings(
                    statusBarColor = R.color.cambridgeBlue,
                    upButtonTint = -1,
                    tintStatusBar = R.color.cambridgeBlue
                )
                Flavor.ymcaaustin,
                Flavor.ymcamerrimackvalley,
                Flavor.ymcafoothills,
                Flavor.ymcainlandnw -> if (title == "My Activity") {
                    NavigationSettings(
                        statusBarColor = R.color.homeHeaderCheckInColorYMCAAustin,
                        tintStatusBar = R.color.homeHeaderCheckInColorYMCAAustin
                    )
                } else {
                    NavigationSettings(
                        statusBarColor = R.color.homeHeaderCheckInColorYMCAAustin,
                        upButtonIcon = R.drawable.ic_up_arrow,
                        tintStatusBar = R.color.homeHeaderCheckInColorYMCAAustin
                    )
                }
                // Unlike the default case, these two pass a color resource as the up-button tint
                // rather than -1.
                Flavor.ymcaoldcolony,
                Flavor.ymcacentralny -> NavigationSettings(
                    statusBarColor = R.color.mainBottomNavColor,
                    upButtonTint = R.color.white,
                    tintStatusBar = R.color.mainBottomNavColor
                )
                else -> NavigationSettings(
                    statusBarColor = R.color.mainBottomNavColor,
                    upButtonTint = -1,
                    tintStatusBar = R.color.mainBottomNavColor
                )
            }
        } else {
            when (Flavor.flavor) {
                // Without the flag, every flavor gets the ic_up_arrow icon. These three add a
                // black status bar and a white tint, and all others use colorPrimary.
                Flavor.ymcaoldcolony,
                Flavor.ymcacentralny,
                Flavor.ymcatulsa -> NavigationSettings(
                    upButtonIcon = R.drawable.ic_up_arrow,
                    statusBarColor = R.color.black,
                    tintStatusBar = R.color.black,
                    upButtonTint = R.color.white
                )
                else -> NavigationSettings(upButtonIcon = R.drawable.ic_up_arrow, statusBarColor = R.color.colorPrimary)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Branches on the same flag and flavor as navigationSettings, so the title styling here
        // pairs with the colors chosen there.
        if (hasDifferentToolbar) {
            when (Flavor.flavor) {
                Flavor.onelifegoogle,
                Flavor.crossroadfitness,
                Flavor.copperunion,
                Flavor.newmexicosportswellness,
                Flavor.merritgoogle,
                Flavor.fitnessedge -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).setTextAppearance(R.style.toolbarFragmentTitleText)
                    // Only this group gets extra bottom padding: 8 converted through the px
                    // extension and truncated to Int.
                    requireView().findViewById<View>(R.id.toolbarFragmentTitle).setPadding(0, 0, 0, 8.px.toInt())
                }
                Flavor.cambridgegroup,
                Flavor.ymcainlandnw,
                Flavor.ymcaaustin,
                Flavor.ymcafoothills,
                Flavor.ymcamerrimackvalley -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).setTextAppearance(R.style.toolbarFragmentTitleText)
                }
                Flavor.ymcaoldcolony,
                Flavor.ymcacentralny -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).setTextAppearance(R.style.toolbarFragmentTitleText)
                }
                else -> {
                    // Other flavors with the flag keep the default text appearance and only change
                    // the title's alignment.
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER
                }
            }
        } else {
            when (Flavor.flavor) {
                Flavor.ymcaoldcolony,
                Flavor.ymcacentralny -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).setTextAppearance(R.style.toolbarFragmentTitleText)
                }
                Flavor.ymcatulsa -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).setTextAppearance(R.style.toolbarFragmentTitleText)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.START
                    requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).gravity = Gravity.CENTER_VERTICAL
                }
            }
        }
        // With a null title, the toolbar first shows the URL, or an empty string when the URL is
        // null too, until a page reports its title.
        if (title == null) {
            setToolbarTitle(url ?: "")
        } else {
            setToolbarTitle(title.toString())
        }
        // Exact string match: these two titles use the circular progress view and fullScreen mode,
        // and every other title uses webviewProgress.
        if (title == "My Activity" || title == "Activity") {
            webview.setup(
                webViewProgressCircular,
                fullScreen = true,
                titleListener = { _, pageTitle ->
                    if (title == null) {
                        // A page title replaces the toolbar text only when no title argument was
                        // given. Otherwise each callback writes the fixed title again.
                        setToolbarTitle(pageTitle)
                    } else {
                        setToolbarTitle(title.toString())
                    }
                }
            )
        } else {
            webview.setup(
                webviewProgress,
                titleListener = { _, pageTitle ->
                    if (title == null) {
                        setToolbarTitle(pageTitle)
                    } else {
                        setToolbarTitle(title.toString())
                    }
                }
            )
        }

        // A null url is passed on as an empty string.
        webview.checkConnectionAndLoadUrl(url ?: "")
        // DOM storage and JavaScript are switched on for this WebView in every flavor and for
        // every title.
        webview.settings.domStorageEnabled = true
        webview.settings.javaScriptEnabled = true
    }

    // The cast throws ClassCastException if the host activity is not MainActivity. Each time this
    // view is torn down, the bottom navigation is made visible.
    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MainActivity).showBottomNavigation(true)
    }

    companion object {
        /**
         * Public so other code can read the same argument keys. KEY_HAS_DIFFERENT_TOOLBAR stays
         * private, so outside this class only getInstance sets the toolbar flag by this constant.
         */
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        private const val KEY_HAS_DIFFERENT_TOOLBAR = "differentToolbar"

        /**
         * Stores the title even when it is null, so the title property then reads null and the URL
         * or the page title fills the toolbar.
         */
        fun getInstance(url: String, title: String?, differentToolbar: Boolean = false): WebViewFragment {
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            bundle.putString(KEY_TITLE, title)
            bundle.putBoolean(KEY_HAS_DIFFERENT_TOOLBAR, differentToolbar)
            fragment.arguments = bundle
            return fragment
        }
    }
}
