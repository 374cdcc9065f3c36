/*
 * Maps HuoliAirportBean to the two-column HUOLI_AIRPORT_BEAN table through greenDAO's AbstractDao,
 * with no key and no constraints. bindValues writes the two strings in column order, and the
 * readEntity overloads read them back from a cursor offset. The Properties ordinals, the CREATE
 * TABLE order, both binders and both readers must agree.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.trip.car_rental.bean.HuoliAirportBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HUOLI_AIRPORT_BEAN".
 * 机场三字码与机场名，无主键。
 */
public class HuoliAirportBeanDao extends AbstractDao<HuoliAirportBean, Void> {

    public static final String TABLENAME = "HUOLI_AIRPORT_BEAN";

    /**
     * Properties of entity HuoliAirportBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 and bind index 1; ordinal 1 is offset 1 and index 2.
         */
        public final static Property ariPortSzm = new Property(0, String.class, "ariPortSzm", false, "ARI_PORT_SZM");
        public final static Property ariPortName = new Property(1, String.class, "ariPortName", false, "ARI_PORT_NAME");
    }

    public HuoliAirportBeanDao(DaoConfig config) {
        super(config);
    }

    public HuoliAirportBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There is no UNIQUE constraint, so saving the same code and name twice leaves two
        // identical rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HUOLI_AIRPORT_BEAN\" (" + //
                "\"ARI_PORT_SZM\" TEXT," + // 0: ariPortSzm
                "\"ARI_PORT_NAME\" TEXT);"); // 1: ariPortName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUOLI_AIRPORT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HuoliAirportBean entity) {
        // Clearing keeps a null field from reusing the last bound value, so the field is stored as
        // NULL.
        stmt.clearBindings();

        String ariPortSzm = entity.getAriPortSzm();
        if (ariPortSzm != null) {
            stmt.bindString(1, ariPortSzm);
        }

        String ariPortName = entity.getAriPortName();
        if (ariPortName != null) {
            stmt.bindString(2, ariPortName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HuoliAirportBean entity) {
        // Must do the same as the DatabaseStatement overload.
        stmt.clearBindings();

        String ariPortSzm = entity.getAriPortSzm();
        if (ariPortSzm != null) {
            stmt.bindString(1, ariPortSzm);
        }

        String ariPortName = entity.getAriPortName();
        if (ariPortName != null) {
            stmt.bindString(2, ariPortName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so this returns null.
        return null;
    }

    @Override
    public HuoliAirportBean readEntity(Cursor cursor, int offset) {
        // NULL columns come back as null and empty strings stay empty, so values written by
        // bindValues read back unchanged.
        HuoliAirportBean entity = new HuoliAirportBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ariPortSzm
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // ariPortName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HuoliAirportBean entity, int offset) {
        // Overwrites both fields, setting null where a column is NULL; offset 4 reads columns 4
        // and 5.
        entity.setAriPortSzm(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAriPortName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Void updateKeyAfterInsert(HuoliAirportBean entity, long rowId) {
        // rowId is dropped, because no entity field holds it.
        return null;
    }

    @Override
    public Void getKey(HuoliAirportBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(HuoliAirportBean entity) {
        // Always false, since no column is a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
