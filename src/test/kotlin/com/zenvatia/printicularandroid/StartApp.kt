package com.zenvatia.printicularandroid

import com.zenvatia.printicularandroid.host.AppHost
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): `mvn -B test -Dtest=StartApp`. Starts the stand-in API server, points the app at it, starts
 * the launcher activity from the manifest with the app's real Application, follows the screens it opens until the
 * one after the splash shows, prints them and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            println("stand-in API server: " + AppHost.server().baseUrl())
        }
    }

    @Test
    fun start() {
        var activity = AppHost.launch(AppHost.launcherIntent())
        println("started: " + activity.javaClass.name)
        // the splash, and any screen that hands on at once, lead to the first screen that stays
        while (activity.javaClass.simpleName.startsWith("Splash") || AppHost.settleUntil(3000) { activity.isFinishing }) {
            // This stops with the screen's name rather than looping when a finishing screen opened
            // nothing.
            activity = AppHost.nextActivity() ?: error(activity.javaClass.simpleName + " opened no screen")
            println("started: " + activity.javaClass.name)
        }
        // Two more seconds let late answers fill the screen before it is read and drawn.
        AppHost.settle(2000)
        println("shows: " + AppHost.texts(activity))
        println("screenshot: " + AppHost.savePng(activity, "start").absolutePath)
    }
}
