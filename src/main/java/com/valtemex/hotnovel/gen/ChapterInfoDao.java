/*
 * Maps ChapterInfo objects to the CHAPTER_INFO table, keyed by the int chapter_id in CHAPTER_ID,
 * which the caller supplies, rather than by a generated row id. Like BookbrackDao, it creates and
 * drops its table statically, binds fields at ordinal plus one and reads them from offset plus
 * ordinal. Here the key sits at ordinal 1 rather than 0, and content_id is an ordinary nullable
 * column.
 */
package com.valtemex.hotnovel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import be.c_2;

import com.valtemex.hotnovel.bean.book.ChapterInfo;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f_2;

public class ChapterInfoDao extends a_2<ChapterInfo, Integer> {

	public static final String TABLENAME = "CHAPTER_INFO";

	/**
	 * Chapter_id is the only property marked as key. Content_id has no unique constraint, so many
	 * chapters may share one content_id.
	 */
	public static class Properties {
		public static final f_2 Content_id = new f_2(0, Long.class, "content_id", false, "CONTENT_ID");
		public static final f_2 Chapter_id = new f_2(1, int.class, "chapter_id", true, "CHAPTER_ID");
		public static final f_2 Book_name = new f_2(2, String.class, "book_name", false, "BOOK_NAME");
		public static final f_2 Chapter_name = new f_2(3, String.class, "chapter_name", false, "CHAPTER_NAME");
		public static final f_2 Chapter_index = new f_2(4, int.class, "chapter_index", false, "CHAPTER_INDEX");
		/**
		 * Word_count is a long and is read with getLong, while the other numeric fields are read
		 * as int.
		 */
		public static final f_2 Word_count = new f_2(5, long.class, "word_count", false, "WORD_COUNT");
		public static final f_2 IsFree = new f_2(6, int.class, "isFree", false, "IS_FREE");
	};


	public ChapterInfoDao(de.a_2 config) {
		super(config);
	}
	
	public ChapterInfoDao(de.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(be.a_2 db, boolean ifNotExists) {
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// CHAPTER_ID is INTEGER PRIMARY KEY NOT NULL, so every row takes its key from the entity,
		// and a second insert with the same chapter_id collides with the existing row.
		db.h("CREATE TABLE " + constraint + "\"CHAPTER_INFO\" (" + //
				"\"CONTENT_ID\" INTEGER," + // 0: content_id
				"\"CHAPTER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 1: chapter_id
				"\"BOOK_NAME\" TEXT," + // 2: book_name
				"\"CHAPTER_NAME\" TEXT," + // 3: chapter_name
				"\"CHAPTER_INDEX\" INTEGER NOT NULL ," + // 4: chapter_index
				"\"WORD_COUNT\" INTEGER NOT NULL ," + // 5: word_count
				"\"IS_FREE\" INTEGER NOT NULL );"); // 6: isFree
	}

	/** Drops the underlying database table. */
	public static void dropTable(be.a_2 db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_INFO\"";
		db.h(sql);
	}
	
	/** @inheritdoc */
	@Override
	public final void bindValues(c_2 stmt, ChapterInfo entity) {
		stmt.s();
 
		Long content_id = entity.getContent_id();
		if (content_id != null) {
			stmt.p(1, content_id);
		}
		// chapter_id is bound unconditionally because it is a primitive key; an unset field
		// therefore inserts key 0.
		stmt.p(2, entity.getChapter_id());
 
		String book_name = entity.getBook_name();
		if (book_name != null) {
			stmt.n(3, book_name);
		}
 
		String chapter_name = entity.getChapter_name();
		if (chapter_name != null) {
			stmt.n(4, chapter_name);
		}
		stmt.p(5, entity.getChapter_index());
		stmt.p(6, entity.getWord_count());
		stmt.p(7, entity.getIsFree());
	}

	@Override
	public final void bindValues(SQLiteStatement stmt, ChapterInfo entity) {
		// Clearing first keeps an absent content_id, book_name or chapter_name as NULL instead of
		// carrying over a value from the previous entity.
		stmt.clearBindings();
 
		Long content_id = entity.getContent_id();
		if (content_id != null) {
			stmt.bindLong(1, content_id);
		}
		stmt.bindLong(2, entity.getChapter_id());
 
		String book_name = entity.getBook_name();
		if (book_name != null) {
			stmt.bindString(3, book_name);
		}
 
		String chapter_name = entity.getChapter_name();
		if (chapter_name != null) {
			stmt.bindString(4, chapter_name);
		}
		stmt.bindLong(5, entity.getChapter_index());
		stmt.bindLong(6, entity.getWord_count());
		stmt.bindLong(7, entity.getIsFree());
	}

	@Override
	public Integer readKey(Cursor cursor, int offset) {
		// The key is at offset+1, not offset+0, because content_id comes first; getInt gives a
		// primitive, so the key is never null.
		return cursor.getInt(offset + 1);
	}    
 
	/** @inheritdoc */
	@Override
	public ChapterInfo readEntity(Cursor cursor, int offset) {
		ChapterInfo entity = new ChapterInfo( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // content_id
			cursor.getInt(offset + 1), // chapter_id
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_name
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapter_name
			cursor.getInt(offset + 4), // chapter_index
			cursor.getLong(offset + 5), // word_count
			cursor.getInt(offset + 6) // isFree
		);
		return entity;
	}
	 
	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ChapterInfo entity, int offset) {
		// Refills an existing object in the same column order as the constructor version above.
		entity.setContent_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setChapter_id(cursor.getInt(offset + 1));
		entity.setBook_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setChapter_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setChapter_index(cursor.getInt(offset + 4));
		entity.setWord_count(cursor.getLong(offset + 5));
		entity.setIsFree(cursor.getInt(offset + 6));
	 }
	
	/** @inheritdoc */
	@Override
	public final Integer updateKeyAfterInsert(ChapterInfo entity, long rowId) {
		// rowId is ignored because the chapter_id bound at insert is already the row's key: an
		// INTEGER PRIMARY KEY column holds the rowid.
		return entity.getChapter_id();
	}
	
	/** @inheritdoc */
	@Override
	public Integer getKey(ChapterInfo entity) {
		if(entity != null) {
			return entity.getChapter_id();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override    
	public boolean hasKey(ChapterInfo entity) {
		// Every call throws, since a primitive key has no unset state to test; code must not rely
		// on hasKey with this DAO.
		throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
	}

	/** @inheritdoc */
	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}
	
}
