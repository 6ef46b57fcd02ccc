/*
 * ORMLite open helper for the bdt_messageNotice.db database, which holds a single
 * MessageNoticeBean table. getInstance keeps one helper per process. onCreate builds the table on
 * first open, and onUpgrade drops and rebuilds it when DATABASE_VERSION rises, which deletes every
 * stored message.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class MessageNoticeHelp extends OrmLiteSqliteOpenHelper {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    public static volatile MessageNoticeHelp dbHelper;
    public static final String DATABASE_NAME = "bdt_messageNotice.db";
    /**
     * The version stored in the database file is compared with this on each open to decide whether
     * onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Only the first call's context is used; later calls return the existing helper whatever
     * context they pass.
     */
    public static MessageNoticeHelp getInstance(Context context) {
        if (dbHelper == null) {
            synchronized (MessageNoticeHelp.class) {
                if (dbHelper == null) {
                    dbHelper = new MessageNoticeHelp(context);
                }
            }
        }
        return dbHelper;
    }

    public MessageNoticeHelp(Context contextcontext) {
        super(contextcontext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void close() {
        super.close();
    }
    /**
     * 当数据库被首次创建时，执行该方法，一般将创建表等初始化操作放在该方法中执行.
     * 重写onCreate方法，调用TableUtils.createTable方法来创建数据表（每一个实体类对应一张表）
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MessageNoticeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当数据库需要修改时，执行该方法，一般将删除表等初始化操作放在该方法中执行
     * 重写onUpgrade方法，调用TableUtils.dropTable方法来更新数据表（一般在修改完实体类后才更新）
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                // The true flag ignores errors such as the table not existing, and onCreate then
                // rebuilds it empty.
                TableUtils.dropTable(connectionSource, MessageNoticeBean.class, true);
                onCreate(sqLiteDatabase, connectionSource);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
