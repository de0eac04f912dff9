/*
 * Keeps one shared SQLite helper for "Favorite.db" at version 1, which holds tables of favourite
 * matches, teams and players. getInstance creates the helper once from the application context
 * under a lock. The Context.database extension sends every caller through that instance, so the
 * whole app shares one helper. onCreate builds the three tables only if they are absent. onUpgrade
 * drops all three tables and rebuilds them, so raising the version number deletes every stored
 * favourite.
 */
package com.elrarex.footballdb.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

class MyDatabaseOpenHelper(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "Favorite.db", null, 1) {
    companion object {
        /**
         * Holds the single helper; it stays null until the first getInstance call and is then
         * reused for the life of the process.
         */
        private var instance: MyDatabaseOpenHelper? = null

        /**
         * The lock stops two threads that call getInstance at the same moment from each building
         * their own helper.
         */
        @Synchronized
        fun getInstance(ctx: Context): MyDatabaseOpenHelper {
            if (instance == null) {
                // Keeping the application context rather than the caller's context means an
                // Activity passed in is not kept alive by this long-lived helper.
                instance = MyDatabaseOpenHelper(ctx.applicationContext)
            }
            return instance as MyDatabaseOpenHelper
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The true argument adds IF NOT EXISTS. Every column except ID_ is TEXT, so scores and
        // counts are stored and read back as strings. UNIQUE on EVENT_ID rejects a second row for
        // the same event.
        db.createTable("TABLE_FAVORITE_MATCH", true,
                "ID_" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                "EVENT_ID" to TEXT + UNIQUE,
                "HOME_TEAM_ID" to TEXT,
                "HOME_TEAM_NAME" to TEXT,
                "HOME_SCORE" to TEXT,
                "AWAY_TEAM_ID" to TEXT,
                "AWAY_TEAM_NAME" to TEXT,
                "AWAY_SCORE" to TEXT,
                "DATE" to TEXT,
                "HOME_TEAM_FORMATION" to TEXT,
                "AWAY_TEAM_FORMATION" to TEXT,
                "HOME_GOAL_DETAILS" to TEXT,
                "AWAY_GOAL_DETAILS" to TEXT,
                "HOME_SHOTS" to TEXT,
                "AWAY_SHOTS" to TEXT,
                "HOME_YELLOW_CARD" to TEXT,
                "AWAY_YELLOW_CARD" to TEXT,
                "HOME_RED_CARD" to TEXT,
                "AWAY_RED_CARD" to TEXT,
                "HOME_GOALKEEPER" to TEXT,
                "AWAY_GOALKEEPER" to TEXT,
                "HOME_DEFENSE" to TEXT,
                "AWAY_DEFENSE" to TEXT,
                "HOME_MIDFIELD" to TEXT,
                "AWAY_MIDFIELD" to TEXT,
                "HOME_FORWARD" to TEXT,
                "AWAY_FORWARD" to TEXT,
                "HOME_SUBS" to TEXT,
                "AWAY_SUBS" to TEXT,
                "HOME_TEAM_BADGE" to TEXT,
                "AWAY_TEAM_BADGE" to TEXT)

        // TEAM_ID is UNIQUE, so each team can be stored as a favourite only once.
        db.createTable("TABLE_FAVORITE_TEAM", true,
                "ID_" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                "TEAM_ID" to TEXT + UNIQUE,
                "TEAM_NAME" to TEXT,
                "TEAM_BADGE" to TEXT,
                "TEAM_MANAGER" to TEXT,
                "TEAM_DESCRIPTION" to TEXT,
                "TEAM_JERSEY" to TEXT,
                "TEAM_FANART1" to TEXT,
                "TEAM_FANART2" to TEXT,
                "TEAM_FANART3" to TEXT,
                "TEAM_FANART4" to TEXT,
                "TEAM_STADIUM" to TEXT,
                "TEAM_STADIUM_LOCATION" to TEXT)

        // PLAYER_ID is UNIQUE. TEAM_ID is a plain text column with no foreign key to the team
        // table.
        db.createTable("TABLE_FAVORITE_PLAYER", true,
                "ID_" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
                "PLAYER_ID" to TEXT + UNIQUE,
                "TEAM_ID" to TEXT,
                "PLAYER_IMAGE" to TEXT,
                "PLAYER_NAME" to TEXT,
                "PLAYER_DESCRIPTION" to TEXT,
                "PLAYER_BIRTHPLACE" to TEXT,
                "PLAYER_BORN" to TEXT,
                "PLAYER_POSITION" to TEXT,
                "PLAYER_VALUE" to TEXT,
                "PLAYER_TEAM" to TEXT,
                "PLAYER_FANART1" to TEXT,
                "PLAYER_FANART2" to TEXT,
                "PlAYER_FANART3" to TEXT,
                "PLAYER_FANART4" to TEXT)
    }

    /**
     * The tables are dropped whatever the old and new versions are, and the data is not migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.dropTable("TABLE_FAVORITE_TEAM", true)
        db.dropTable("TABLE_FAVORITE_MATCH", true)
        db.dropTable("TABLE_FAVORITE_PLAYER", true)
        onCreate(db)
    }
}

/**
 * Returns the shared helper on every access; it does not create a new one each time.
 */
val Context.database: MyDatabaseOpenHelper
    get() = MyDatabaseOpenHelper.getInstance(applicationContext)
