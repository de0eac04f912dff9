// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import java.io.Serializable

private fun writeOnly(): Nothing = throw UnsupportedOperationException("This property can only be set")

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.singleLine: Boolean
    get() = writeOnly()
    set(value) = setSingleLine(value)

var View.backgroundColor: Int
    get() = writeOnly()
    set(value) = setBackgroundColor(value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var ImageView.imageResource: Int
    get() = writeOnly()
    set(value) = setImageResource(value)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = writeOnly()
    set(value) = setMargins(value, value, value, value)

fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)

fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)

fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)

fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)

fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)

fun RelativeLayout.LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)

fun RelativeLayout.LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)

inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    putExtras(intent, params)
    // This stub adds FLAG_ACTIVITY_NEW_TASK for a non-Activity Context. Anko's startActivity adds
    // no flag; it offers newTask for that.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

@PublishedApi
internal fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    for ((key, value) in params) {
        // Only null, String and Serializable values are accepted here. Anko also takes Bundle,
        // Parcelable and array extras.
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has an unsupported type ${value.javaClass.name}")
        }
    }
}
