/*
 * Ties the schema together: it holds the schema version, creates or drops the Bookbrack, ReadTrack
 * and PayData tables as one set, registers their DAO classes, and hands out DaoSession objects
 * built from those registrations. OpenHelper creates the tables on a fresh database. DevOpenHelper
 * instead rebuilds them on a version change, losing stored rows.
 */
package com.valtemex.hotnovel.gen;

import android.content.Context;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/** Schema version for this database. */
	public static final int SCHEMA_VERSION = 9;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(Database db, boolean ifNotExists) {
		// The same three DAOs appear here, in dropAllTables and in the constructor's
		// registrations; a DAO missing from one list has no table or no session config.
		BookbrackDao.createTable(db, ifNotExists);
        ReadTrackDao.createTable(db, ifNotExists);
		PayDataDao.createTable(db,ifNotExists);
    }

		/** Drops underlying database table using DAOs. */
	public static void dropAllTables(Database db, boolean ifExists) {
		BookbrackDao.dropTable(db, ifExists);
        ReadTrackDao.dropTable(db, ifExists);
		PayDataDao.dropTable(db, ifExists);
    }
	
	/**
	 * WARNING: Drops all table on Upgrade! Use only during development.
	 * Convenience method using a {@link DevOpenHelper}.
	 */
	public static DaoSession newDevSession(Context context, String name) {
		// getWritableDb opens or creates the database file, running onCreate or onUpgrade first
		// when needed.
		Database db = new DevOpenHelper(context,name).getWritableDb();
		AbstractDaoMaster daoMaster = new DaoMaster(db);
		return (DaoSession)daoMaster.newSession();
	}
	
	public DaoMaster(SQLiteDatabase db) {
		this(new StandardDatabase(db));
	}
	
	/**
	 * Each registered class gets an entry in daoConfigMap, which DaoSession looks up by class.
	 */
	public DaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(BookbrackDao.class);
        registerDaoClass(ReadTrackDao.class);
		registerDaoClass(PayDataDao.class);
	}
	
	@Override
	public DaoSession newSession() {
		// Session is the default scope, so loading the same key twice in one session returns the
		// same object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}
	
	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
	
	/**
	 * Open helper that creates all tables for the current schema version.
	 */
	public static abstract class OpenHelper extends DatabaseOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// false is safe because onCreate runs only for a newly created database.
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! Use only during development. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// true lets the drop succeed even if a table was never created; onCreate then rebuilds
			// every table empty.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

}
