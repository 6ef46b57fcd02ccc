package com.dorravio.app.bdt_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fb.c_2;

import gb.f_2;

import java.sql.SQLException;

import ta.d_2;

public class NotificationDBhelpter extends d_2 {

    public static final int VERSION = 9;
    public static NotificationDBhelpter noticDBhelpter;

    public NotificationDBhelpter(Context context, String databaseName) {
        super(context, databaseName, null, VERSION);
    }

    /**
     * Only the first call creates the helper. Later calls return that same instance and ignore
     * their own context and databaseName.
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
    public void onCreate(SQLiteDatabase sqLiteDatabase, c_2 connectionSourc) {
        try {
            f_2.m(connectionSourc, NotificationBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, c_2 connectionSource, int oldVersion, int newVersion) {
        try {
            if (newVersion>oldVersion){
                f_2.u(connectionSource, NotificationBean.class,true);
            }
            // onCreate runs after the version check on every upgrade call, including when
            // newVersion is not greater than oldVersion.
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
