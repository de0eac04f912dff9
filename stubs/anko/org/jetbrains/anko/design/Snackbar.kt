// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.design

import android.support.design.widget.Snackbar
import android.view.View

fun snackbar(view: View, message: CharSequence): Snackbar =
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).apply { show() }
