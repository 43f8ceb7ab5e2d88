package com.mirelix.lavendr.model.database.sql

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.profile.dao.MIGRATION_10_11
import app.profile.dao.MIGRATION_1_2
import app.profile.dao.MIGRATION_2_3
import app.profile.dao.MIGRATION_3_4
import app.profile.dao.MIGRATION_4_5
import app.profile.dao.MIGRATION_5_6
import app.profile.dao.MIGRATION_6_7
import app.profile.dao.MIGRATION_7_8
import app.profile.dao.MIGRATION_8_9
import app.profile.dao.MIGRATION_9_10
import app.profile.dao.PhotoDao
import app.profile.dao.ProfileDao
import app.profile.dao.SpotifyArtistDao
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The app's local cache of the signed-in profile, its photos and its Spotify artists. The
 * implementation (SurgeDB_Impl) has the shape Room's compiler gives it.
 */
abstract class SurgeDB : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun photoDao(): PhotoDao
    abstract fun spotifyArtistDao(): SpotifyArtistDao

    companion object {
        const val VERSION = 11

        fun create(context: Context): SurgeDB =
            Room.databaseBuilder(context, SurgeDB::class.java, "surge.db")
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                    MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11
                )
                .build()
    }
}

/** The database and its DAOs. */
val databaseModule = module {
    single { SurgeDB.create(androidContext()) }
    single { get<SurgeDB>().profileDao() }
    single { get<SurgeDB>().photoDao() }
    single { get<SurgeDB>().spotifyArtistDao() }
}
