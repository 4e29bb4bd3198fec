/*
 * Builds the Room database that serves the HTTP transaction and throughput DAOs. Its create method
 * first removes any file left under the legacy name. It then builds the database under the current
 * name and allows queries on the main thread.
 */
package com.chuckerteam.chucker.api.internal.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

internal abstract class ChuckerDatabase : RoomDatabase() {
    abstract val httpTransactionDao: HttpTransactionDao
    abstract val throughputDao: ThroughputDao

    companion object {
        private val legacyDatabaseName = "chuck.db"
        private val databaseName = "chucker.db"

        /**
         * File.delete returns false rather than throwing when no legacy file exists, and the
         * result is ignored, so a fresh install passes straight through.
         */
        fun create(applicationContext: Context): ChuckerDatabase {
            // Remove previous database version if exists
            applicationContext
                .getDatabasePath(legacyDatabaseName)
                .delete()
            val name = databaseName
            return Room.databaseBuilder(applicationContext, ChuckerDatabase::class.java, name)
                .allowMainThreadQueries()
                .build()
        }
    }
}
