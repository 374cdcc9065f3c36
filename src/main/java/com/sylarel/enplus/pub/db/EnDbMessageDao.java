/*
 * Stores chat messages as EnDbMessage rows in EN_DB_MESSAGE through greenDAO's AbstractDao, keyed
 * by a Long id that SQLite assigns on insert. bindValues writes all 24 fields to parameters 1 to
 * 24 and leaves nulls unbound. readKey and the readEntity overloads read rows back from a cursor
 * offset. After an insert, updateKeyAfterInsert copies the new row id into the entity, so getKey
 * and hasKey then report it. The Properties ordinals, the CREATE TABLE order, both binders and
 * both readers must keep one shared column order.
 */
package com.sylarel.enplus.pub.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EN_DB_MESSAGE".
 * 本地保存的聊天消息，id 为自增主键。
 */
public class EnDbMessageDao extends AbstractDao<EnDbMessage, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as literals.
     */
    public static final String TABLENAME = "EN_DB_MESSAGE";

    /**
     * Properties of entity EnDbMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1; for example, content is ordinal 12,
         * offset 12, index 13. id is the only property flagged as primary key, and it is a Long so
         * that null can mean the row is not inserted yet.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property msgid = new Property(1, String.class, "msgid", false, "MSGID");
        public final static Property sessionid = new Property(2, String.class, "sessionid", false, "SESSIONID");
        public final static Property fromid = new Property(3, String.class, "fromid", false, "FROMID");
        public final static Property fromname = new Property(4, String.class, "fromname", false, "FROMNAME");
        public final static Property account = new Property(5, String.class, "account", false, "ACCOUNT");
        public final static Property sessiontype = new Property(6, String.class, "sessiontype", false, "SESSIONTYPE");
        public final static Property time = new Property(7, String.class, "time", false, "TIME");
        public final static Property status = new Property(8, String.class, "status", false, "STATUS");
        /**
         * status and status2 are separate TEXT columns, so mixing them up in a binder or reader
         * would store values without any error.
         */
        public final static Property status2 = new Property(9, String.class, "status2", false, "STATUS2");
        public final static Property direct = new Property(10, String.class, "direct", false, "DIRECT");
        public final static Property msgtype = new Property(11, String.class, "msgtype", false, "MSGTYPE");
        public final static Property content = new Property(12, String.class, "content", false, "CONTENT");
        public final static Property attach = new Property(13, String.class, "attach", false, "ATTACH");
        public final static Property serverid = new Property(14, String.class, "serverid", false, "SERVERID");
        public final static Property remoteext = new Property(15, String.class, "remoteext", false, "REMOTEEXT");
        public final static Property localext = new Property(16, String.class, "localext", false, "LOCALEXT");
        public final static Property push = new Property(17, String.class, "push", false, "PUSH");
        public final static Property payload = new Property(18, String.class, "payload", false, "PAYLOAD");
        public final static Property config = new Property(19, String.class, "config", false, "CONFIG");
        public final static Property pushoption = new Property(20, String.class, "pushoption", false, "PUSHOPTION");
        public final static Property fromclient = new Property(21, String.class, "fromclient", false, "FROMCLIENT");
        public final static Property antispamoption = new Property(22, String.class, "antispamoption", false, "ANTISPAMOPTION");
        /**
         * Last column: ordinal 23, bind index 24. A new column goes after it in every method and
         * in the CREATE TABLE statement.
         */
        public final static Property other = new Property(23, String.class, "other", false, "OTHER");
    }

    /**
     * Builds the DAO without a DaoSession.
     */
    public EnDbMessageDao(DaoConfig config) {
        super(config);
    }

    public EnDbMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run again on an existing database without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows: after rows 1 to 5 exist
        // and 5 is deleted, the next insert gets 6. Every other column is nullable TEXT with no
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"EN_DB_MESSAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MSGID\" TEXT," + // 1: msgid
                "\"SESSIONID\" TEXT," + // 2: sessionid
                "\"FROMID\" TEXT," + // 3: fromid
                "\"FROMNAME\" TEXT," + // 4: fromname
                "\"ACCOUNT\" TEXT," + // 5: account
                "\"SESSIONTYPE\" TEXT," + // 6: sessiontype
                "\"TIME\" TEXT," + // 7: time
                "\"STATUS\" TEXT," + // 8: status
                "\"STATUS2\" TEXT," + // 9: status2
                "\"DIRECT\" TEXT," + // 10: direct
                "\"MSGTYPE\" TEXT," + // 11: msgtype
                "\"CONTENT\" TEXT," + // 12: content
                "\"ATTACH\" TEXT," + // 13: attach
                "\"SERVERID\" TEXT," + // 14: serverid
                "\"REMOTEEXT\" TEXT," + // 15: remoteext
                "\"LOCALEXT\" TEXT," + // 16: localext
                "\"PUSH\" TEXT," + // 17: push
                "\"PAYLOAD\" TEXT," + // 18: payload
                "\"CONFIG\" TEXT," + // 19: config
                "\"PUSHOPTION\" TEXT," + // 20: pushoption
                "\"FROMCLIENT\" TEXT," + // 21: fromclient
                "\"ANTISPAMOPTION\" TEXT," + // 22: antispamoption
                "\"OTHER\" TEXT);"); // 23: other
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows; with ifExists false, a missing table makes the call
        // fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EN_DB_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnDbMessage entity) {
        // Unbound parameters are NULL, so clearing keeps a field that is null in this entity from
        // carrying the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks the next id. A set id is written as
        // given and must not clash with an existing row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Nothing in the table makes msgid unique, so the same msgid can be stored in more than
        // one row.
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(2, msgid);
        }

        // Each string field follows one rule: null stays unbound and becomes NULL, while an empty
        // string is stored as empty text.
        String sessionid = entity.getSessionid();
        if (sessionid != null) {
            stmt.bindString(3, sessionid);
        }

        String fromid = entity.getFromid();
        if (fromid != null) {
            stmt.bindString(4, fromid);
        }

        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(5, fromname);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }

        String sessiontype = entity.getSessiontype();
        if (sessiontype != null) {
            stmt.bindString(7, sessiontype);
        }

        // time is stored as TEXT, so sorting by it in SQL follows string order: "9" sorts after
        // "10".
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

        String status2 = entity.getStatus2();
        if (status2 != null) {
            stmt.bindString(10, status2);
        }

        String direct = entity.getDirect();
        if (direct != null) {
            stmt.bindString(11, direct);
        }

        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(12, msgtype);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        String attach = entity.getAttach();
        if (attach != null) {
            stmt.bindString(14, attach);
        }

        String serverid = entity.getServerid();
        if (serverid != null) {
            stmt.bindString(15, serverid);
        }

        String remoteext = entity.getRemoteext();
        if (remoteext != null) {
            stmt.bindString(16, remoteext);
        }

        String localext = entity.getLocalext();
        if (localext != null) {
            stmt.bindString(17, localext);
        }

        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(18, push);
        }

        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(19, payload);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(20, config);
        }

        String pushoption = entity.getPushoption();
        if (pushoption != null) {
            stmt.bindString(21, pushoption);
        }

        String fromclient = entity.getFromclient();
        if (fromclient != null) {
            stmt.bindString(22, fromclient);
        }

        String antispamoption = entity.getAntispamoption();
        if (antispamoption != null) {
            stmt.bindString(23, antispamoption);
        }

        // Parameter 24 is the last one, matching the 24 columns in createTable.
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(24, other);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnDbMessage entity) {
        // Same steps as the DatabaseStatement overload, for the raw SQLiteStatement path; change
        // both together.
        stmt.clearBindings();

        // Same id rule as the other overload: null lets SQLite assign the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(2, msgid);
        }

        String sessionid = entity.getSessionid();
        if (sessionid != null) {
            stmt.bindString(3, sessionid);
        }

        String fromid = entity.getFromid();
        if (fromid != null) {
            stmt.bindString(4, fromid);
        }

        String fromname = entity.getFromname();
        if (fromname != null) {
            stmt.bindString(5, fromname);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(6, account);
        }

        String sessiontype = entity.getSessiontype();
        if (sessiontype != null) {
            stmt.bindString(7, sessiontype);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

        String status2 = entity.getStatus2();
        if (status2 != null) {
            stmt.bindString(10, status2);
        }

        String direct = entity.getDirect();
        if (direct != null) {
            stmt.bindString(11, direct);
        }

        String msgtype = entity.getMsgtype();
        if (msgtype != null) {
            stmt.bindString(12, msgtype);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        String attach = entity.getAttach();
        if (attach != null) {
            stmt.bindString(14, attach);
        }

        String serverid = entity.getServerid();
        if (serverid != null) {
            stmt.bindString(15, serverid);
        }

        String remoteext = entity.getRemoteext();
        if (remoteext != null) {
            stmt.bindString(16, remoteext);
        }

        String localext = entity.getLocalext();
        if (localext != null) {
            stmt.bindString(17, localext);
        }

        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(18, push);
        }

        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(19, payload);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(20, config);
        }

        String pushoption = entity.getPushoption();
        if (pushoption != null) {
            stmt.bindString(21, pushoption);
        }

        String fromclient = entity.getFromclient();
        if (fromclient != null) {
            stmt.bindString(22, fromclient);
        }

        String antispamoption = entity.getAntispamoption();
        if (antispamoption != null) {
            stmt.bindString(23, antispamoption);
        }

        // Ends at parameter 24, as in the other overload.
        String other = entity.getOther();
        if (other != null) {
            stmt.bindString(24, other);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column; rows stored in this table always have an id, because
        // it is the primary key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EnDbMessage readEntity(Cursor cursor, int offset) {
        // The argument order must match EnDbMessage's 24-argument constructor. With offset 2, id
        // comes from column 2 and other from column 25.
        EnDbMessage entity = new EnDbMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // account
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sessiontype
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status2
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // direct
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // msgtype
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // attach
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // serverid
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remoteext
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localext
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // push
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // payload
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // config
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // pushoption
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fromclient
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // antispamoption
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // other
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EnDbMessage entity, int offset) {
        // Sets every field, so values already in entity are replaced, by null where a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessiontype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDirect(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAttach(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setServerid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemoteext(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalext(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPush(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPayload(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setConfig(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPushoption(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFromclient(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAntispamoption(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOther(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    @Override
    protected final Long updateKeyAfterInsert(EnDbMessage entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, so it is SQLite's rowid and the insert's rowId is the new id;
        // for example, rowId 42 becomes entity id 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EnDbMessage entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(EnDbMessage entity) {
        // Unlike getKey, this needs a non-null entity. It is true once an id is set, either by the
        // caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
