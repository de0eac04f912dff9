/*
 * Small helpers that show or hide views, format a date for display, write a nullable number into a
 * TextView, and parse date strings.
 */
package com.elrarex.footballdb.utils

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

@SuppressLint("SimpleDateFormat")
fun getDate(date: Date?): String? {
    val todayDate = date ?: Date()
    // A null date is replaced by the current time. For example, 3 July 2018 formats as "Tue, 03
    // Jul 2018" in an English default locale.
    val format = SimpleDateFormat("EEE, dd MMM yyy")
    return format.format(todayDate)
}

fun checkNull(data: Int?, view: TextView) {
    if (data != null) {
        view.text = data.toString()
    } else {
        // A null number clears the view instead of showing the text "null".
        view.text = null
    }
}

@SuppressLint("SimpleDateFormat")
fun stringToDate(date: String?, format: String): Date? {
    // A missing date falls back to a fixed default date
    return if (date == null) {
        SimpleDateFormat("yyyy-MM-dd").parse("2018-07-03", ParsePosition(0))
    } else {
        // Because a ParsePosition is passed, an unparsable string returns null instead of
        // throwing.
        SimpleDateFormat(format).parse(date, ParsePosition(0))
    }
}
