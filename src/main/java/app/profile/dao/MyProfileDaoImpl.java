/*
 * Stores one user's profile in the my_profiles SQLite table through Room. It flattens a MyProfile
 * and its nested personal, settings, notification, social, Spotify, verification, power-message
 * and location parts into 44 columns, and rebuilds the same object graph when reading. saveProfile
 * replaces a whole row through the insertion adapter. The other write methods each change one or
 * two columns of the row whose id they receive, and every write runs inside a database transaction
 * on Room's coroutine executor while the caller suspends. observeProfile returns a Flow that
 * re-reads the first row whenever my_profiles changes, so every write above produces a fresh
 * emission.
 */
package app.profile.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirelix.lavendr.entity.SpotifySong;
import com.mirelix.lavendr.entity.myprofile.EmailVerificationStatus;
import com.mirelix.lavendr.entity.myprofile.CalneLinStatus;
import com.mirelix.lavendr.entity.myprofile.PhotoVerificationStatus;
import com.mirelix.lavendr.model.database.sql.PhrasesUpdate;
import com.mirelix.lavendr.model.entity.profile.Location;
import com.mirelix.lavendr.model.entity.profile.MyProfile;
import com.mirelix.lavendr.model.entity.profile.MyProfilePowerMessages;
import com.mirelix.lavendr.model.entity.profile.MyProfileSettings;
import com.mirelix.lavendr.model.entity.profile.MyProfileSettingsNotifications;
import com.mirelix.lavendr.model.entity.profile.ProfilePersonal;
import com.mirelix.lavendr.model.entity.profile.ProfileSocial;
import com.mirelix.lavendr.model.entity.profile.ProfileSpotify;
import com.mirelix.lavendr.model.entity.profile.ProfileVerifications;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Keeps one adapter or shared statement per write so each SQL string is compiled once and reused.
 * The bind code uses column positions and the read code uses column names, so both must follow the
 * same column list.
 */
public final class MyProfileDaoImpl implements ProfileDao {
  /**
   * Every statement, transaction and Flow invalidation in this class goes through this database,
   * so writes made here are what trigger re-emission in observeProfile.
   */
  private final RoomDatabase __db;

  /**
   * Writes an entire MyProfile row. Because the SQL is INSERT OR REPLACE, saving a profile whose
   * id already exists replaces that row instead of failing on the key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyProfile;

  /**
   * Used only by updatePhrases, to change the phrases column of an existing row.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPhrasesUpdate;

  /**
   * One converter instance serves the insert, the phrases update and the read path, so the list,
   * status and date formats written are the same ones parsed back.
   */
  private final ProfileTypeConverters __converters = new ProfileTypeConverters();

  /**
   * A SharedSQLiteStatement hands out one compiled statement that is reused across calls. Every
   * acquire must be matched by a release, which the update methods do in finally blocks so later
   * calls can reuse the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPrivateMode;

  private final SharedSQLiteStatement __preparedStmtOfSetEmail;

  /**
   * Acquired by updateLocation, which writes the instagramName column with it.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetInstagramName;

  private final SharedSQLiteStatement __preparedStmtOfSetAbout;

  /**
   * Only builds the adapters and statement holders here; each statement is prepared from
   * createQuery when it is first acquired, not at construction.
   */
  public MyProfileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyProfile = new EntityInsertionAdapter<MyProfile>(__db) {
      @Override
      protected String createQuery() {
        // Lists 44 columns and 44 placeholders. The order of this list fixes the bind indexes 1 to
        // 44 used below, so adding or moving a column means changing both the name list and the
        // matching bind call, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `my_profiles` (`id`,`phrases`,`name`,`email`,`birthday`,`about`,`height`,`weight`,`distance`,`relationship`,`role`,`traveler`,`hideDistance`,`hideAge`,`privateMode`,`dataConsent`,`notification_relationship`,`photo`,`instagram`,`feelings`,`location`,`notification_birthday`,`remote`,`sound`,`preview`,`hasFacebook`,`instagramName`,`spotifyName`,`spotify_id`,`uri`,`spotify_song_name`,`artist`,`coverUrl`,`spotify_preview_url`,`verification_photo`,`verification_email`,`verification_photo_rejection_reason`,`verification_korea`,`paid`,`freeRedeemed`,`remaining`,`timeout`,`country`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MyProfile value) {
        // Binding walks the nested objects in the same order as the column list, starting with the
        // row key.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The phrase list is packed into one string by the shared converter. A null result is
        // stored as SQL NULL and handed back to the same converter on read.
        _tmp = __converters.stringListToString(value.getPhrases());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final ProfilePersonal _tmpPersonal;
        // getPersonal, getSettings, getPowerMessages and getLocation are dereferenced with no null
        // check, so a MyProfile must supply all four or the insert throws NullPointerException.
        // Name is the only personal string bound without a null branch.
        _tmpPersonal = value.getPersonal();
        stmt.bindString(3, _tmpPersonal.getName());
        if (_tmpPersonal.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpPersonal.getEmail());
        }
        if (_tmpPersonal.getBirthday() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpPersonal.getBirthday());
        }
        if (_tmpPersonal.getAbout() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpPersonal.getAbout());
        }
        // Height and weight are floats widened to double for binding. The read path uses getFloat,
        // so the stored value round-trips to the same float.
        stmt.bindDouble(7, _tmpPersonal.getHeight());
        stmt.bindDouble(8, _tmpPersonal.getWeight());
        if (_tmpPersonal.getDistance() == null) {
          stmt.bindNull(9);
        } else {
          // Distance is a nullable Integer. Null is stored as SQL NULL rather than 0 and reads
          // back as null.
          stmt.bindLong(9, _tmpPersonal.getDistance());
        }
        if (_tmpPersonal.getRelationship() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmpPersonal.getRelationship());
        }
        if (_tmpPersonal.getRole() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpPersonal.getRole());
        }
        final int _tmp_1;
        // Booleans are stored as 1 or 0. The read path treats any nonzero value as true.
        _tmp_1 = _tmpPersonal.getTraveler() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final MyProfileSettings _tmpSettings;
        _tmpSettings = value.getSettings();
        final int _tmp_2;
        _tmp_2 = _tmpSettings.getHideDistance() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _tmpSettings.getHideAge() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = _tmpSettings.getPrivateMode() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = _tmpSettings.getDataConsent() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final MyProfileSettingsNotifications _tmpNotifications;
        // Notification flags come from inside settings and are also dereferenced without a null
        // check. They fill columns 17 to 25.
        _tmpNotifications = _tmpSettings.getNotifications();
        final int _tmp_6;
        _tmp_6 = _tmpNotifications.getRelationship() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        final int _tmp_7;
        _tmp_7 = _tmpNotifications.getPhoto() ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8;
        _tmp_8 = _tmpNotifications.getInstagram() ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        final int _tmp_9;
        _tmp_9 = _tmpNotifications.getFeelings() ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
        final int _tmp_10;
        _tmp_10 = _tmpNotifications.getLocation() ? 1 : 0;
        stmt.bindLong(21, _tmp_10);
        final int _tmp_11;
        _tmp_11 = _tmpNotifications.getBirthday() ? 1 : 0;
        stmt.bindLong(22, _tmp_11);
        final int _tmp_12;
        _tmp_12 = _tmpNotifications.getRemote() ? 1 : 0;
        stmt.bindLong(23, _tmp_12);
        final int _tmp_13;
        _tmp_13 = _tmpNotifications.getSound() ? 1 : 0;
        stmt.bindLong(24, _tmp_13);
        final int _tmp_14;
        _tmp_14 = _tmpNotifications.getPreview() ? 1 : 0;
        stmt.bindLong(25, _tmp_14);
        final ProfileSocial _tmpSocial;
        _tmpSocial = value.getSocial();
        final int _tmp_15;
        _tmp_15 = _tmpSocial.getHasFacebook() ? 1 : 0;
        stmt.bindLong(26, _tmp_15);
        if (_tmpSocial.getInstagramName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmpSocial.getInstagramName());
        }
        final ProfileSpotify _tmpSpotify;
        // Spotify and its song are both optional. The compiled insert is shared across calls, so
        // every slot is bound explicitly, here with NULL when a part is absent, which keeps an
        // earlier profile's values from carrying over.
        _tmpSpotify = _tmpSocial.getSpotify();
        if (_tmpSpotify != null) {
          if (_tmpSpotify.getSpotifyName() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpSpotify.getSpotifyName());
          }
          final SpotifySong _tmpSong;
          _tmpSong = _tmpSpotify.getSong();
          // When a song is present, each of its six fields is bound separately, and each may be
          // null on its own.
          if (_tmpSong != null) {
            if (_tmpSong.getId() == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpSong.getId());
            }
            if (_tmpSong.getUri() == null) {
              stmt.bindNull(30);
            } else {
              stmt.bindString(30, _tmpSong.getUri());
            }
            if (_tmpSong.getName() == null) {
              stmt.bindNull(31);
            } else {
              stmt.bindString(31, _tmpSong.getName());
            }
            if (_tmpSong.getArtist() == null) {
              stmt.bindNull(32);
            } else {
              stmt.bindString(32, _tmpSong.getArtist());
            }
            if (_tmpSong.getCoverUrl() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpSong.getCoverUrl());
            }
            if (_tmpSong.getPreviewUrl() == null) {
              stmt.bindNull(34);
            } else {
              stmt.bindString(34, _tmpSong.getPreviewUrl());
            }
          } else {
            // Spotify is present but has no song: the Spotify name at index 28 was bound above,
            // and the six song columns become NULL.
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
            stmt.bindNull(32);
            stmt.bindNull(33);
            stmt.bindNull(34);
          }
        } else {
          // No Spotify at all: the name column and the six song columns (indexes 28 to 34) are all
          // NULL. On read this makes the Spotify part null again.
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        final ProfileVerifications _tmpVerifications;
        _tmpVerifications = value.getVerifications();
        if (_tmpVerifications != null) {
          final String _tmp_16;
          // Photo and email statuses are turned into text by the shared converters. Whatever the
          // converter returns as null is stored as SQL NULL.
          _tmp_16 = __converters.photoVerificationStatusToString(_tmpVerifications.getPhoto());
          if (_tmp_16 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmp_16);
          }
          final String _tmp_17;
          _tmp_17 = __converters.emailVerificationStatusToString(_tmpVerifications.getEmail());
          if (_tmp_17 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmp_17);
          }
          if (_tmpVerifications.getRejectReason() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpVerifications.getRejectReason());
          }
          if (_tmpVerifications.getKorea() == null) {
            stmt.bindNull(38);
          } else {
            // CalneLinStatus goes through this class's private switch instead of the shared
            // converters. The null check comes first because switching on a null enum throws
            // NullPointerException.
            stmt.bindString(38, __CalneLinStatus_enumToString(_tmpVerifications.getKorea()));
          }
        } else {
          // With no verifications, columns 35 to 38 are all NULL. The read path turns four NULLs
          // back into a null ProfileVerifications.
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
        }
        final MyProfilePowerMessages _tmpPowerMessages;
        _tmpPowerMessages = value.getPowerMessages();
        // Paid and remaining are bound as plain numbers. freeRedeemed is a three-state Boolean
        // stored as NULL, 1 or 0, so "unknown" survives a save and reload.
        stmt.bindLong(39, _tmpPowerMessages.getPaid());
        final Integer _tmp_18;
        if (_tmpPowerMessages.getFreeRedeemed() == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _tmpPowerMessages.getFreeRedeemed() ? 1 : 0;
        }
        if (_tmp_18 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, _tmp_18);
        }
        stmt.bindLong(41, _tmpPowerMessages.getRemaining());
        final Long _tmp_19;
        // The timeout Date becomes epoch milliseconds through the converter, and a null result is
        // stored as NULL.
        _tmp_19 = __converters.dateToMillis(_tmpPowerMessages.getTimeout());
        if (_tmp_19 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, _tmp_19);
        }
        final Location _tmpLocation;
        // Location must be non-null. Country and state are each nullable on their own.
        _tmpLocation = value.getLocation();
        if (_tmpLocation.getCountry() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmpLocation.getCountry());
        }
        if (_tmpLocation.getState() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmpLocation.getState());
        }
      }
    };
    // Room uses this adapter to update rows matched by key. handle returns a row count that
    // updatePhrases does not use.
    this.__updateAdapterOfPhrasesUpdate = new EntityDeletionOrUpdateAdapter<PhrasesUpdate>(__db) {
      @Override
      protected String createQuery() {
        // Sets id to its own value so that only phrases actually changes. If no row has that id,
        // nothing is written and no error is raised. OR ABORT makes a constraint failure undo this
        // statement and throw.
        return "UPDATE OR ABORT `my_profiles` SET `id` = ?,`phrases` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PhrasesUpdate value) {
        // The same id is bound at positions 1 and 3. For a PhrasesUpdate with id 7 the statement
        // runs as SET id = 7, phrases = the converted string, WHERE id = 7.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __converters.stringListToString(value.getPhrases());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getId());
      }
    };
    // Each shared update below writes one column of one row: the new value at placeholder 1 and
    // the row id at placeholder 2.
    this.__preparedStmtOfSetPrivateMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE my_profiles SET privateMode = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE my_profiles SET email = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetInstagramName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE my_profiles SET instagramName = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAbout = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE my_profiles SET about = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Stores an enum constant as its name, so WAITING becomes the text "WAITING". A constant not
   * listed here reaches the default branch and throws IllegalArgumentException, which makes the
   * whole insert fail.
   */
  private String __CalneLinStatus_enumToString(CalneLinStatus _value) {
    switch (_value) {
      case WAITING: return "WAITING";
      case APPROVED: return "APPROVED";
      case REJECTED: return "REJECTED";
      case NONE: return "NONE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverse of the method above. The match is exact and case-sensitive, so stored text such as
   * "waiting" throws IllegalArgumentException and fails the whole read. The caller checks for NULL
   * first because a switch on a null string throws NullPointerException.
   */
  private CalneLinStatus __CalneLinStatus_stringToEnum(String _value) {
    switch(_value) {
      case "WAITING": return CalneLinStatus.WAITING;
      case "APPROVED": return CalneLinStatus.APPROVED;
      case "REJECTED": return CalneLinStatus.REJECTED;
      case "NONE": return CalneLinStatus.NONE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * CoroutinesRoom.execute runs the Callable on Room's executor and suspends the caller through
   * the continuation until it finishes. Inside, endTransaction in finally commits only if
   * setTransactionSuccessful was reached; otherwise it rolls back, and the exception reaches the
   * suspended caller.
   */
  @Override
  public Object updatePhrases(final PhrasesUpdate phrasesUpdate, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPhrasesUpdate.handle(phrasesUpdate);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Writes the privateMode column: true is bound as 1 and false as 0. Arguments are bound before
   * the transaction opens. The outer finally returns the statement to its shared slot even when
   * the update throws.
   */
  @Override
  public Object setProfileFlag(final long id, final boolean flag, Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetPrivateMode.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = flag ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so an id that matches no row completes silently
            // without changing anything.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetPrivateMode.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * Writes the email column of the row with the given id. The email is bound with bindString and
   * has no bindNull branch, so callers pass a non-null value.
   */
  @Override
  public Object updateEmail(final long id, final String email, Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetEmail.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, email);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetEmail.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * Writes the about column, using the same acquire, bind, transaction and release sequence as
   * updateEmail. The text is bound without a null branch.
   */
  @Override
  public Object updateBio(final long id, final String about, Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetAbout.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, about);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetAbout.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * Writes the instagramName column from the instagram parameter. Unlike the email and bio
   * updates, a null value is bound as NULL, which clears the column.
   */
  @Override
  public Object updateLocation(final long id, final String instagram, Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetInstagramName.acquire();
        int _argIndex = 1;
        if (instagram == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, instagram);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetInstagramName.release(_stmt);
        }
      }
    }, p2);
  }

  /**
   * Saves the whole profile in one transaction through the insertion adapter. A failed insert
   * rolls back and throws to the suspended caller.
   */
  @Override
  public Object saveProfile(final MyProfile profile, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Replaces any row with the same id. observeProfile reads with LIMIT 1 and no ORDER BY,
          // so if rows with several ids exist, the query does not fix which one observers receive.
          __insertionAdapterOfMyProfile.insert(profile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * createFlow watches the my_profiles table. Each time a write invalidates it, the Callable runs
   * again and its result is emitted, and an empty table emits null. The false argument means the
   * read does not open a transaction.
   */
  @Override
  public Flow<MyProfile> observeProfile() {
    final String _sql = "SELECT * FROM my_profiles LIMIT 1";
    // The query has no arguments and is acquired once. It is reused for every emission of the Flow
    // and released only when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"my_profiles"}, new Callable<MyProfile>() {
      @Override
      public MyProfile call() throws Exception {
        // The cursor is read without a cancellation signal and is closed in finally, whether
        // building the profile succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order in which SELECT * returns them does not
          // matter. A column missing from the table makes getColumnIndexOrThrow throw
          // IllegalArgumentException, which fails that emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPhrases = CursorUtil.getColumnIndexOrThrow(_cursor, "phrases");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfTraveler = CursorUtil.getColumnIndexOrThrow(_cursor, "traveler");
          final int _cursorIndexOfHideDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDistance");
          final int _cursorIndexOfHideAge = CursorUtil.getColumnIndexOrThrow(_cursor, "hideAge");
          final int _cursorIndexOfPrivateMode = CursorUtil.getColumnIndexOrThrow(_cursor, "privateMode");
          final int _cursorIndexOfDataConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "dataConsent");
          // Columns that share a field name with another part (relationship, birthday, id, name,
          // photo, email) get suffixed indexes and are read from their prefixed column names.
          final int _cursorIndexOfRelationship_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_relationship");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfInstagram = CursorUtil.getColumnIndexOrThrow(_cursor, "instagram");
          final int _cursorIndexOfFeelings = CursorUtil.getColumnIndexOrThrow(_cursor, "feelings");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfBirthday_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_birthday");
          final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
          final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
          final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
          final int _cursorIndexOfHasFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFacebook");
          final int _cursorIndexOfInstagramName = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramName");
          final int _cursorIndexOfSpotifyName = CursorUtil.getColumnIndexOrThrow(_cursor, "spotifyName");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "spotify_id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "spotify_song_name");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "spotify_preview_url");
          final int _cursorIndexOfPhoto_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_photo");
          final int _cursorIndexOfEmail_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_email");
          final int _cursorIndexOfRejectReason = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_photo_rejection_reason");
          final int _cursorIndexOfKorea = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_korea");
          final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
          final int _cursorIndexOfFreeRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "freeRedeemed");
          final int _cursorIndexOfRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "remaining");
          final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final MyProfile _result;
          // Only the first row is used. Any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPhrases)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPhrases);
            }
            final List<String> _tmpPhrases;
            // A NULL phrases column is passed to the converter as null, and the converter alone
            // decides what list, if any, comes back.
            _tmpPhrases = __converters.stringToStringList(_tmp);
            final String _tmpName;
            // Name is read with no isNull check, matching how it is bound on insert.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final String _tmpAbout;
            if (_cursor.isNull(_cursorIndexOfAbout)) {
              _tmpAbout = null;
            } else {
              _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
            }
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
            final float _tmpWeight;
            _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            final Integer _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            }
            final String _tmpRelationship;
            if (_cursor.isNull(_cursorIndexOfRelationship)) {
              _tmpRelationship = null;
            } else {
              _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
            }
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            final boolean _tmpTraveler;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTraveler);
            // Any nonzero value counts as true, so a stored 2 reads as true and only 0 reads as
            // false.
            _tmpTraveler = _tmp_1 != 0;
            final ProfilePersonal _tmpPersonal;
            // The constructor arguments follow the positional order ProfilePersonal expects;
            // swapping two same-typed values, such as height and weight, would compile but mix the
            // fields up.
            _tmpPersonal = new ProfilePersonal(_tmpName,_tmpEmail,_tmpBirthday,_tmpAbout,_tmpHeight,_tmpWeight,_tmpDistance,_tmpRelationship,_tmpRole,_tmpTraveler);
            final boolean _tmpHideDistance;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHideDistance);
            _tmpHideDistance = _tmp_2 != 0;
            final boolean _tmpHideAge;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHideAge);
            _tmpHideAge = _tmp_3 != 0;
            final boolean _tmpPrivateMode;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfPrivateMode);
            _tmpPrivateMode = _tmp_4 != 0;
            final boolean _tmpDataConsent;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDataConsent);
            _tmpDataConsent = _tmp_5 != 0;
            final boolean _tmpRelationship_1;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRelationship_1);
            _tmpRelationship_1 = _tmp_6 != 0;
            final boolean _tmpPhoto;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPhoto);
            _tmpPhoto = _tmp_7 != 0;
            final boolean _tmpInstagram;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfInstagram);
            _tmpInstagram = _tmp_8 != 0;
            final boolean _tmpFeelings;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFeelings);
            _tmpFeelings = _tmp_9 != 0;
            final boolean _tmpLocation;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfLocation);
            _tmpLocation = _tmp_10 != 0;
            final boolean _tmpBirthday_1;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfBirthday_1);
            _tmpBirthday_1 = _tmp_11 != 0;
            final boolean _tmpRemote;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfRemote);
            _tmpRemote = _tmp_12 != 0;
            final boolean _tmpSound;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfSound);
            _tmpSound = _tmp_13 != 0;
            final boolean _tmpPreview;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfPreview);
            _tmpPreview = _tmp_14 != 0;
            final MyProfileSettingsNotifications _tmpNotifications;
            // The nine notification flags are positional too: the relationship and birthday flags
            // come from the notification_ prefixed columns, not the personal ones.
            _tmpNotifications = new MyProfileSettingsNotifications(_tmpRelationship_1,_tmpPhoto,_tmpInstagram,_tmpFeelings,_tmpLocation,_tmpBirthday_1,_tmpRemote,_tmpSound,_tmpPreview);
            final MyProfileSettings _tmpSettings;
            _tmpSettings = new MyProfileSettings(_tmpHideDistance,_tmpHideAge,_tmpPrivateMode,_tmpNotifications,_tmpDataConsent);
            final boolean _tmpHasFacebook;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfHasFacebook);
            _tmpHasFacebook = _tmp_15 != 0;
            final String _tmpInstagramName;
            if (_cursor.isNull(_cursorIndexOfInstagramName)) {
              _tmpInstagramName = null;
            } else {
              _tmpInstagramName = _cursor.getString(_cursorIndexOfInstagramName);
            }
            final ProfileSpotify _tmpSpotify;
            // A ProfileSpotify is built only if at least one of its seven columns is non-NULL.
            // When all are NULL the field is null, so a Spotify saved with a null name and no song
            // also reads back as null.
            if (! (_cursor.isNull(_cursorIndexOfSpotifyName) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfPreviewUrl))) {
              final String _tmpSpotifyName;
              if (_cursor.isNull(_cursorIndexOfSpotifyName)) {
                _tmpSpotifyName = null;
              } else {
                _tmpSpotifyName = _cursor.getString(_cursorIndexOfSpotifyName);
              }
              final SpotifySong _tmpSong;
              // The song is built if any of its six columns is non-NULL. A row with only
              // spotifyName set therefore yields a ProfileSpotify holding that name and a null
              // song.
              if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfArtist) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfPreviewUrl))) {
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfId_1)) {
                  _tmpId_1 = null;
                } else {
                  _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                }
                final String _tmpUri;
                if (_cursor.isNull(_cursorIndexOfUri)) {
                  _tmpUri = null;
                } else {
                  _tmpUri = _cursor.getString(_cursorIndexOfUri);
                }
                final String _tmpName_1;
                if (_cursor.isNull(_cursorIndexOfName_1)) {
                  _tmpName_1 = null;
                } else {
                  _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                }
                final String _tmpArtist;
                if (_cursor.isNull(_cursorIndexOfArtist)) {
                  _tmpArtist = null;
                } else {
                  _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                }
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                  _tmpCoverUrl = null;
                } else {
                  _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                final String _tmpPreviewUrl;
                if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
                  _tmpPreviewUrl = null;
                } else {
                  _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                }
                _tmpSong = new SpotifySong(_tmpId_1,_tmpUri,_tmpName_1,_tmpArtist,_tmpCoverUrl,_tmpPreviewUrl);
              } else {
                _tmpSong = null;
              }
              _tmpSpotify = new ProfileSpotify(_tmpSpotifyName,_tmpSong);
            } else {
              _tmpSpotify = null;
            }
            final ProfileSocial _tmpSocial;
            _tmpSocial = new ProfileSocial(_tmpHasFacebook,_tmpInstagramName,_tmpSpotify);
            final ProfileVerifications _tmpVerifications;
            // Verifications follow the same rule: all four columns NULL gives null. Otherwise an
            // object is built, and any missing status is passed to its converter as null.
            if (! (_cursor.isNull(_cursorIndexOfPhoto_1) && _cursor.isNull(_cursorIndexOfEmail_1) && _cursor.isNull(_cursorIndexOfRejectReason) && _cursor.isNull(_cursorIndexOfKorea))) {
              final String _tmp_16;
              if (_cursor.isNull(_cursorIndexOfPhoto_1)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getString(_cursorIndexOfPhoto_1);
              }
              final PhotoVerificationStatus _tmpPhoto_1;
              _tmpPhoto_1 = __converters.toPhotoVerificationStatus(_tmp_16);
              final String _tmp_17;
              if (_cursor.isNull(_cursorIndexOfEmail_1)) {
                _tmp_17 = null;
              } else {
                _tmp_17 = _cursor.getString(_cursorIndexOfEmail_1);
              }
              final EmailVerificationStatus _tmpEmail_1;
              _tmpEmail_1 = __converters.toEmailVerificationStatus(_tmp_17);
              final String _tmpRejectReason;
              if (_cursor.isNull(_cursorIndexOfRejectReason)) {
                _tmpRejectReason = null;
              } else {
                _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
              }
              final CalneLinStatus _tmpKorea;
              if (_cursor.isNull(_cursorIndexOfKorea)) {
                _tmpKorea = null;
              } else {
                // Text that does not match a CalneLinStatus constant throws here and fails the
                // whole emission rather than producing a partial profile.
                _tmpKorea = __CalneLinStatus_stringToEnum(_cursor.getString(_cursorIndexOfKorea));
              }
              _tmpVerifications = new ProfileVerifications(_tmpPhoto_1,_tmpEmail_1,_tmpRejectReason,_tmpKorea);
            } else {
              _tmpVerifications = null;
            }
            final int _tmpPaid;
            _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
            final Boolean _tmpFreeRedeemed;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfFreeRedeemed)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfFreeRedeemed);
            }
            // freeRedeemed keeps its three states: NULL reads as null, 0 as false and any other
            // value as true.
            if (_tmp_18 == null) {
              _tmpFreeRedeemed = null;
            } else {
              _tmpFreeRedeemed = _tmp_18 != 0;
            }
            final int _tmpRemaining;
            _tmpRemaining = _cursor.getInt(_cursorIndexOfRemaining);
            final Long _tmp_19;
            if (_cursor.isNull(_cursorIndexOfTimeout)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getLong(_cursorIndexOfTimeout);
            }
            final Date _tmpTimeout;
            // Epoch milliseconds are turned back into a Date by the same converter used on insert.
            // A NULL column is passed to it as null.
            _tmpTimeout = __converters.millisToDate(_tmp_19);
            final MyProfilePowerMessages _tmpPowerMessages;
            _tmpPowerMessages = new MyProfilePowerMessages(_tmpPaid,_tmpFreeRedeemed,_tmpRemaining,_tmpTimeout);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final Location _tmpLocation_1;
            // Location is always constructed, even when both country and state are NULL. So,
            // unlike Spotify and verifications, a profile read from this table never has a null
            // location.
            _tmpLocation_1 = new Location(_tmpCountry,_tmpState);
            // Puts the parts together in the constructor's positional order, with phrases placed
            // after power messages.
            _result = new MyProfile(_tmpId,_tmpPersonal,_tmpSettings,_tmpSocial,_tmpVerifications,_tmpPowerMessages,_tmpPhrases,_tmpLocation_1);
          } else {
            // An empty table yields null, which the Flow emits as a value rather than skipping.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room once the Callable that holds it is garbage collected.
        // The query is shared by every emission, so it cannot be released after a single read.
        _statement.release();
      }
    });
  }

  /**
   * Returns the shared immutable empty list from Collections. Adding to it throws
   * UnsupportedOperationException.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }
}
