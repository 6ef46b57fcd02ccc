/*
 * Opens the SQLite notification database through ORMLite. It creates the NotificationBean table
 * when the database is first created and recreates it when VERSION rises, and getInstance hands
 * out one shared helper.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class NotificationDBhelpter extends OrmLiteSqliteOpenHelper {

    /**
     * Raising VERSION makes onUpgrade drop and recreate the table, which deletes every stored
     * notification.
     */
    public static final int VERSION = 9;
    public static volatile NotificationDBhelpter noticDBhelpter;

    public NotificationDBhelpter(Context context, String databaseName) {
        super(context, databaseName, null, VERSION);
    }

    /**
     * Double-checked locking on the volatile field; once the helper exists, later calls get that
     * same helper and their context and databaseName are not used.
     */
    public static NotificationDBhelpter getInstance(Context context, String databaseName) {
        if (noticDBhelpter == null) {
            synchronized (NotificationDBhelpter.class) {
                if (noticDBhelpter == null) {
                    noticDBhelpter = new NotificationDBhelpter(context, databaseName);
                }
            }
        }
        return noticDBhelpter;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSourc) {
        try {
            TableUtils.createTable(connectionSourc, NotificationBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            if (newVersion>oldVersion){
                // The true argument makes dropTable ignore errors, such as a table that does not
                // exist.
                TableUtils.dropTable(connectionSource, NotificationBean.class,true);
            }
            onCreate(sqLiteDatabase,connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
