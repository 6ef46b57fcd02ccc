/*
 * ORMLite open helper for the network cache database, whose file name comes from the caller.
 * getInstance shares one helper per process. onCreate creates the NetCacheBean table if it is
 * missing, and onUpgrade drops and recreates it, which clears the cache.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class NetCacheHelpter extends OrmLiteSqliteOpenHelper {
    /**
     * Schema version passed to the open helper; raising it runs onUpgrade and empties the cache
     * table on the next open.
     */
    public static final int VERSION = 1;
    /**
     * volatile for the double-checked locking in getInstance; once it is set, later calls return
     * it and ignore their name argument.
     */
    public static volatile NetCacheHelpter noticDBhelpter;

    public static NetCacheHelpter getInstance(Context context, String name) {
        if (noticDBhelpter == null) {
            synchronized (NetCacheHelpter.class) {
                if (noticDBhelpter == null) {
                    noticDBhelpter = new NetCacheHelpter(context, name);
                }
            }
        }
        return noticDBhelpter;
    }

    public NetCacheHelpter(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void close() {
        super.close();
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, NetCacheBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, NetCacheBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
