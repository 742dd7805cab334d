/*
 * Maps ReadTrack reading-history rows to the READ_TRACK SQLite table through greenDAO. Unlike
 * PayDataDao, the key is a Long in an _id INTEGER PRIMARY KEY column, which SQLite fills from the
 * rowid when no key is bound, and updateKeyAfterInsert copies that rowid back into the entity. The
 * column order in createTable, the 1-based bind indexes and the 0-based cursor offsets must stay
 * in step, so a column change touches all of them.
 */
package com.valtemex.hotnovel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtemex.hotnovel.bean.book.ReadTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps the READ_TRACK table (reading history: the chapter and page a book was left at), written as BookbrackDao is.
 */
public class ReadTrackDao extends AbstractDao<ReadTrack, Long> {

	public static final String TABLENAME = "READ_TRACK";

	public static class Properties {
		/**
		 * Ordinal 0 maps content_id to the column "_id", the row-id column name that Android
		 * cursor adapters look for.
		 */
		public static final Property Content_id = new Property(0, Long.class, "content_id", true, "_id");
		public static final Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
		public static final Property Poster = new Property(2, String.class, "poster", false, "POSTER");
		public static final Property Words_num = new Property(3, int.class, "words_num", false, "WORDS_NUM");
		public static final Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
		public static final Property Chapter_id = new Property(5, int.class, "chapter_id", false, "CHAPTER_ID");
		/**
		 * NOT NULL in the table, so a position never set reads back as 0.
		 */
		public static final Property Last_pos = new Property(6, int.class, "last_pos", false, "LAST_POS");
		/**
		 * Stored as TEXT, so ordering by this column compares strings character by character.
		 */
		public static final Property Time = new Property(7, String.class, "time", false, "TIME");
	}

	/**
	 * Creates the DAO without a session; the two-argument form attaches it to a DaoSession.
	 */
	public ReadTrackDao(DaoConfig config) {
		super(config);
	}

	public ReadTrackDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// _id has no NOT NULL, so a row can be inserted without a key and SQLite assigns the next
		// rowid: after rows 1 and 2, an insert with a null content_id gets 3, which
		// updateKeyAfterInsert then writes into the entity.
		db.execSQL("CREATE TABLE " + constraint + "\"READ_TRACK\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + //
				"\"BOOK_NAME\" TEXT ," + //
				"\"POSTER\" TEXT ," + //
				"\"WORDS_NUM\" INTEGER NOT NULL ," + //
				"\"CHAPTER_NAME\" TEXT ," + //
				"\"CHAPTER_ID\" INTEGER NOT NULL ," + //
				"\"LAST_POS\" INTEGER NOT NULL ," + //
				"\"TIME\" TEXT);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// Without IF EXISTS, dropping a missing table makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_TRACK\"";
		db.execSQL(sql);
	}

	@Override
	public final void bindValues(DatabaseStatement stmt, ReadTrack entity) {
		// Clears earlier bindings because null fields are skipped below and must not inherit the
		// previous row's values.
		stmt.clearBindings();

		// When content_id is null the key stays unbound, so SQLite picks the id instead of the
		// entity supplying one.
		Long content_id = entity.getContent_id();
		if (content_id != null) {
			stmt.bindLong(1, content_id);
		}

		String book_name = entity.getBook_name();
		if (book_name != null) {
			stmt.bindString(2, book_name);
		}

		String poster = entity.getPoster();
		if (poster != null) {
			stmt.bindString(3, poster);
		}
		// Primitive int fields are always bound; an unset count, chapter id or position writes 0.
		stmt.bindLong(4, entity.getWords_num());

		String chapter_name = entity.getChapter_name();
		if (chapter_name != null) {
			stmt.bindString(5, chapter_name);
		}
		stmt.bindLong(6, entity.getChapter_id());
		stmt.bindLong(7, entity.getLast_pos());

		String time = entity.getTime();
		if (time != null) {
			stmt.bindString(8, time);
		}
	}

	/**
	 * Binds the same values for Android's SQLiteStatement; both forms must change together when a
	 * column is added.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, ReadTrack entity) {
		stmt.clearBindings();

		Long content_id = entity.getContent_id();
		if (content_id != null) {
			stmt.bindLong(1, content_id);
		}

		String book_name = entity.getBook_name();
		if (book_name != null) {
			stmt.bindString(2, book_name);
		}

		String poster = entity.getPoster();
		if (poster != null) {
			stmt.bindString(3, poster);
		}
		stmt.bindLong(4, entity.getWords_num());

		String chapter_name = entity.getChapter_name();
		if (chapter_name != null) {
			stmt.bindString(5, chapter_name);
		}
		stmt.bindLong(6, entity.getChapter_id());
		stmt.bindLong(7, entity.getLast_pos());

		String time = entity.getTime();
		if (time != null) {
			stmt.bindString(8, time);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Returns null for a NULL column, since the key type is a nullable Long.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public ReadTrack readEntity(Cursor cursor, int offset) {
		// Reads columns in table order from offset; e.g. with offset 0, the chapter id comes from
		// column 5 and the last position from column 6.
		ReadTrack entity = new ReadTrack( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
			cursor.getInt(offset + 3),
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
			cursor.getInt(offset + 5),
			cursor.getInt(offset + 6),
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, ReadTrack entity, int offset) {
		// Same column order as the constructor form, filling an existing instance in place.
		entity.setContent_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setBook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPoster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setWords_num(cursor.getInt(offset + 3));
		entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setChapter_id(cursor.getInt(offset + 5));
		entity.setLast_pos(cursor.getInt(offset + 6));
		entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
	}

	@Override
	public final Long updateKeyAfterInsert(ReadTrack entity, long rowId) {
		// Copies SQLite's rowid into the entity so it holds its key after insert; without this, a
		// later update or delete by key would find a null key.
		entity.setContent_id(rowId);
		return rowId;
	}

	@Override
	public Long getKey(ReadTrack entity) {
		if (entity != null) {
			// A null entity gives a null key instead of an exception.
			return entity.getContent_id();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(ReadTrack entity) {
		// Dereferences the entity, so callers pass non-null; false means the entity has no
		// content_id yet and SQLite will assign one on insert.
		return entity.getContent_id() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		// Lets greenDAO update stored rows of this entity by key.
		return true;
	}
}
