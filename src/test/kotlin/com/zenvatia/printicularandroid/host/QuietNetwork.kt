package com.zenvatia.printicularandroid.host

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** Robolectric calls this before it sets up each test's Application: earlier tests' requests finish first. */
class QuietNetwork : TestEnvironmentLifecyclePlugin {
    /**
     * This waits up to quiet's default of ten seconds.
     */
    override fun onSetupApplicationState() = AppHost.quiet()
}
