package com.mirelix.lavendr.model.database.sql

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.profile.dao.MyProfileDaoImpl
import app.profile.dao.PhotoDao
import app.profile.dao.PhotoDaoImpl
import app.profile.dao.ProfileDao
import app.profile.dao.SpotifyArtistDao
import app.profile.dao.SpotifyArtistDaoImpl
import kotlin.reflect.KClass

/**
 * SurgeDB as Room's compiler would implement it (Room finds it by this name): the version 11
 * schema, the tables the invalidation tracker watches and the DAO implementations.
 */
class SurgeDB_Impl : SurgeDB() {
    private val profileDao by lazy { MyProfileDaoImpl(this) }
    private val photoDao by lazy { PhotoDaoImpl(this) }
    private val spotifyArtistDao by lazy { SpotifyArtistDaoImpl(this) }

    override fun profileDao(): ProfileDao = profileDao
    override fun photoDao(): PhotoDao = photoDao
    override fun spotifyArtistDao(): SpotifyArtistDao = spotifyArtistDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                SCHEMA.forEach(db::execSQL)
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            }

            override fun onCreate(db: SupportSQLiteDatabase) = Unit

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The open database, which the invalidation tracker needs before it reports writes
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) = Unit

            override fun onPostMigrate(db: SupportSQLiteDatabase) = Unit

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY, IDENTITY)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES)

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = emptyMap()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = emptySet()

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

    private companion object {
        const val IDENTITY = "surge-db-11"
        val TABLES = arrayOf("my_profiles", "photos", "spotify_artists")
        val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `my_profiles` (`id` INTEGER NOT NULL, `phrases` TEXT, `name` TEXT NOT NULL, " +
                "`email` TEXT, `birthday` TEXT, `about` TEXT, `height` REAL NOT NULL, `weight` REAL NOT NULL, " +
                "`distance` INTEGER, `relationship` TEXT, `role` TEXT, `traveler` INTEGER NOT NULL, " +
                "`hideDistance` INTEGER NOT NULL, `hideAge` INTEGER NOT NULL, `privateMode` INTEGER NOT NULL, " +
                "`dataConsent` INTEGER NOT NULL DEFAULT 0, `notification_relationship` INTEGER NOT NULL, " +
                "`photo` INTEGER NOT NULL, `instagram` INTEGER NOT NULL, `feelings` INTEGER NOT NULL, " +
                "`location` INTEGER NOT NULL, `notification_birthday` INTEGER NOT NULL, `remote` INTEGER NOT NULL, " +
                "`sound` INTEGER NOT NULL, `preview` INTEGER NOT NULL, `hasFacebook` INTEGER NOT NULL, " +
                "`instagramName` TEXT, `spotifyName` TEXT, `spotify_id` TEXT, `uri` TEXT, `spotify_song_name` TEXT, " +
                "`artist` TEXT, `coverUrl` TEXT, `spotify_preview_url` TEXT, `verification_photo` TEXT, " +
                "`verification_email` TEXT, `verification_photo_rejection_reason` TEXT, `verification_korea` TEXT, " +
                "`paid` INTEGER NOT NULL, `freeRedeemed` INTEGER, `remaining` INTEGER NOT NULL, `timeout` INTEGER, " +
                "`country` TEXT, `state` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `photos` (`id` INTEGER NOT NULL, `large` TEXT, `small` TEXT, `instagramUrl` TEXT, " +
                "`private` INTEGER NOT NULL, `caption` TEXT, `blurhash` TEXT, `local_uri` TEXT, `faces` INTEGER, " +
                "`has_avif` INTEGER NOT NULL DEFAULT 0, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`profile_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `spotify_artists` (`id` TEXT NOT NULL, `uri` TEXT, `name` TEXT, `genre` TEXT, " +
                "`cover_url` TEXT, `profile_id` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
