/*
 * Maps PassengerBean objects to rows of the PASSENGER_BEAN table, keyed by the mobile string
 * rather than a numeric row id. Properties fixes each field's column index. createTable, both
 * bindValues methods and both readEntity methods use the same order, so all of them must change
 * together. Writes go through bindValues and reads through readKey and readEntity. The base class
 * tracks identity through getKey, hasKey and updateKeyAfterInsert, and all three return or test
 * the mobile value.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PASSENGER_BEAN".
*/
public class PassengerBeanDao extends AbstractDao<PassengerBean, String> {

    public static final String TABLENAME = "PASSENGER_BEAN";

    /**
     * Column properties of entity PassengerBean.
    */
    public static class Properties {
        /**
         * The first argument is the column's index within a row and the boolean marks the primary
         * key; only Mobile has it set.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IdType = new Property(3, String.class, "idType", false, "ID_TYPE");
        public final static Property IdNumber = new Property(4, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property Mobile = new Property(5, String.class, "mobile", true, "MOBILE");
        public final static Property Flag = new Property(6, String.class, "flag", false, "FLAG");
        public final static Property UserLogo = new Property(7, String.class, "userLogo", false, "USER_LOGO");
        public final static Property Memo = new Property(8, String.class, "memo", false, "MEMO");
        public final static Property IsShow = new Property(9, String.class, "isShow", false, "IS_SHOW");
        /**
         * The only primitive field: it is stored as INTEGER NOT NULL and read without a null
         * check, unlike the nullable TEXT columns.
         */
        public final static Property AddOrUpdateTime = new Property(10, long.class, "addOrUpdateTime", false, "ADD_OR_UPDATE_TIME");
        public final static Property BirthDay = new Property(11, String.class, "birthDay", false, "BIRTH_DAY");
    }


    public PassengerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PassengerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already present,
        // which lets upgrade code call it on any database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow Properties order. MOBILE is a TEXT primary key, so each stored row needs
        // a distinct, non-null mobile.
        db.execSQL("CREATE TABLE " + constraint + "\"PASSENGER_BEAN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"ID_TYPE\" TEXT," + // 3: idType
                "\"ID_NUMBER\" TEXT," + // 4: idNumber
                "\"MOBILE\" TEXT PRIMARY KEY NOT NULL ," + // 5: mobile
                "\"FLAG\" TEXT," + // 6: flag
                "\"USER_LOGO\" TEXT," + // 7: userLogo
                "\"MEMO\" TEXT," + // 8: memo
                "\"IS_SHOW\" TEXT," + // 9: isShow
                "\"ADD_OR_UPDATE_TIME\" INTEGER NOT NULL ," + // 10: addOrUpdateTime
                "\"BIRTH_DAY\" TEXT);"); // 11: birthDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping an absent table into a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PASSENGER_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, PassengerBean entity) {
        // Null fields are skipped below rather than bound, so clearing first is what makes them
        // NULL; without it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based while column indexes are 0-based, so index 0 binds
            // at 1 and mobile, index 5, binds at 6.
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(4, idType);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(5, idNumber);
        }
 
        // A null mobile leaves the key parameter unbound and so NULL, which the NOT NULL primary
        // key rejects when the row is written.
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
 
        String userLogo = entity.getUserLogo();
        if (userLogo != null) {
            stmt.bindString(8, userLogo);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(9, memo);
        }
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(10, isShow);
        }
        // Bound unconditionally because the value is a primitive long and cannot be null.
        stmt.bindLong(11, entity.getAddOrUpdateTime());
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(12, birthDay);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for callers that pass a raw Android
     * SQLiteStatement; a change to one overload must be mirrored in the other.
     */
    protected final void bindValues(SQLiteStatement stmt, PassengerBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(4, idType);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(5, idNumber);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(7, flag);
        }
 
        String userLogo = entity.getUserLogo();
        if (userLogo != null) {
            stmt.bindString(8, userLogo);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(9, memo);
        }
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(10, isShow);
        }
        stmt.bindLong(11, entity.getAddOrUpdateTime());
 
        String birthDay = entity.getBirthDay();
        if (birthDay != null) {
            stmt.bindString(12, birthDay);
        }
    }

    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 5: column 5 for offset 0, or column 17 if the columns start at 12.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    public PassengerBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that SQL NULL becomes Java null;
        // the long column is read directly, relying on its NOT NULL constraint.
        PassengerBean entity = new PassengerBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // idType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // flag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userLogo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // memo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isShow
            cursor.getLong(offset + 10), // addOrUpdateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // birthDay
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, so a held object can be
     * refreshed in place instead of replaced.
     */
    public void readEntity(Cursor cursor, PassengerBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserLogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsShow(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddOrUpdateTime(cursor.getLong(offset + 10));
        entity.setBirthDay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * The row id SQLite assigns is ignored because the key is the mobile string the caller set
     * before inserting.
     */
    protected final String updateKeyAfterInsert(PassengerBean entity, long rowId) {
        return entity.getMobile();
    }
    
    /**
     * Returns null for a null entity, unlike hasKey, which calls getMobile directly and so expects
     * a non-null entity.
     */
    public String getKey(PassengerBean entity) {
        if(entity != null) {
            return entity.getMobile();
        } else {
            return null;
        }
    }

    public boolean hasKey(PassengerBean entity) {
        return entity.getMobile() != null;
    }

    /**
     * Returning true declares that PassengerBean instances may be changed in place, which matches
     * readEntity writing into existing objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
