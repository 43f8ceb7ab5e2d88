/*
 * Room schema migrations, each a top-level Migration object that steps the database up by one
 * version, from 1 to 11. Room chains the registered steps, so a database at version 3 runs 3→4,
 * then 4→5, and so on up to 11. Most steps only add columns, either nullable or NOT NULL with a
 * default. Step 4→5 instead rebuilds my_profiles wholesale. None of these take effect until they
 * are passed to the database builder.
 */
package app.profile.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// Define all migration classes for database updates.

val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps this step from failing when spotify_artists already exists; the TEXT
        // id key and NOT NULL profile_id must match the entity, since Room checks the schema after
        // migrating.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `spotify_artists` " +
                "(" +
                "`id` TEXT NOT NULL," +
                "`uri` TEXT," +
                "`name` TEXT," +
                "`genre` TEXT," +
                "`cover_url` TEXT," +
                "`profile_id` INTEGER NOT NULL," +
                "PRIMARY KEY(`id`)" +
                ")"
        )
    }
}
val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // A plain ADD COLUMN leaves phrases null for every existing profile row.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN phrases TEXT")
    }
}

val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite will not add a NOT NULL column to a table that has rows unless it has a default,
        // so DEFAULT 0 fills traveler for existing profiles; spotify_preview_url stays null.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN traveler INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN spotify_preview_url TEXT")
    }
}

val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuild my_profiles through a temporary table and copy all rows over.
        database.apply {
            execSQL("BEGIN TRANSACTION;")

            // SQLite cannot change an existing column's type or constraints in place, so the table
            // is rebuilt. Each column's type and NOT NULL flag here must match the profile entity
            // exactly, or Room's schema check fails after the migration.
            execSQL(
                "CREATE TABLE IF NOT EXISTS `temp_my_profiles` " +
                    "(" +
                    "`id` INTEGER NOT NULL, " +
                    "`phrases` TEXT, " +
                    "`name` TEXT NOT NULL, " +
                    "`email` TEXT, " +
                    "`birthday` TEXT, " +
                    "`about` TEXT, " +
                    "`height` REAL NOT NULL, " +
                    "`weight` REAL NOT NULL, " +
                    "`distance` INTEGER, " +
                    "`relationship` TEXT, " +
                    "`role` TEXT, " +
                    "`traveler` INTEGER NOT NULL, " +
                    "`hideDistance` INTEGER NOT NULL, " +
                    "`hideAge` INTEGER NOT NULL, " +
                    "`privateMode` INTEGER NOT NULL, " +
                    "`notification_relationship` INTEGER NOT NULL, " +
                    "`photo` INTEGER NOT NULL, " +
                    "`instagram` INTEGER NOT NULL, " +
                    "`feelings` INTEGER NOT NULL, " +
                    "`location` INTEGER NOT NULL, " +
                    "`notification_birthday` INTEGER NOT NULL, " +
                    "`remote` INTEGER NOT NULL, " +
                    "`sound` INTEGER NOT NULL, " +
                    "`preview` INTEGER NOT NULL, " +
                    "`hasFacebook` INTEGER NOT NULL, " +
                    "`instagramName` TEXT, " +
                    "`spotifyName` TEXT, " +
                    "`spotify_id` TEXT, " +
                    "`uri` TEXT, " +
                    "`spotify_song_name` TEXT, " +
                    "`artist` TEXT, " +
                    "`coverUrl` TEXT, " +
                    "`spotify_preview_url` TEXT, " +
                    "`verification_photo` TEXT, " +
                    "`verification_email` TEXT, " +
                    "`paid` INTEGER NOT NULL, " +
                    "`freeRedeemed` INTEGER, " +
                    "`remaining` INTEGER NOT NULL, " +
                    "`timeout` INTEGER, " +
                    "PRIMARY KEY(`id`)" +
                    ")"
            )
            // Both lists name the same 39 columns in the same order, so each value lands in its
            // matching column. Any my_profiles column not listed is lost when the old table is
            // dropped. A row holding null in a column declared NOT NULL above makes this insert
            // fail.
            execSQL(
                "INSERT INTO temp_my_profiles(" +
                    "id, phrases, name, email, birthday, about, height, weight, distance, relationship, role, " +
                    "traveler, hideDistance, hideAge, privateMode, notification_relationship, photo, instagram, " +
                    "feelings, location, notification_birthday, remote, sound, preview, hasFacebook, instagramName, " +
                    "spotifyName, spotify_id, uri, spotify_song_name, artist, coverUrl, spotify_preview_url, " +
                    "verification_photo, verification_email, paid, freeRedeemed, remaining, timeout" +
                    ") SELECT " +
                    "id, phrases, name, email, birthday, about, height, weight, distance, relationship, role, " +
                    "traveler, hideDistance, hideAge, privateMode, notification_relationship, photo, instagram, " +
                    "feelings, location, notification_birthday, remote, sound, preview, hasFacebook, instagramName, " +
                    "spotifyName, spotify_id, uri, spotify_song_name, artist, coverUrl, spotify_preview_url, " +
                    "verification_photo, verification_email, paid, freeRedeemed, remaining, timeout" +
                    " FROM my_profiles;"
            )
            // The old table is dropped only after its rows are copied. The copy then takes over
            // its name, so existing queries on my_profiles keep working.
            execSQL("DROP TABLE my_profiles;")
            execSQL("ALTER TABLE temp_my_profiles RENAME TO my_profiles;")
            execSQL("COMMIT;")
        }
    }
}

val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // blurhash is nullable, so photos stored before version 6 read back with a null blurhash.
        database.execSQL("ALTER TABLE photos ADD COLUMN blurhash TEXT")
    }
}

val MIGRATION_6_7: Migration = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // DEFAULT 0 gives every profile that exists at version 6 a dataConsent of 0, as SQLite
        // requires for a NOT NULL column added to a table with rows.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN dataConsent INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_7_8: Migration = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Nullable, so existing profiles start with no rejection reason.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN verification_photo_rejection_reason TEXT")
    }
}

val MIGRATION_8_9: Migration = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // local_uri and faces stay null for existing photos, while has_avif is NOT NULL and so
        // needs DEFAULT 0 to fill rows already present.
        database.execSQL("ALTER TABLE photos ADD COLUMN local_uri TEXT")
        database.execSQL("ALTER TABLE photos ADD COLUMN faces INTEGER")
        database.execSQL("ALTER TABLE photos ADD COLUMN has_avif INTEGER NOT NULL DEFAULT 0")
    }
}
val MIGRATION_9_10: Migration = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // verification_korea starts null for every existing profile.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN verification_korea TEXT")
    }
}
val MIGRATION_10_11: Migration = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both columns are nullable, so every existing profile starts with a null country and
        // state.
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN country TEXT")
        database.execSQL("ALTER TABLE my_profiles ADD COLUMN state TEXT")
    }
}
