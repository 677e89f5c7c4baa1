package com.android.pyaoyue.app

/**
 * Base of the Kotlin side's screens that take status bar settings: [statusBar] is the status bar colour
 * resource, or the view that lies under the status bar (-1: none), and [fullScreen] asks for the content
 * under the status bar.
 * Everything else is [BaseActivity2]'s.
 */
abstract class BaseActivity(layout: Int, statusBar: Int = -1, val fullScreen: Boolean = false) :
    BaseActivity2(layout, statusBar)
