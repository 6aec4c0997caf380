/*
 * Room database over six entity tables that exposes three DAOs and stores Rect columns through
 * Converters. getInstance builds one shared instance on its first call and returns that same
 * object afterwards. The builder registers two migrations, which bring an older database file at
 * version 1 or 2 up to version 3 one step at a time.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.arch.persistence.room.migration.Migration
import android.content.Context

@Database(entities = [
    Baby::class,
    StandardFace::class,
    FacePhoto::class,
    FilterRule::class,
    LocalFilterRule::class,
    BabyIgnore::class
],
    version = 3, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val faceDao: FaceDao
    abstract val photoDao: PhotoDao
    abstract val babyDao: BabyDao

    companion object {
        private const val DATABASE_NAME = "mini_growth"

        @Volatile private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this){
            instance ?: buildDatabase(context).also { instance = it }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            // Room throws when it opens an older file and no migration covers that step, so each
            // version bump needs a matching Migration here.
            return Room
                .databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    DATABASE_NAME
                )
                .allowMainThreadQueries()
                .addMigrations(object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS `BabyIgnore` (" +
                                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                    "`babyId` TEXT NOT NULL, " +
                                    "`ignoreBabyId` TEXT NOT NULL)"
                        )
                    }
                }, object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Existing Baby rows get createTime 0 from the default, because SQLite
                        // needs a default when ALTER TABLE adds a NOT NULL column.
                        database.execSQL("ALTER TABLE `Baby` ADD `createTime` INTEGER NOT NULL DEFAULT '0'")
                    }
                }).build()
        }
    }

}
