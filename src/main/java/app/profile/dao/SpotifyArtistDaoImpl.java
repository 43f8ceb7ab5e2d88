/*
 * Implements the Room data-access object for the spotify_artists table, mapping SpotifyArtist
 * objects to and from its six columns. The constructor builds an INSERT OR REPLACE adapter and a
 * shared DELETE-by-profile_id statement once, and each write call reuses them.
 * observePhotosByProfile returns a Flow that re-runs its SELECT whenever Room reports a change to
 * spotify_artists. deletePhotosByProfile and savePhotos are suspending calls that each run inside
 * one transaction. Every method reads or writes artist rows, whatever the method names say.
 */
package app.profile.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirelix.lavendr.entity.SpotifyArtist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public final class SpotifyArtistDaoImpl implements SpotifyArtistDao {
  private final RoomDatabase database;

  /**
   * Binds each SpotifyArtist to the six placeholders in the query's column order; INSERT OR
   * REPLACE replaces a row that collides on a unique key instead of failing.
   */
  private final EntityInsertionAdapter<SpotifyArtist> insertAdapter;

  /**
   * One compiled DELETE is shared across calls; deletePhotosByProfile acquires it and hands it
   * back with release.
   */
  private final SharedSQLiteStatement deleteStatement;

  public SpotifyArtistDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SpotifyArtist>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `spotify_artists` (`id`,`uri`,`name`,`genre`,`cover_url`,`profile_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, SpotifyArtist value) {
        // id and profile_id are bound without a null branch, unlike the four optional text
        // columns, which become SQL NULL when absent.
        statement.bindString(1, value.getId());
        if (value.getUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUri());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getGenre() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getGenre());
        }
        if (value.getCoverUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getCoverUrl());
        }
        statement.bindLong(6, value.getProfileId());
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM spotify_artists WHERE profile_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Flow<List<SpotifyArtist>> observePhotosByProfile(final Long profileId) {
    final String _sql = "SELECT * FROM spotify_artists WHERE profile_id = ?";
    // Acquires a pooled query with one argument slot; it is released only in the callable's
    // finalize, since the Flow may run the query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null profileId binds SQL NULL, and because profile_id = NULL is never true in SQL, the
    // Flow then emits empty lists.
    if (profileId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, profileId);
    }
    // false means the read is not wrapped in a transaction; the table-name array tells Room which
    // table's changes re-run the callable.
    return CoroutinesRoom.createFlow(database, false, new String[] {"spotify_artists"}, new Callable<List<SpotifyArtist>>() {
      @Override
      public List<SpotifyArtist> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indices are looked up by column name once per run, so the mapping does not depend on
          // SELECT * column order; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          // Presized to the row count; zero rows yield an empty list, never null.
          final List<SpotifyArtist> _result = new ArrayList<SpotifyArtist>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpotifyArtist _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpUri;
            // Each nullable text column is checked with isNull first and mapped to Java null.
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            _item = new SpotifyArtist(_tmpId,_tmpUri,_tmpName,_tmpGenre,_tmpCoverUrl,_tmpProfileId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping exception does not leave the cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deletePhotosByProfile(final Long profileId, Continuation<? super Unit> arg1) {
    // true runs the callable in Room's transaction context; the Continuation lets Kotlin callers
    // suspend until it finishes.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        if (profileId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, profileId);
        }
        try {
          // Example: profileId 7 removes every row with profile_id 7 in one statement; only
          // setTransactionSuccessful before endTransaction commits, so an exception rolls the
          // delete back.
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          // The outer finally returns the shared statement even when the transaction throws.
          deleteStatement.release(_stmt);
        }
      }
    }, arg1);
  }

  @Override
  public Object savePhotos(final List<SpotifyArtist> photos, Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction around the whole list makes the batch all-or-nothing: if one insert
        // throws, no row is kept, and an empty list commits nothing.
        database.beginTransaction();
        try {
          insertAdapter.insert(photos);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, arg1);
  }
}
