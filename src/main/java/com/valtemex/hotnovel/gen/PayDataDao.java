/*
 * Maps PayData order records to the PAY_DATA SQLite table through greenDAO, with table creation
 * and dropping, statement binding, cursor reading and key handling. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes and the 0-based cursor offsets must line
 * up: column n is bound at index n+1 and read at offset + n. The key is a String id set by the
 * caller and never produced by SQLite, so an entity needs its id before insert. Any column change
 * has to be made in every one of these places together.
 */
package com.valtemex.hotnovel.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtemex.hotnovel.bean.pay.PayData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps the PAY_DATA table (orders of coin purchases and their pay status); its key is the order record's String id.
 */
public class PayDataDao extends AbstractDao<PayData, String> {

	public static final String TABLENAME = "PAY_DATA";

	/**
	 * Column metadata for queries; each Property's first argument is its ordinal, which matches
	 * the cursor offset used in readEntity and is one less than its bind index. The fourth
	 * argument marks Id as the only primary key.
	 */
	public static class Properties {
		/**
		 * Its TEXT column is NOT NULL, so inserting a PayData whose id is null fails at the
		 * database.
		 */
		public static final Property Id = new Property(0, String.class, "id", true, "ID");
		public static final Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
		public static final Property Sku = new Property(2, String.class, "sku", false, "SKU");
		public static final Property SkuType = new Property(3, int.class, "skuType", false, "SKU_TYPE");
		public static final Property PayType = new Property(4, int.class, "payType", false, "PAY_TYPE");
		/**
		 * A long column; nothing here fixes its unit.
		 */
		public static final Property Time = new Property(5, long.class, "time", false, "TIME");
		public static final Property PayStatus = new Property(6, int.class, "payStatus", false, "PAY_STATUS");
		public static final Property Ltk = new Property(7, String.class, "ltk", false, "LTK");
		public static final Property Price = new Property(8, double.class, "price", false, "PRICE");
		public static final Property PurchaseToken = new Property(9, String.class, "purchaseToken", false, "PURCHASE_TOKEN");
		public static final Property InAppPurchaseData = new Property(10, String.class, "inAppPurchaseData", false, "IN_APP_PURCHASE_DATA");
		/**
		 * The last column, ordinal 11, bound at index 12 and read at offset + 11.
		 */
		public static final Property InAppPurchaseDataSignature = new Property(11, String.class, "inAppPurchaseDataSignature", false, "IN_APP_PURCHASE_DATA_SIGNATURE");
	}

	/**
	 * Creates the DAO without a session; the two-argument form attaches it to a DaoSession.
	 */
	public PayDataDao(DaoConfig config) {
		super(config);
	}

	public PayDataDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
		// a database that already has the table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Primitive fields (SKU_TYPE, PAY_TYPE, TIME, PAY_STATUS, PRICE) get NOT NULL columns,
		// matching bindValues, which always binds them; the String fields become nullable TEXT
		// apart from the key.
		db.execSQL("CREATE TABLE " + constraint + "\"PAY_DATA\" (" + //
				"\"ID\" TEXT PRIMARY KEY NOT NULL ," + //
				"\"ORDER_NO\" TEXT ," + //
				"\"SKU\" TEXT ," + //
				"\"SKU_TYPE\" INTEGER NOT NULL ," + //
				"\"PAY_TYPE\" INTEGER NOT NULL ," + //
				"\"TIME\" INTEGER NOT NULL ," + //
				"\"PAY_STATUS\" INTEGER NOT NULL ," + //
				"\"LTK\" TEXT ," + //
				"\"PRICE\" REAL NOT NULL ," + //
				"\"PURCHASE_TOKEN\" TEXT ," + //
				"\"IN_APP_PURCHASE_DATA\" TEXT ," + //
				"\"IN_APP_PURCHASE_DATA_SIGNATURE\" TEXT);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists false, dropping a missing table makes execSQL throw.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_DATA\"";
		db.execSQL(sql);
	}

	@Override
	public final void bindValues(DatabaseStatement stmt, PayData entity) {
		// The statement is reused across entities and null fields are skipped below, so without
		// clearing, a null field would be written with the previous entity's value.
		stmt.clearBindings();

		// A null id leaves parameter 1 unbound, which SQLite treats as NULL and the NOT NULL key
		// column rejects.
		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}

		String orderNo = entity.getOrderNo();
		if (orderNo != null) {
			stmt.bindString(2, orderNo);
		}

		String sku = entity.getSku();
		if (sku != null) {
			stmt.bindString(3, sku);
		}
		// Primitive getters cannot return null, so these are bound without checks; an unset int
		// writes 0.
		stmt.bindLong(4, entity.getSkuType());
		stmt.bindLong(5, entity.getPayType());
		stmt.bindLong(6, entity.getTime());
		stmt.bindLong(7, entity.getPayStatus());

		String ltk = entity.getLtk();
		if (ltk != null) {
			stmt.bindString(8, ltk);
		}
		// PRICE is a REAL column, so the double is bound as it is.
		stmt.bindDouble(9, entity.getPrice());

		String purchaseToken = entity.getPurchaseToken();
		if (purchaseToken != null) {
			stmt.bindString(10, purchaseToken);
		}

		String inAppPurchaseData = entity.getInAppPurchaseData();
		if (inAppPurchaseData != null) {
			stmt.bindString(11, inAppPurchaseData);
		}

		String inAppPurchaseDataSignature = entity.getInAppPurchaseDataSignature();
		if (inAppPurchaseDataSignature != null) {
			stmt.bindString(12, inAppPurchaseDataSignature);
		}
	}

	/**
	 * Binds the same values for Android's SQLiteStatement; the two bindValues forms must stay
	 * identical.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, PayData entity) {
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			stmt.bindString(1, id);
		}

		String orderNo = entity.getOrderNo();
		if (orderNo != null) {
			stmt.bindString(2, orderNo);
		}

		String sku = entity.getSku();
		if (sku != null) {
			stmt.bindString(3, sku);
		}
		stmt.bindLong(4, entity.getSkuType());
		stmt.bindLong(5, entity.getPayType());
		stmt.bindLong(6, entity.getTime());
		stmt.bindLong(7, entity.getPayStatus());

		String ltk = entity.getLtk();
		if (ltk != null) {
			stmt.bindString(8, ltk);
		}
		stmt.bindDouble(9, entity.getPrice());

		String purchaseToken = entity.getPurchaseToken();
		if (purchaseToken != null) {
			stmt.bindString(10, purchaseToken);
		}

		String inAppPurchaseData = entity.getInAppPurchaseData();
		if (inAppPurchaseData != null) {
			stmt.bindString(11, inAppPurchaseData);
		}

		String inAppPurchaseDataSignature = entity.getInAppPurchaseDataSignature();
		if (inAppPurchaseDataSignature != null) {
			stmt.bindString(12, inAppPurchaseDataSignature);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads the key from the column at offset, the first of this table's columns; the offset
		// lets greenDAO read rows where PAY_DATA's columns do not start at 0.
		return cursor.getString(offset + 0);
	}

	@Override
	public PayData readEntity(Cursor cursor, int offset) {
		// Builds the entity through its all-fields constructor in column order; e.g. with offset
		// 3, ORDER_NO comes from cursor column 4. Nullable TEXT columns go through isNull so a SQL
		// NULL becomes a Java null, while the NOT NULL primitive columns are read directly.
		PayData entity = new PayData( //
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
			cursor.getInt(offset + 3),
			cursor.getInt(offset + 4),
			cursor.getLong(offset + 5),
			cursor.getInt(offset + 6),
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
			cursor.getDouble(offset + 8),
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, PayData entity, int offset) {
		// Refills an existing instance instead of creating one, in the same column order as the
		// constructor form, as greenDAO does when refreshing an entity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSku(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setSkuType(cursor.getInt(offset + 3));
		entity.setPayType(cursor.getInt(offset + 4));
		entity.setTime(cursor.getLong(offset + 5));
		entity.setPayStatus(cursor.getInt(offset + 6));
		entity.setLtk(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setPrice(cursor.getDouble(offset + 8));
		entity.setPurchaseToken(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setInAppPurchaseData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setInAppPurchaseDataSignature(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
	}

	@Override
	public final String updateKeyAfterInsert(PayData entity, long rowId) {
		// Returns the caller's id and ignores rowId, because a TEXT primary key is not the SQLite
		// rowid; the entity is left unchanged.
		return entity.getId();
	}

	@Override
	public String getKey(PayData entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(PayData entity) {
		// Unlike getKey, this dereferences the entity, so it must not be passed null.
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		// Lets greenDAO update stored rows of this entity by key.
		return true;
	}
}
