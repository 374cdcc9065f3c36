/*
 * Maps CityHistoryBean rows to the CITY_HISTORY_BEAN table through greenDAO's AbstractDao. The
 * entity has no key, so the key methods return null or false and rows are found only by queries on
 * Properties. bindValues writes the four fields in column order, and the readEntity overloads
 * rebuild a bean in the same order, starting at a cursor offset. The Properties ordinals, the
 * CREATE TABLE order, both binders and the reader must all keep one column order.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.common.bean.CityHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_HISTORY_BEAN".
 * 城市选择历史，无主键；同一类型（partnerCode）的同一城市再次选择时替换原记录。
 */
public class CityHistoryBeanDao extends AbstractDao<CityHistoryBean, Void> {

    public static final String TABLENAME = "CITY_HISTORY_BEAN";

    /**
     * Properties of entity CityHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1. id is a plain NOT NULL column, not a
         * primary key, so SQLite does not assign it.
         */
        public final static Property id = new Property(0, long.class, "id", false, "ID");
        public final static Property partnerCode = new Property(1, String.class, "partnerCode", false, "PARTNER_CODE");
        public final static Property cityCode = new Property(2, String.class, "cityCode", false, "CITY_CODE");
        public final static Property createTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
    }

    public CityHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public CityHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats NULLs as distinct in UNIQUE, so rows with a null partnerCode or cityCode
        // never replace each other. Example: inserting (A, X, t1) and then (A, X, t2) leaves one
        // row, holding t2.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_HISTORY_BEAN\" (" + //
                "\"ID\" INTEGER NOT NULL," + // 0: id
                "\"PARTNER_CODE\" TEXT," + // 1: partnerCode
                "\"CITY_CODE\" TEXT," + // 2: cityCode
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "UNIQUE (\"PARTNER_CODE\",\"CITY_CODE\") ON CONFLICT REPLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityHistoryBean entity) {
        // Clearing first makes a null field bind as NULL instead of keeping the previous entity's
        // value on a reused statement.
        stmt.clearBindings();
        // id is declared as a primitive long, so it is always bound and satisfies the NOT NULL
        // column.
        stmt.bindLong(1, entity.getId());

        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(2, partnerCode);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityHistoryBean entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; the
        // two must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(2, partnerCode);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public CityHistoryBean readEntity(Cursor cursor, int offset) {
        CityHistoryBean entity = new CityHistoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityHistoryBean entity, int offset) {
        // ID is read without an isNull check, which matches its NOT NULL column.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPartnerCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(CityHistoryBean entity, long rowId) {
        // rowId is not stored, because the id field is not the row key.
        return null;
    }

    @Override
    public Void getKey(CityHistoryBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(CityHistoryBean entity) {
        // With no key column, this returns false for every entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
