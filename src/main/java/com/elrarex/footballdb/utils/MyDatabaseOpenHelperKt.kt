@file:JvmName("MyDatabaseOpenHelperKt")

package com.elrarex.footballdb.utils

import android.content.Context

val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(applicationContext)
