package com.elrarex.footballdb

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The README's start: launches MainActivity on the stand-in and prints what its screen shows.
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = App.start()
        // With no action bar the safe call yields null and "null" is printed.
        println(activity.supportActionBar?.title)
        App.texts(activity.window.decorView).filter { it.isNotBlank() }.forEach { println(it) }
    }
}
