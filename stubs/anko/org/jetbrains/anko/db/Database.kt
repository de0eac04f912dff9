// Stand-in for Anko (not served by any registry): only the members FootballDB calls.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.reflect.Constructor

abstract class ManagedSQLiteOpenHelper(
        ctx: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int
) : SQLiteOpenHelper(ctx, name, factory, version) {
    /**
     * This stub keeps the database open and serializes calls on the helper. Anko's use counts
     * opens and closes the database when the last use ends.
     */
    fun <T> use(f: SQLiteDatabase.() -> T): T = synchronized(this) { writableDatabase.f() }
}

class SqlTypeModifier(val sql: String)

class SqlType(val sql: String) {
    operator fun plus(modifier: SqlTypeModifier) = SqlType("$sql ${modifier.sql}")
}

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")
val UNIQUE = SqlTypeModifier("UNIQUE")

private fun quote(name: String) = "\"" + name.replace("\"", "\"\"") + "\""

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    val body = columns.joinToString(", ") { (name, type) -> "${quote(name)} ${type.sql}" }
    execSQL("CREATE TABLE $ifNot${quote(tableName)} ($body)")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE ${if (ifExists) "IF EXISTS " else ""}${quote(tableName)}")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long {
    val content = ContentValues()
    for ((key, value) in values) {
        // Non-Int values are stored as toString text, and a failed insert throws. Anko's insert
        // keeps Long, Double, Boolean and ByteArray types, rejects other types, and returns -1 on
        // failure.
        when (value) {
            null -> content.putNull(key)
            is Int -> content.put(key, value)
            else -> content.put(key, value.toString())
        }
    }
    return insertOrThrow(tableName, null, content)
}

private class BoundClause(val sql: String, val args: Array<String>)

private fun bind(clause: String, args: Array<out Pair<String, Any>>): BoundClause {
    val byName = args.toMap()
    val bound = ArrayList<String>()
    val sql = Regex("\\{([^{}]+)\\}").replace(clause) { match ->
        val name = match.groupValues[1]
        val value = byName[name] ?: throw IllegalArgumentException("No value for {$name} in \"$clause\"")
        bound.add(value.toString())
        "?"
    }
    return BoundClause(sql, bound.toTypedArray())
}

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val where = bind(whereClause, args)
    return delete(tableName, where.sql.takeIf { it.isNotEmpty() }, where.args)
}

fun SQLiteDatabase.select(tableName: String) = SelectQueryBuilder(this, tableName)

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var distinct = false
    private var where: BoundClause? = null

    fun distinct(): SelectQueryBuilder {
        distinct = true
        return this
    }

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        where = bind(select, args)
        return this
    }

    internal fun query(): Cursor =
            db.query(distinct, tableName, null, where?.sql, where?.args, null, null, null, null)
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = query().use { cursor ->
    val rows = ArrayList<T>()
    while (cursor.moveToNext()) {
        // Float and blob columns come back as strings here. Anko reads them as Double and
        // ByteArray.
        val columns = Array<Any?>(cursor.columnCount) { i ->
            when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                else -> cursor.getString(i)
            }
        }
        rows.add(parser.parseRow(columns))
    }
    rows
}

inline fun <reified T : Any> classParser(): RowParser<T> = classParser(T::class.java)

@PublishedApi
internal fun <T> classParser(clazz: Class<T>): RowParser<T> = object : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T {
        @Suppress("UNCHECKED_CAST")
        val constructor = clazz.declaredConstructors
                .firstOrNull { !it.isSynthetic && it.parameterTypes.size == columns.size } as Constructor<T>?
                ?: throw IllegalStateException("${clazz.name} has no constructor with ${columns.size} parameters")
        constructor.isAccessible = true
        val params = constructor.parameterTypes
        return constructor.newInstance(*Array(columns.size) { convert(columns[it], params[it]) })
    }
}

// The rows' columns are the INTEGER id and TEXT values: Long? and String? parameters
private fun convert(value: Any?, type: Class<*>): Any? = when {
    value == null -> null
    type == Long::class.javaObjectType -> (value as Number).toLong()
    else -> value.toString()
}
