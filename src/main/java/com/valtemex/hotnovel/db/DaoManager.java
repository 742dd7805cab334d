/*
 * Opens the app's greenDAO database once and exposes the three generated DAOs through a lazily
 * created singleton. Opening the database runs the column upgrades below whenever the stored
 * schema version is older.
 */
package com.valtemex.hotnovel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valtemex.hotnovel.gen.BookbrackDao;
import com.valtemex.hotnovel.gen.DaoMaster;
import com.valtemex.hotnovel.gen.DaoSession;
import com.valtemex.hotnovel.gen.PayDataDao;
import com.valtemex.hotnovel.gen.ReadTrackDao;

import org.greenrobot.greendao.database.Database;

import migration.MigrationHelper;

public class DaoManager {

    public BookbrackDao bookbrackDao;
    public ReadTrackDao readTrackDao;
    public PayDataDao payDataDao;
    private static DaoManager daoManager;

    private DaoManager(Context context) {
        // Overriding onUpgrade replaces DevOpenHelper's own upgrade handling. The
        // getReadableDatabase call at the end opens the file and triggers that handling when
        // needed.
        SQLiteDatabase database = new DaoMaster.DevOpenHelper(context, "manhuagou-db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                upgradeDB(db, oldVersion);
                MigrationHelper.migrate(db, BookbrackDao.class, ReadTrackDao.class, PayDataDao.class);
            }

            // Each check depends only on the old version, so a jump across several versions
            // applies every matching step in order. From version 5 all three columns are added,
            // from 7 only IS_FREE and LAST_POS, from 8 only LAST_POS, and from 9 onward none.
            public void upgradeDB(Database db, int oldVersion) {
                if (oldVersion <= 5) {
                    db.execSQL("ALTER TABLE BOOKBRACK add \"HAS_MP3\" INTEGER NOT NULL default 0;");
                }
                if (oldVersion < 8) {
                    db.execSQL("ALTER TABLE BOOKBRACK add \"IS_FREE\" INTEGER NOT NULL default 0;");
                }
                if (oldVersion < 9) {
                    // Rows that already exist get -1 in this column rather than 0.
                    db.execSQL("ALTER TABLE READ_TRACK add \"LAST_POS\" INTEGER NOT NULL default -1;");
                }
            }
        }.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        DaoSession daoSession = daoMaster.newSession();
        bookbrackDao = daoSession.getBookbrackDao();
        readTrackDao = daoSession.getReadTrackDao();
        payDataDao = daoSession.getPayDataDao();
    }


    /**
     * Only the first call uses the context. Later calls return the same instance whatever context
     * they pass.
     */
    public static DaoManager getInstance(Context context) {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null)
                    daoManager = new DaoManager(context);
            }
        }
        return daoManager;
    }
}
