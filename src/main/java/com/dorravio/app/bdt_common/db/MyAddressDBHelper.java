/*
 * ORMLite open helper for the AddressRecord table, in a database file whose name the caller
 * supplies. getInstance keeps one helper per process, onCreate creates the table if it is absent,
 * and onUpgrade drops and recreates it.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class MyAddressDBHelper extends OrmLiteSqliteOpenHelper {

    public static volatile MyAddressDBHelper dbHelper;

    /**
     * name is read only when the helper is first built; a later call with a different name still
     * returns the helper for the first database.
     */
    public static MyAddressDBHelper getInstance(Context context, String name) {
        if (dbHelper == null) {
            synchronized (MyAddressDBHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new MyAddressDBHelper(context, name);
                }
            }
        }
        return dbHelper;
    }

    public MyAddressDBHelper(Context contextcontext, String name) {
        super(contextcontext, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AddressRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // Dropping ignores errors, so a missing table does not stop onCreate from rebuilding
            // it; stored records are lost.
            TableUtils.dropTable(connectionSource, AddressRecord.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
