/*
 * Inflates the subclass's layout and then, once the view exists, applies navigationSettings. These
 * settings set the status bar colour on the activity window, an optional toolbar background, and
 * an optional tinted up icon that triggers the activity's back press. Subclasses supply layoutId
 * and may override navigationSettings. The layout must hold a Toolbar with id toolbar.
 */
package com.selsalix.motionvibe

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toolbar
import androidx.fragment.app.Fragment
import com.selsalix.motionvibe.utils.NavigationSettings

/** Inflates [layoutId] and styles the window and the toolbar from [navigationSettings]. */
abstract class BaseFragment : Fragment() {

    abstract val layoutId: Int

    open val navigationSettings = NavigationSettings(statusBarColor = R.color.colorPrimary)

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settings = navigationSettings
        val context = requireContext()
        requireActivity().window.statusBarColor = context.getColor(settings.statusBarColor)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // A value of -1 keeps the toolbar background that the layout gives it.
        if (settings.tintStatusBar != -1) toolbar.setBackgroundColor(context.getColor(settings.tintStatusBar))
        settings.upButtonIcon?.let {
            // mutate gives this icon its own state, so the colour filter doesn't tint other
            // drawables loaded from the same resource.
            val icon = context.getDrawable(it)!!.mutate()
            if (settings.upButtonTint != -1) {
                icon.colorFilter = PorterDuffColorFilter(context.getColor(settings.upButtonTint), PorterDuff.Mode.SRC_IN)
            }
            toolbar.navigationIcon = icon
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
    }

    /**
     * requireView throws before the view is created or after it is destroyed.
     */
    fun setToolbarTitle(title: String) {
        requireView().findViewById<TextView>(R.id.toolbarFragmentTitle).text = title
    }
}
