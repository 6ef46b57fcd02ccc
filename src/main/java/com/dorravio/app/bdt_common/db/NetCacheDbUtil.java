/*
 * Stores and reads cached network responses as NetCacheBean rows through the NetCacheHelpter
 * singleton. add keeps the first row for each cacheId, query pages through rows with the highest
 * id first, and SQLExceptions are printed rather than thrown.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 请求缓存保存工具
 */
public class NetCacheDbUtil {

    /**
     * Static, so every NetCacheDbUtil shares it; each constructor call sets it again to the same
     * singleton helper.
     */
    public static NetCacheHelpter netCacheHelpter;
    public Dao<NetCacheBean, String> dao;

    public NetCacheDbUtil(Context context, String name) {
        netCacheHelpter = NetCacheHelpter.getInstance(context, name);
        try {
            dao = netCacheHelpter.getDao(NetCacheBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(NetCacheBean netCacheBean) {
        try {
            // The insert is skipped when a row with this cacheId exists, so add does not store a
            // newer beanJson for the same cacheId.
            List<NetCacheBean> dbList = dao.queryForEq("cacheId", netCacheBean.cacheId);
            if (dbList == null || dbList.size() <= 0) {
                dao.create(netCacheBean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delectAll() {
        try {
            DeleteBuilder<NetCacheBean, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<NetCacheBean> query(long offset, long limit) {
        List<NetCacheBean> list = null;
        try {
            // Sorts by id descending, so offset 0 and limit 10 give the ten rows with the highest
            // ids; returns null on error.
            list = dao.queryBuilder().orderBy("id", false).offset(offset).limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void remove(NetCacheBean netCacheBean) {
        try {
            dao.delete(netCacheBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updata(NetCacheBean netCacheBean) {
        try {
            dao.update(netCacheBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
