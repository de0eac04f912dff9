// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

interface ChildLayoutParams<LP : ViewGroup.LayoutParams> {
    fun newChildLayoutParams(width: Int, height: Int): LP

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: LP.() -> Unit = {}): T {
        val params = newChildLayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

class AnkoContext<out T>(val ctx: Context, val owner: T, private val setContentView: Boolean) :
        ViewManager, ChildLayoutParams<ViewGroup.MarginLayoutParams> {
    var view: View? = null
        private set

    override fun newChildLayoutParams(width: Int, height: Int) = ViewGroup.MarginLayoutParams(width, height)

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(this.view == null) { "AnkoContext already has a view" }
        if (params != null) view.layoutParams = params
        this.view = view
        if (setContentView && owner is Activity) owner.setContentView(view)
    }

    /**
     * Here, moving or removing the root only updates or clears it. Anko's AnkoContext throws
     * UnsupportedOperationException for both calls.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (this.view === view) this.view = null
    }

    companion object {
        /**
         * This stub accepts a null Context and fails with IllegalArgumentException at run time.
         * Anko's create takes a non-null Context.
         */
        fun <T> create(ctx: Context?, owner: T, setContentView: Boolean = false): AnkoContext<T> =
                AnkoContext(requireNotNull(ctx) { "AnkoContext needs a Context" }, owner, setContentView)
    }
}

fun <V : View> ViewManager.ankoView(factory: (Context) -> V, init: V.() -> Unit): V {
    val context = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or an AnkoContext")
    }
    val view = factory(context)
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, view.layoutParams)
    return view
}

open class AnkoLinearLayout(ctx: Context) : LinearLayout(ctx), ChildLayoutParams<LinearLayout.LayoutParams> {
    override fun newChildLayoutParams(width: Int, height: Int) = LinearLayout.LayoutParams(width, height)
}

open class AnkoRelativeLayout(ctx: Context) : RelativeLayout(ctx), ChildLayoutParams<RelativeLayout.LayoutParams> {
    override fun newChildLayoutParams(width: Int, height: Int) = RelativeLayout.LayoutParams(width, height)
}

fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView({ TextView(it) }, init)

fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView({ ImageView(it) }, init)

fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView({ ProgressBar(it) }, init)

fun ViewManager.linearLayout(init: AnkoLinearLayout.() -> Unit = {}): AnkoLinearLayout =
        ankoView({ AnkoLinearLayout(it) }, init)

fun ViewManager.verticalLayout(init: AnkoLinearLayout.() -> Unit = {}): AnkoLinearLayout =
        ankoView({ AnkoLinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

fun ViewManager.relativeLayout(init: AnkoRelativeLayout.() -> Unit = {}): AnkoRelativeLayout =
        ankoView({ AnkoRelativeLayout(it) }, init)
