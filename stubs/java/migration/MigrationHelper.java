/*
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (not served by any registry here): keeps the
 * rows of each DAO's table across a schema upgrade by copying the columns the old and new tables share.
 */
package migration;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

public class MigrationHelper {

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                String table = (String) daoClass.getField("TABLENAME").get(null);
                String temp = table + "_TEMP";
                boolean existed = columns(db, table).size() > 0;
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                if (existed) {
                    db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
                }
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                if (existed) {
                    List<String> shared = columns(db, table);
                    shared.retainAll(columns(db, temp));
                    String list = "\"" + String.join("\",\"", shared) + "\"";
                    db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
                    db.execSQL("DROP TABLE \"" + temp + "\"");
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(daoClass.getName(), e);
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }
}
