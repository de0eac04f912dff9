// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.ChildLayoutParams
import org.jetbrains.anko.ankoView

open class AnkoNestedScrollView(ctx: Context) : NestedScrollView(ctx), ChildLayoutParams<FrameLayout.LayoutParams> {
    override fun newChildLayoutParams(width: Int, height: Int) = FrameLayout.LayoutParams(width, height)
}

open class AnkoSwipeRefreshLayout(ctx: Context) : SwipeRefreshLayout(ctx), ChildLayoutParams<FrameLayout.LayoutParams> {
    override fun newChildLayoutParams(width: Int, height: Int) = FrameLayout.LayoutParams(width, height)
}

fun ViewManager.nestedScrollView(init: AnkoNestedScrollView.() -> Unit = {}): AnkoNestedScrollView =
        ankoView({ AnkoNestedScrollView(it) }, init)

fun ViewManager.swipeRefreshLayout(init: AnkoSwipeRefreshLayout.() -> Unit = {}): AnkoSwipeRefreshLayout =
        ankoView({ AnkoSwipeRefreshLayout(it) }, init)

fun SwipeRefreshLayout.onRefresh(action: () -> Unit) = setOnRefreshListener { action() }
