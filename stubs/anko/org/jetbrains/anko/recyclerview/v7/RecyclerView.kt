// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.ankoView

fun ViewManager.recyclerView(init: RecyclerView.() -> Unit = {}): RecyclerView = ankoView({ RecyclerView(it) }, init)
