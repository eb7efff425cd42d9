package com.selsalix.motionvibe.utils

/** Colour and drawable resource ids for a fragment's window and toolbar; a tint of -1 means no tint. */
data class NavigationSettings(
    val statusBarColor: Int,
    val upButtonIcon: Int? = null,
    val upButtonTint: Int = -1,
    val tintStatusBar: Int = -1
)
