/*
 * Replaces the drop-everything upgrade with per-version steps. Each if-block applies to any
 * database older than its version, so an old database runs every later block in order. For
 * example, from version 3 the first block is skipped; the city table is then recreated and the
 * message table added, the airport table is added, and both city tables are recreated twice.
 * Dropping and recreating a table discards its rows.
 */
package com.sylarel.enplus.pub.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * 自定义更新类
 */


public class MigrationOpenHelper extends DaoMaster.DropAllOpenHelper {

    public MigrationOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int before, int after) {
        if (before < 3) {
            PassengerBeanDao.dropTable(db, true);
            PassengerBeanDao.createTable(db, true);
        }
        if (before < 4) {
            CityBeanDao.dropTable(db, true);
            CityBeanDao.createTable(db, true);

            // ifNotExists true makes this a no-op on a database that already has the table.
            EnDbMessageDao.createTable(db, true);
        }
        if (before < 5) {
            HuoliAirportBeanDao.createTable(db, true);
        }
        if (before < 6) {
            CityBeanDao.dropTable(db, true);
            CityBeanDao.createTable(db, true);
            CityHistoryBeanDao.dropTable(db, true);
            CityHistoryBeanDao.createTable(db, true);
        }
        if (before < 7) {
            CityBeanDao.dropTable(db, true);
            CityBeanDao.createTable(db, true);

            CityHistoryBeanDao.dropTable(db, true);
            CityHistoryBeanDao.createTable(db, true);
        }
    }
}
