/*
 * Stores and loads Photo rows in the photos table of a Room database, implementing PhotoDao as
 * coroutine calls. Six write methods each hand a Callable to CoroutinesRoom.execute, which binds
 * arguments to a reusable compiled statement or the insertion adapter and runs it between
 * beginTransaction and endTransaction, marking success only after the statement returns. Two read
 * paths share one SELECT ordered by position and map each cursor row to a Photo with the same
 * column logic; one runs once and suspends, the other returns a Flow that runs again after the
 * photos table changes. All statements are built from the single database passed to the
 * constructor.
 */
package app.profile.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mirelix.lavendr.model.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public final class PhotoDaoImpl implements PhotoDao {
  /**
   * Every statement, adapter, transaction and query in this class goes through this one instance.
   */
  private final RoomDatabase database;

  /**
   * Turns a Photo into one INSERT OR REPLACE row; both insertPhoto and insertPhotos write through
   * it.
   */
  private final EntityInsertionAdapter<Photo> insertionAdapter;

  /**
   * Each SharedSQLiteStatement is handed out by acquire and must be given back by release; the
   * methods below release in a finally block so a throwing execute does not keep it checked out.
   */
  private final SharedSQLiteStatement deleteByProfileStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement updatePositionStatement;

  /**
   * Deletes only rows of one profile whose type is the literal 'instagram', leaving that profile's
   * other photos in place.
   */
  private final SharedSQLiteStatement deleteInstagramStatement;

  public PhotoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Photo>(database) {
      @Override
      protected String createQuery() {
        // The fourteen placeholders follow the column list order, and bind must use the same
        // indices. OR REPLACE makes a row that collides on a unique key overwrite the old row
        // instead of failing. nullif(?, 0) stores NULL for a roomId of 0 and the value itself
        // otherwise, e.g. roomId 0 becomes NULL while roomId 12 stays 12.
        return "INSERT OR REPLACE INTO `photos` (`id`,`large`,`small`,`instagramUrl`,`private`,`caption`,`blurhash`,`local_uri`,`faces`,`has_avif`,`roomId`,`profile_id`,`type`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Photo entity) {
        // Nullable text fields get bindNull so the column holds SQL NULL; id, roomId, profileId,
        // type and position are bound directly with no null branch.
        statement.bindLong(1, entity.getId());
        if (entity.getLargeCompat() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLargeCompat());
        }
        if (entity.getSmall() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSmall());
        }
        if (entity.getInstagramUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInstagramUrl());
        }
        // Booleans are stored as integers, true as 1 and false as 0, and the read path turns any
        // nonzero value back into true.
        final int _tmp = entity.isPrivate() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getCaption() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCaption());
        }
        if (entity.getBlurHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getBlurHash());
        }
        if (entity.getLocalUri() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLocalUri());
        }
        // faces is nullable and numeric, so an absent count is stored as NULL and a count such as
        // 3 as the integer 3.
        if (entity.getFaces() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getFaces());
        }
        final int _tmp_1 = entity.getHasAvif() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        // Index 11 feeds the nullif in the query, so this value is only stored when it is nonzero.
        statement.bindLong(11, entity.getRoomId());
        statement.bindLong(12, entity.getProfileId());
        // type has no null branch, so each Photo must supply a type; deleteInstagramPhotos matches
        // this column against 'instagram'.
        statement.bindString(13, entity.getType());
        statement.bindLong(14, entity.getPosition());
      }
    };
    this.deleteByProfileStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM photos WHERE profile_id = ?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM photos WHERE id = ?";
        return _query;
      }
    };
    this.updatePositionStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE photos SET position = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteInstagramStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM photos WHERE profile_id = ? AND type = 'instagram'";
        return _query;
      }
    };
  }

  /**
   * Sets the position column of the photo with the given id. An id with no row changes nothing and
   * raises no error, since the affected-row count from executeUpdateDelete is ignored. Other
   * photos keep their positions, so a caller that reorders must update each photo it moves.
   */
  @Override
  public Object updatePosition(final long photoId, final int newPosition,
      final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound before the transaction starts: newPosition goes to the first
        // placeholder and photoId to the WHERE clause, matching the SET then WHERE order of the
        // SQL.
        final SupportSQLiteStatement _stmt = updatePositionStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newPosition);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, photoId);
        // setTransactionSuccessful is reached only if the update returns normally; if it throws,
        // endTransaction rolls the change back and the outer finally still releases the statement.
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          updatePositionStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes rows whose id matches photoId; a missing id leaves the table unchanged. Follows the
   * same bind, transaction and release order as updatePosition.
   */
  @Override
  public Object deletePhoto(final long photoId, final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, photoId);
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteByIdStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Clears the instagram-type photos of one profile while other types remain.
   */
  @Override
  public Object deleteInstagramPhotos(final Long profileId,
      final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteInstagramStatement.acquire();
        int _argIndex = 1;
        // A null profileId binds SQL NULL, and profile_id = NULL is never true in SQL, so the
        // delete then removes nothing.
        if (profileId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, profileId);
        }
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteInstagramStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspends until the photos of one profile are loaded, sorted by position ascending; rows with
   * equal positions come back in no guaranteed order. No matching row, or a null profileId, yields
   * an empty list rather than null.
   */
  @Override
  public Object getPhotosByProfileId(final Long profileId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM photos WHERE profile_id = ? ORDER BY position";
    // The query object is taken from a shared pool sized for one argument and is returned to it in
    // the finally block after its single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    // The cancellation signal is passed to execute so that cancelling the calling coroutine can
    // abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Photo>>() {
      @Override
      public List<Photo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, and reused for every
          // row; a missing column throws here instead of yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLargeCompat = CursorUtil.getColumnIndexOrThrow(_cursor, "large");
          final int _cursorIndexOfSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "small");
          final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfBlurHash = CursorUtil.getColumnIndexOrThrow(_cursor, "blurhash");
          final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
          final int _cursorIndexOfFaces = CursorUtil.getColumnIndexOrThrow(_cursor, "faces");
          final int _cursorIndexOfHasAvif = CursorUtil.getColumnIndexOrThrow(_cursor, "has_avif");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // The list is presized to the row count so adding each mapped Photo does not need to
          // grow it.
          final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Photo _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLargeCompat;
            // String columns become null in the Photo when the row holds NULL; otherwise the text
            // is read as stored.
            if (_cursor.isNull(_cursorIndexOfLargeCompat)) {
              _tmpLargeCompat = null;
            } else {
              _tmpLargeCompat = _cursor.getString(_cursorIndexOfLargeCompat);
            }
            final String _tmpSmall;
            if (_cursor.isNull(_cursorIndexOfSmall)) {
              _tmpSmall = null;
            } else {
              _tmpSmall = _cursor.getString(_cursorIndexOfSmall);
            }
            final String _tmpInstagramUrl;
            if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
              _tmpInstagramUrl = null;
            } else {
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
            }
            final boolean _tmpIsPrivate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            _tmpIsPrivate = _tmp != 0;
            final String _tmpCaption;
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _tmpCaption = null;
            } else {
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            }
            final String _tmpBlurHash;
            if (_cursor.isNull(_cursorIndexOfBlurHash)) {
              _tmpBlurHash = null;
            } else {
              _tmpBlurHash = _cursor.getString(_cursorIndexOfBlurHash);
            }
            final String _tmpLocalUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
              _tmpLocalUri = null;
            } else {
              _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            }
            // faces is read as a boxed Integer so a NULL stays null rather than turning into 0.
            final Integer _tmpFaces;
            if (_cursor.isNull(_cursorIndexOfFaces)) {
              _tmpFaces = null;
            } else {
              _tmpFaces = _cursor.getInt(_cursorIndexOfFaces);
            }
            final boolean _tmpHasAvif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAvif);
            _tmpHasAvif = _tmp_1 != 0;
            final long _tmpRoomId;
            _tmpRoomId = _cursor.getLong(_cursorIndexOfRoomId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            // The constructor arguments follow the same fourteen-column order as the insert, so a
            // field added to Photo must be added to the insert, the bind and both read loops
            // alike.
            _item = new Photo(_tmpId,_tmpLargeCompat,_tmpSmall,_tmpInstagramUrl,_tmpIsPrivate,_tmpCaption,_tmpBlurHash,_tmpLocalUri,_tmpFaces,_tmpHasAvif,_tmpRoomId,_tmpProfileId,_tmpType,_tmpPosition);
            _result.add(_item);
          }
          // The cursor is closed and the query released in finally whether mapping succeeds or
          // throws.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a Flow of this profile's photos in position order; collecting it runs the query and
   * emits a fresh list, and writes to the photos table make it query and emit again.
   */
  @Override
  public Flow observePhotosByProfileId(final Long profileId) {
    final String _sql = "SELECT * FROM photos WHERE profile_id = ? ORDER BY position";
    // The query is bound once here and reused for every run of the flow, so the profile filter
    // cannot change after the Flow is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    // Only the photos table is observed, so changes to other tables never trigger a new emission;
    // the row mapping inside repeats getPhotosByProfileId and must be kept in step with it.
    return CoroutinesRoom.createFlow(database, false, new String[]{"photos"}, new Callable<List<Photo>>() {
      @Override
      public List<Photo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLargeCompat = CursorUtil.getColumnIndexOrThrow(_cursor, "large");
          final int _cursorIndexOfSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "small");
          final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramUrl");
          final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfBlurHash = CursorUtil.getColumnIndexOrThrow(_cursor, "blurhash");
          final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
          final int _cursorIndexOfFaces = CursorUtil.getColumnIndexOrThrow(_cursor, "faces");
          final int _cursorIndexOfHasAvif = CursorUtil.getColumnIndexOrThrow(_cursor, "has_avif");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Photo _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLargeCompat;
            if (_cursor.isNull(_cursorIndexOfLargeCompat)) {
              _tmpLargeCompat = null;
            } else {
              _tmpLargeCompat = _cursor.getString(_cursorIndexOfLargeCompat);
            }
            final String _tmpSmall;
            if (_cursor.isNull(_cursorIndexOfSmall)) {
              _tmpSmall = null;
            } else {
              _tmpSmall = _cursor.getString(_cursorIndexOfSmall);
            }
            final String _tmpInstagramUrl;
            if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
              _tmpInstagramUrl = null;
            } else {
              _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
            }
            final boolean _tmpIsPrivate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrivate);
            _tmpIsPrivate = _tmp != 0;
            final String _tmpCaption;
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _tmpCaption = null;
            } else {
              _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            }
            final String _tmpBlurHash;
            if (_cursor.isNull(_cursorIndexOfBlurHash)) {
              _tmpBlurHash = null;
            } else {
              _tmpBlurHash = _cursor.getString(_cursorIndexOfBlurHash);
            }
            final String _tmpLocalUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
              _tmpLocalUri = null;
            } else {
              _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            }
            final Integer _tmpFaces;
            if (_cursor.isNull(_cursorIndexOfFaces)) {
              _tmpFaces = null;
            } else {
              _tmpFaces = _cursor.getInt(_cursorIndexOfFaces);
            }
            final boolean _tmpHasAvif;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAvif);
            _tmpHasAvif = _tmp_1 != 0;
            final long _tmpRoomId;
            _tmpRoomId = _cursor.getLong(_cursorIndexOfRoomId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item = new Photo(_tmpId,_tmpLargeCompat,_tmpSmall,_tmpInstagramUrl,_tmpIsPrivate,_tmpCaption,_tmpBlurHash,_tmpLocalUri,_tmpFaces,_tmpHasAvif,_tmpRoomId,_tmpProfileId,_tmpType,_tmpPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query stays bound for the next emission.
          _cursor.close();
        }
      }

      // The query is re-run on every table change, so it is only released with the callable
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes one photo, replacing any row it collides with, inside its own transaction.
   */
  @Override
  public Object insertPhoto(final Photo photo, final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(photo);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every photo of one profile regardless of type, unlike deleteInstagramPhotos. A null
   * profileId deletes nothing because profile_id = NULL matches no row.
   */
  @Override
  public Object deletePhotosByProfileId(final Long profileId,
      final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByProfileStatement.acquire();
        int _argIndex = 1;
        if (profileId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, profileId);
        }
        try {
          database.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          deleteByProfileStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores a whole list in one transaction: if inserting any element throws, endTransaction runs
   * without success being set and none of the list is kept. An empty list writes nothing.
   */
  @Override
  public Object insertPhotos(final List photos,
      final Continuation $completion) {
    return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(photos);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List emptyPhotoList() {
    return Collections.emptyList();
  }
}
