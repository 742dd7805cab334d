/*
 * Maps Bookbrack objects to rows of the BOOKBRACK table for greenDAO, with the Long content_id
 * stored in the "_id" column as the key. The static createTable and dropTable methods shape the
 * table. The two bindValues overloads write an entity's fields into an insert or update statement,
 * and readKey and the two readEntity methods turn a cursor row back into fields. Every one of
 * these follows the column order fixed by the Properties ordinals 0 to 10: a bind index is the
 * ordinal plus one, and a cursor column is offset plus the ordinal. Adding or moving a field means
 * changing all of them and the CREATE TABLE text together.
 */
package com.valtemex.hotnovel.gen;

import android.database.Cursor;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import com.valtemex.hotnovel.bean.book.Bookbrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class BookbrackDao extends AbstractDao<Bookbrack, Long> {

	public static final String TABLENAME = "BOOKBRACK";

	/**
	 * In each greenDAO Property, the first argument is the column position, the boolean marks the
	 * primary key and the last string is the SQL column name; query builders use these to name
	 * columns.
	 */
	public static class Properties {
		/**
		 * Content_id is the only key property and maps to "_id", so the table's rowid and the
		 * entity key are the same value.
		 */
		public static final Property Content_id = new Property(0, Long.class, "content_id", true, "_id");
		public static final Property Book_name = new Property(1, String.class, "book_name", false, "BOOK_NAME");
		public static final Property Poster = new Property(2, String.class, "poster", false, "POSTER");
		/**
		 * The int properties match NOT NULL INTEGER columns, while the String properties map to
		 * TEXT columns that accept NULL.
		 */
		public static final Property Words_num = new Property(3, int.class, "words_num", false, "WORDS_NUM");
		public static final Property Chapter_name = new Property(4, String.class, "chapter_name", false, "CHAPTER_NAME");
		public static final Property Chapter_id = new Property(5, int.class, "chapter_id", false, "CHAPTER_ID");
		public static final Property ChapterCount = new Property(6, int.class, "chapterCount", false, "CHAPTER_COUNT");
		public static final Property Progress = new Property(7, int.class, "progress", false, "PROGRESS");
		public static final Property Time = new Property(8, String.class, "time", false, "TIME");
		public static final Property Has_mp3 = new Property(9, int.class, "has_mp3", false, "HAS_MP3");
		public static final Property Is_free = new Property(10, int.class, "is_free", false, "IS_FREE");
	};


	public BookbrackDao(DaoConfig config) {
		super(config);
	}
	
	/**
	 * DaoSession builds this DAO through this constructor, passing its own cloned config and
	 * itself.
	 */
	public BookbrackDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// Passing true makes a repeated call on an existing table do nothing instead of raising an
		// SQL error; OpenHelper.onCreate passes false.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// "_id" INTEGER PRIMARY KEY has no NOT NULL, so SQLite assigns the key when content_id is
		// left unbound on insert; primitive int fields get NOT NULL because they can never be null
		// in Java.
		db.execSQL("CREATE TABLE " + constraint + "\"BOOKBRACK\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: content_id
				"\"BOOK_NAME\" TEXT," + // 1: book_name
				"\"POSTER\" TEXT," + // 2: poster
				"\"WORDS_NUM\" INTEGER NOT NULL ," + // 3: words_num
				"\"CHAPTER_NAME\" TEXT," + // 4: chapter_name
				"\"CHAPTER_ID\" INTEGER NOT NULL ," + // 5: chapter_id
				"\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 6: chapterCount
				"\"PROGRESS\" INTEGER NOT NULL ," + // 7: progress
				"\"TIME\" TEXT," + // 8: time
				"\"HAS_MP3\" INTEGER NOT NULL ," + // 9: has_mp3
				"\"IS_FREE\" INTEGER NOT NULL );"); // 10: is_free
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// For example, ifExists true gives DROP TABLE IF EXISTS "BOOKBRACK", which does not fail
		// when the table is absent.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKBRACK\"";
		db.execSQL(sql);
	}
	
	/** @inheritdoc */
	@Override
	public final void bindValues(DatabaseStatement stmt, Bookbrack entity) {
		// Clearing first matters on a reused statement: a null field of this entity must stay NULL
		// rather than keep the previous entity's bound value.
		stmt.clearBindings();
 
		Long content_id = entity.getContent_id();
		// A null content_id stays unbound and so NULL, which makes SQLite pick the next rowid;
		// updateKeyAfterInsert then writes that id back.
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
		// Primitive ints are bound unconditionally, so a value of 0 is stored as 0 and never as
		// NULL.
		stmt.bindLong(4, entity.getWords_num());
 
		String chapter_name = entity.getChapter_name();
		if (chapter_name != null) {
			stmt.bindString(5, chapter_name);
		}
		stmt.bindLong(6, entity.getChapter_id());
		stmt.bindLong(7, entity.getChapterCount());
		stmt.bindLong(8, entity.getProgress());
 
		String time = entity.getTime();
		if (time != null) {
			stmt.bindString(9, time);
		}
		stmt.bindLong(10, entity.getHas_mp3());
		stmt.bindLong(11, entity.getIs_free());
	}

	/**
	 * Binds exactly the same positions and values as the DatabaseStatement overload; a change to
	 * one must be mirrored in the other.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, Bookbrack entity) {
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
		stmt.bindLong(7, entity.getChapterCount());
		stmt.bindLong(8, entity.getProgress());
 
		String time = entity.getTime();
		if (time != null) {
			stmt.bindString(9, time);
		}
		stmt.bindLong(10, entity.getHas_mp3());
		stmt.bindLong(11, entity.getIs_free());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is read from column offset+0 and is null when that column is NULL; offset lets
		// this entity's columns start after other columns in a wider query.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    
 
	/** @inheritdoc */
	@Override
	public Bookbrack readEntity(Cursor cursor, int offset) {
		// Constructor arguments must follow the ordinals. For example, with offset 0, column 3 is
		// words_num and column 9 is has_mp3, and only the four TEXT columns and the key are
		// checked for NULL.
		Bookbrack entity = new Bookbrack( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // content_id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // book_name
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // poster
			cursor.getInt(offset + 3), // words_num
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapter_name
			cursor.getInt(offset + 5), // chapter_id
			cursor.getInt(offset + 6), // chapterCount
			cursor.getInt(offset + 7), // progress
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
			cursor.getInt(offset + 9), // has_mp3
			cursor.getInt(offset + 10) // is_free
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Bookbrack entity, int offset) {
		// Fills an existing object in place through its setters, in the same column order as the
		// constructor version.
		entity.setContent_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setBook_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPoster(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setWords_num(cursor.getInt(offset + 3));
		entity.setChapter_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setChapter_id(cursor.getInt(offset + 5));
		entity.setChapterCount(cursor.getInt(offset + 6));
		entity.setProgress(cursor.getInt(offset + 7));
		entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setHas_mp3(cursor.getInt(offset + 9));
		entity.setIs_free(cursor.getInt(offset + 10));
	 }
	
	/** @inheritdoc */
	@Override
	public final Long updateKeyAfterInsert(Bookbrack entity, long rowId) {
		// For a table whose key is INTEGER PRIMARY KEY, the returned rowId equals "_id". Storing
		// it on the entity lets later updates and deletes find the row.
		entity.setContent_id(rowId);
		return rowId;
	}
	
	/** @inheritdoc */
	@Override
	public Long getKey(Bookbrack entity) {
		// A null entity yields a null key instead of throwing.
		if(entity != null) {
			return entity.getContent_id();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	public boolean hasKey(Bookbrack entity) {
		// An entity without a content_id counts as not yet stored; unlike getKey, a null entity
		// here throws NullPointerException.
		return entity.getContent_id() != null;
	}

	/** @inheritdoc */
	@Override
	public final boolean isEntityUpdateable() {
		// Returning true tells greenDAO the entity can be refilled in place through its setters,
		// as the three-argument readEntity does.
		return true;
	}
	
}
