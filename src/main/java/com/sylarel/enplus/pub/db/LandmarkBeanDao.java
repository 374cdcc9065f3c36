/*
 * Maps LandmarkBean to the LANDMARK_BEAN table through greenDAO's AbstractDao. The table has no
 * key, but its unique rule over name, city and type replaces a clashing row, so saving an existing
 * landmark again acts as an update. Seven text fields are bound and read as nullable strings;
 * addOrUpdateTime is a primitive long and is always written. The Properties ordinals, the CREATE
 * TABLE order, both binders and both readers follow one column order.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LANDMARK_BEAN".
 * 无主键；同一城市同一类型（hotel/car）的同名地标再次保存时替换原记录（UNIQUE ... ON CONFLICT REPLACE）。
 */
public class LandmarkBeanDao extends AbstractDao<LandmarkBean, Void> {

    public static final String TABLENAME = "LANDMARK_BEAN";

    /**
     * Properties of entity LandmarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1; for example, addOrUpdateTime is offset
         * 5 and index 6.
         */
        public final static Property name = new Property(0, String.class, "name", false, "NAME");
        /**
         * Coordinates are stored as text, so any numeric conversion happens outside this DAO.
         */
        public final static Property lat = new Property(1, String.class, "lat", false, "LAT");
        public final static Property lon = new Property(2, String.class, "lon", false, "LON");
        public final static Property district = new Property(3, String.class, "district", false, "DISTRICT");
        public final static Property address = new Property(4, String.class, "address", false, "ADDRESS");
        /**
         * Declared as long.class, a primitive that cannot be null, which matches the NOT NULL
         * column.
         */
        public final static Property addOrUpdateTime = new Property(5, long.class, "addOrUpdateTime", false, "ADD_OR_UPDATE_TIME");
        public final static Property city = new Property(6, String.class, "city", false, "CITY");
        public final static Property type = new Property(7, String.class, "type", false, "TYPE");
    }

    public LandmarkBeanDao(DaoConfig config) {
        super(config);
    }

    public LandmarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table when it already exists makes the call fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Example: saving (N, C, hotel, time 100) and then (N, C, hotel, time 200) leaves one row
        // with time 200, while N in city C with type car is a separate row. A null in any of the
        // three columns keeps that row from clashing, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"LANDMARK_BEAN\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"LAT\" TEXT," + // 1: lat
                "\"LON\" TEXT," + // 2: lon
                "\"DISTRICT\" TEXT," + // 3: district
                "\"ADDRESS\" TEXT," + // 4: address
                "\"ADD_OR_UPDATE_TIME\" INTEGER NOT NULL," + // 5: addOrUpdateTime
                "\"CITY\" TEXT," + // 6: city
                "\"TYPE\" TEXT," + // 7: type
                "UNIQUE (\"NAME\",\"CITY\",\"TYPE\") ON CONFLICT REPLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table together with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANDMARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LandmarkBean entity) {
        // Clears old bindings so that null strings are stored as NULL.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(2, lat);
        }

        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(3, lon);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(4, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        // Always bound, with no null check, since the value is primitive and the column is NOT
        // NULL.
        stmt.bindLong(6, entity.getAddOrUpdateTime());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LandmarkBean entity) {
        // Mirrors the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(2, lat);
        }

        String lon = entity.getLon();
        if (lon != null) {
            stmt.bindString(3, lon);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(4, district);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        stmt.bindLong(6, entity.getAddOrUpdateTime());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so this returns null.
        return null;
    }

    @Override
    public LandmarkBean readEntity(Cursor cursor, int offset) {
        // The argument order must match LandmarkBean's constructor. Only addOrUpdateTime is read
        // without an isNull check, as its column is NOT NULL.
        LandmarkBean entity = new LandmarkBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lat
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lon
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // district
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
                cursor.getLong(offset + 5), // addOrUpdateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LandmarkBean entity, int offset) {
        // Overwrites every field of the given bean. offset lets the row start partway through the
        // cursor; for example, offset 3 puts name at column 3 and type at column 10.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLat(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistrict(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddOrUpdateTime(cursor.getLong(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Void updateKeyAfterInsert(LandmarkBean entity, long rowId) {
        // rowId is not kept, because no field stores it.
        return null;
    }

    @Override
    public Void getKey(LandmarkBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(LandmarkBean entity) {
        // With no key column, this is always false.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
