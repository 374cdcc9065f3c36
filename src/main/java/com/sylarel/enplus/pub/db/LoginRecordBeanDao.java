/*
 * Maps LoginRecordBean objects to rows of the LOGIN_RECORD_BEAN SQLite table for greenDAO, with
 * the account string as the primary key. The schema, the Properties ordinals, the bind indexes and
 * the cursor offsets all follow one column order (account, password, lastLoginTime, userLogo), so
 * a column change must be made in all four places. greenDAO calls bindValues when writing and
 * readEntity or readKey when loading. createTable and dropTable are static and act on the database
 * directly.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOGIN_RECORD_BEAN".
 * 以账号为主键，同一账号再次登录时 insertOrReplace 替换原记录。
 */
public class LoginRecordBeanDao extends AbstractDao<LoginRecordBean, String> {

    public static final String TABLENAME = "LOGIN_RECORD_BEAN";

    /**
     * Properties of entity LoginRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; each ordinal equals the 0-based column position
         * that readEntity reads at offset + ordinal.
         */
        public final static Property account = new Property(0, String.class, "account", true, "ACCOUNT");
        public final static Property password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property lastLoginTime = new Property(2, long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property userLogo = new Property(3, String.class, "userLogo", false, "USER_LOGO");
    }

    public LoginRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public LoginRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema leaves the table untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_RECORD_BEAN\" (" + //
                "\"ACCOUNT\" TEXT PRIMARY KEY NOT NULL," + // 0: account
                "\"PASSWORD\" TEXT," + // 1: password
                "\"LAST_LOGIN_TIME\" INTEGER NOT NULL," + // 2: lastLoginTime
                "\"USER_LOGO\" TEXT);"); // 3: userLogo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginRecordBean entity) {
        // The statement is reused between entities and a null field is simply not bound, so
        // without this clear a null would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        // The primitive time is always bound, matching the NOT NULL column; bind indexes are
        // 1-based, so cursor column 2 is bind index 3.
        stmt.bindLong(3, entity.getLastLoginTime());

        String userLogo = entity.getUserLogo();
        if (userLogo != null) {
            stmt.bindString(4, userLogo);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement path;
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginRecordBean entity) {
        stmt.clearBindings();

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(1, account);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(2, password);
        }
        stmt.bindLong(3, entity.getLastLoginTime());

        String userLogo = entity.getUserLogo();
        if (userLogo != null) {
            stmt.bindString(4, userLogo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LoginRecordBean readEntity(Cursor cursor, int offset) {
        // Each nullable text column is checked with isNull so SQL NULL becomes a Java null;
        // lastLoginTime is read directly because its column cannot be NULL.
        LoginRecordBean entity = new LoginRecordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // account
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // password
                cursor.getLong(offset + 2), // lastLoginTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // userLogo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginRecordBean entity, int offset) {
        // Fills an existing instance in place, using the same column positions as the constructor
        // form above.
        entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastLoginTime(cursor.getLong(offset + 2));
        entity.setUserLogo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(LoginRecordBean entity, long rowId) {
        // The key is the account text rather than the SQLite rowId, so the rowId is ignored and
        // the entity keeps its own key.
        return entity.getAccount();
    }

    @Override
    public String getKey(LoginRecordBean entity) {
        return entity != null ? entity.getAccount() : null;
    }

    @Override
    public boolean hasKey(LoginRecordBean entity) {
        // An entity whose account is null counts as having no key.
        return entity.getAccount() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key.
        return true;
    }

}
