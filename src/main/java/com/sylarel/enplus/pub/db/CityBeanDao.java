/*
 * Maps CityBean objects to and from the CITY_BEAN SQLite table for greenDAO: createTable and
 * dropTable manage the schema, bindValues writes an entity's eleven string fields into an insert
 * or update statement, and the readEntity overloads build or refill an entity from a query cursor.
 * Every column is a nullable TEXT with no primary key, so the key type is Void and the key methods
 * report that no key exists. Column position is the contract shared by all parts: the field at
 * Properties ordinal n is column n in the CREATE statement, bind index n+1 and cursor column
 * offset+n, so adding or reordering a field means changing all four together.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.common.bean.CityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_BEAN".
 */
public class CityBeanDao extends AbstractDao<CityBean, Void> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable, or they
     * would address different tables.
     */
    public static final String TABLENAME = "CITY_BEAN";

    /**
     * Properties of entity CityBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag (false for all
         * eleven) and column name; the ordinal is the column index greenDAO uses, so conditions
         * built from these constants refer to the matching column.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "CITY_CODE");
        public final static Property PartnerCode = new Property(2, String.class, "partnerCode", false, "PARTNER_CODE");
        public final static Property EnCityCode = new Property(3, String.class, "enCityCode", false, "EN_CITY_CODE");
        public final static Property EnCityName = new Property(4, String.class, "enCityName", false, "EN_CITY_NAME");
        public final static Property CityName = new Property(5, String.class, "cityName", false, "CITY_NAME");
        public final static Property FirstPy = new Property(6, String.class, "firstPy", false, "FIRST_PY");
        public final static Property PinYin = new Property(7, String.class, "pinYin", false, "PIN_YIN");
        public final static Property CityJianPin = new Property(8, String.class, "cityJianPin", false, "CITY_JIAN_PIN");
        public final static Property Match = new Property(9, String.class, "match", false, "MATCH");
        public final static Property IsHot = new Property(10, String.class, "isHot", false, "IS_HOT");
    }

    public CityBeanDao(DaoConfig config) {
        super(config);
    }

    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db
     * @param ifNotExists
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists is harmless; with false a second call fails with an SQLite
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has PRIMARY KEY, UNIQUE or NOT NULL, so duplicate rows and rows with every
        // column NULL are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"CITY_CODE\" TEXT," + // 1: cityCode
                "\"PARTNER_CODE\" TEXT," + // 2: partnerCode
                "\"EN_CITY_CODE\" TEXT," + // 3: enCityCode
                "\"EN_CITY_NAME\" TEXT," + // 4: enCityName
                "\"CITY_NAME\" TEXT," + // 5: cityName
                "\"FIRST_PY\" TEXT," + // 6: firstPy
                "\"PIN_YIN\" TEXT," + // 7: pinYin
                "\"CITY_JIAN_PIN\" TEXT," + // 8: cityJianPin
                "\"MATCH\" TEXT," + // 9: match
                "\"IS_HOT\" TEXT);"); // 10: isHot
    }

    /**
     * Drops the underlying database table.
     *
     * @param db
     * @param ifExists
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "CITY_BEAN", which does nothing when the table
        // is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field to the 1-based index equal to its Properties ordinal plus one, for example
     * cityName at ordinal 5 goes to index 6.
     */
    protected final void bindValues(DatabaseStatement stmt, CityBean entity) {
        // Bindings persist on a reused prepared statement, so they are cleared first; a null field
        // is then left unbound and SQLite stores NULL instead of the previous row's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }

        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(3, partnerCode);
        }

        String enCityCode = entity.getEnCityCode();
        if (enCityCode != null) {
            stmt.bindString(4, enCityCode);
        }

        String enCityName = entity.getEnCityName();
        if (enCityName != null) {
            stmt.bindString(5, enCityName);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }

        String firstPy = entity.getFirstPy();
        if (firstPy != null) {
            stmt.bindString(7, firstPy);
        }

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(8, pinYin);
        }

        String cityJianPin = entity.getCityJianPin();
        if (cityJianPin != null) {
            stmt.bindString(9, cityJianPin);
        }

        String match = entity.getMatch();
        if (match != null) {
            stmt.bindString(10, match);
        }

        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(11, isHot);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on a raw Android SQLiteStatement; both
     * must keep identical indices.
     */
    protected final void bindValues(SQLiteStatement stmt, CityBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }

        String partnerCode = entity.getPartnerCode();
        if (partnerCode != null) {
            stmt.bindString(3, partnerCode);
        }

        String enCityCode = entity.getEnCityCode();
        if (enCityCode != null) {
            stmt.bindString(4, enCityCode);
        }

        String enCityName = entity.getEnCityName();
        if (enCityName != null) {
            stmt.bindString(5, enCityName);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }

        String firstPy = entity.getFirstPy();
        if (firstPy != null) {
            stmt.bindString(7, firstPy);
        }

        String pinYin = entity.getPinYin();
        if (pinYin != null) {
            stmt.bindString(8, pinYin);
        }

        String cityJianPin = entity.getCityJianPin();
        if (cityJianPin != null) {
            stmt.bindString(9, cityJianPin);
        }

        String match = entity.getMatch();
        if (match != null) {
            stmt.bindString(10, match);
        }

        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(11, isHot);
        }
    }

    /**
     * The table has no key column, so there is never a key to read.
     */
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * offset is the cursor index of the first CITY_BEAN column, which is nonzero when these
     * columns follow others in a joined query; with offset 3, cityName is read from cursor column
     * 8. SQL NULL becomes a null field.
     */
    public CityBean readEntity(Cursor cursor, int offset) {
        CityBean entity = new CityBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enCityCode
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // enCityName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cityName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firstPy
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pinYin
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cityJianPin
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // match
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isHot
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity using the same column layout as the
     * constructing overload, including setting fields to null where the row holds NULL.
     */
    public void readEntity(Cursor cursor, CityBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartnerCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnCityCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnCityName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirstPy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPinYin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCityJianPin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMatch(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsHot(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /**
     * The SQLite row id of a new insert is discarded because the entity has no field to hold it.
     */
    protected final Void updateKeyAfterInsert(CityBean entity, long rowId) {
        return null;
    }

    public Void getKey(CityBean entity) {
        return null;
    }

    /**
     * False for any entity since no key column exists; together with getKey returning null,
     * instances cannot be matched to rows by key.
     */
    public boolean hasKey(CityBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
