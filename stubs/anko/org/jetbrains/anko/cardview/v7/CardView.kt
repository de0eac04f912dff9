// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.cardview.v7

import android.content.Context
import android.support.v7.widget.CardView
import android.view.ViewManager
import android.widget.FrameLayout
import org.jetbrains.anko.ChildLayoutParams
import org.jetbrains.anko.ankoView

open class AnkoCardView(ctx: Context) : CardView(ctx), ChildLayoutParams<FrameLayout.LayoutParams> {
    override fun newChildLayoutParams(width: Int, height: Int) = FrameLayout.LayoutParams(width, height)
}

fun ViewManager.cardView(init: AnkoCardView.() -> Unit = {}): AnkoCardView = ankoView({ AnkoCardView(it) }, init)
