/*
 * Provides test helpers that drive the app under Robolectric. They launch activities against the
 * base URL from TheSportsDbStandIn, poll until text appears, select tabs, scroll lists, call the
 * refresh listener and collect visible text. Requests run on real background threads. For that
 * reason, every wait alternates between advancing the main looper's clock by 10 ms and sleeping 10
 * ms, up to 20 seconds. Tests begin with start(), then call the other helpers on the returned
 * activity or on activities they launch from captured intents.
 */
package com.elrarex.footballdb

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elrarex.footballdb.activity.MainActivity
import com.elrarex.footballdb.utils.MyDatabaseOpenHelper
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import thesportsdb.TheSportsDbStandIn
import java.time.Duration

// Starts the app the way its host does: the stand-in for TheSportsDB, Picasso's provider, then the activity.
object App {

    fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T {
        // The property is set before the activity is built, so the very first requests already use
        // this base URL.
        System.setProperty("footballdb.api.url", TheSportsDbStandIn.start())
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // setup() takes the activity through create, start and resume before returning it, so its
        // views exist when the helpers search them.
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    // A new user's start: no favorites yet (the database helper is a singleton that outlives a test)
    fun start(): MainActivity {
        // The private static field is read by reflection. Closing the held helper and nulling the
        // field makes the next database use open a new helper, instead of reusing one left over
        // from an earlier test.
        val instance = MyDatabaseOpenHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as MyDatabaseOpenHelper?)?.close()
        instance.set(null, null)
        // The text "Description" is the sign that the start screen's league details have loaded.
        return launch(MainActivity::class.java).also { waitFor(it, "Description") }
    }

    // Runs the main looper until the text shows on the screen (requests run on real threads meanwhile)
    fun waitFor(activity: Activity, text: String): View =
        waitUntil({ "\"$text\" not shown; screen: ${texts(activity.window.decorView)}" }) { find(activity.window.decorView, text) }

    /**
     * Fails with failure() once 20 seconds pass without check() returning non-null. The
     * one-argument call check() is the lambda parameter. The two-argument call check(cond,
     * failure) resolves to Kotlin's stdlib check, which throws IllegalStateException.
     */
    private fun <T> waitUntil(failure: () -> String, check: () -> T?): T {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The check runs after the looper step, so results posted by background threads are
            // handled before the screen is inspected.
            check()?.let { return it }
            check(System.currentTimeMillis() < end, failure)
            Thread.sleep(10)
        }
    }

    /**
     * Waits a fixed 50 rounds, roughly half a second of looper time plus sleeps. It is for actions
     * that have no text to wait for.
     */
    fun idle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun tab(activity: Activity, name: String) {
        // Searches every TabLayout in the window and selects the first tab whose text matches
        // exactly. If no tab matches, it does nothing and raises no error.
        tabs(activity.window.decorView).forEach { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.find { it.text == name }?.select()
        }
        idle()
    }

    /**
     * Clicks the matching TextView itself, so only a listener on that exact view fires; a listener
     * on a parent row does not.
     */
    fun click(activity: Activity, text: String) = waitFor(activity, text).performClick()

    // The row of a list that shows the text, scrolling the list down to it as a user would
    fun item(activity: Activity, listId: Int, text: String): View {
        // Index of the next adapter position to scroll to; it advances by one on each poll that
        // finds no matching row.
        var position = 0
        return waitUntil({ "no row shows \"$text\"; screen: ${texts(activity.window.decorView)}" }) {
            // While the list is not yet in the view tree, for example before its tab page exists,
            // the poll returns null and keeps waiting.
            val list = activity.findViewById<RecyclerView?>(listId) ?: return@waitUntil null
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, text) != null }
            // Elvis binds tighter than <, so a list with no adapter compares against 0 and never
            // scrolls. For example, if the row is at position 30 and rows 0 to 9 are attached,
            // each miss scrolls one step further until the row is attached and found. Once
            // position reaches itemCount, polling continues without scrolling until the timeout.
            if (row == null && position < list.adapter?.itemCount ?: 0) list.scrollToPosition(position++)
            row
        }
    }

    // What a swipe down on the list does
    fun refresh(activity: Activity) {
        // The listener the screen registered is read by reflection and called directly. This runs
        // the same refresh a swipe would, without any spinner animation.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(activity.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    /**
     * Collects texts depth-first in child order. Hidden views and all their children are skipped.
     * Empty texts are kept, which lets tests assert "" for an unplayed score. Buttons are
     * TextViews, so their labels are included.
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first visible TextView whose whole text equals the given text, searching
     * depth-first. A partial match does not count.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Unlike texts and find, this ignores visibility, so tab bars on hidden pages are searched
     * too.
     */
    private fun tabs(view: View): List<TabLayout> = when (view) {
        is TabLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { tabs(view.getChildAt(it)) }
        else -> emptyList()
    }
}
