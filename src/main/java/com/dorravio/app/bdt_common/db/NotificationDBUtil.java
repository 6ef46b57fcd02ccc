/*
 * Runs per-customer operations on locally stored NotificationBean rows through one ORMLite DAO,
 * which the constructor takes from the shared NotificationDBhelpter. Every method catches
 * SQLException and only prints it, so a failure comes back as a null list, a count of 0 or a
 * silent no-op rather than as an exception. Query results are handed to DuplicateUtil.ListSort
 * before they are returned.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import com.dorravio.app.bdt_common.utils.DuplicateUtil;

import java.sql.SQLException;
import java.util.List;

import com.j256.ormlite.dao.Dao;

public class NotificationDBUtil {
    /**
     * Static, so all NotificationDBUtil objects share this field and each new instance reassigns
     * it; getInstance returns the same helper every time once it exists.
     */
    public static NotificationDBhelpter notificationHelper;
    public Dao<NotificationBean,String> dao;
    public NotificationDBUtil(Context context,String databaseName) {
        notificationHelper = NotificationDBhelpter.getInstance(context,databaseName);
        try {
            // If getDao throws, dao stays null and every later method fails with a
            // NullPointerException, which their SQLException handlers do not catch.
            dao = notificationHelper.getDao(NotificationBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加通知，保存在本地数据库
     * @param notificaBean
     */
    public void add(NotificationBean notificaBean) {
        try {
            // create inserts the row, and ORMLite stores the generated id back into the bean.
            dao.create(notificaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除某通知
     * @param notificaBean
     */
    public void remove(NotificationBean notificaBean) {
        try {
            // Deletion matches the row by the bean's id field, so the bean must carry the id it
            // was stored with.
            dao.delete(notificaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新通知，返回用户该大类型的通知
     */
    public List<NotificationBean> updata(NotificationBean notificaBean,String notificaType,String customeId) {
        List<NotificationBean> search = null;
        try {

            // The update writes all columns of the row that has the bean's id. The list is then
            // read again for the big type and customer, so it reflects the change.
            dao.update(notificaBean);
             search = dao.queryBuilder().where().eq("notificaTypeBig",notificaType).and().eq("custome",customeId).query();
            DuplicateUtil.ListSort(search);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return search;
    }
    /**
     * 将未读通知全部标记为已读，返回用户该大类型的通知
     */
    public List<NotificationBean> updata(List<NotificationBean> notificaBeanList,String notificaType,String customeId) {
        List<NotificationBean> search = null;
        try {
            UpdateBuilder<NotificationBean, String> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("isRead", "true");
            // Only rows that are unread and match both the big type and the customer are changed.
            updateBuilder.where().eq("isRead", false).and().eq("notificaTypeBig",notificaType).and().eq("custome",customeId);
            //先执行
            updateBuilder.update();
            // This query runs after the update, so it returns the rows of that big type and
            // customer with the previously unread ones now marked.
            search = dao.queryBuilder().where().eq("notificaTypeBig",notificaType).and().eq("custome",customeId).query();
            DuplicateUtil.ListSort(search);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return search;
    }

    /**
     * 查询用户的全部通知，包括已读的和未读的
     * @param customeId
     */
    public List<NotificationBean>  queryByCustome(String customeId) {
        List<NotificationBean> beans = null;
        try {
            // Returns null, not an empty list, if the query throws; a customer with no rows gives
            // an empty list.
            beans = dao.queryBuilder().where().eq("custome",customeId).query();
            DuplicateUtil.ListSort(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beans;
    }
    /**
     * 所有消息的未读通知的数量
     * @param customeId
     */
    public int  queryByAll(String customeId) {
        int AllSize = 0;
        try {
             // countOf returns a long, which is narrowed to int here.
             AllSize = (int) dao.queryBuilder().where().eq("custome",customeId).and().eq("isRead",false).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return AllSize ;
    }

    /**
     * 删除用户某大类型的全部通知
     * @param notificaType
     * @param customeId
     */
    public void delectAll(String notificaType,String customeId) {
        try {
            DeleteBuilder<NotificationBean, String> deleteBuilder = dao.deleteBuilder();
            // The two conditions are joined with and, so rows of other customers or other big
            // types are kept.
            deleteBuilder.where().eq("notificaTypeBig",notificaType).and().eq("custome",customeId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 某大类型消息的未读通知的数量
     * @param customeId
     */
    public int  queryTypeByAll(String customeId,String type) {
        int AllSize = 0;
        try {
            // Arguments come customer first, then type, which is the reverse of delectAll and
            // queryByType.
            AllSize = (int) dao.queryBuilder().where().eq("custome",customeId).and().eq("isRead",false).and().eq("notificaTypeBig",type).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return AllSize ;
    }
    /**
     * 某大类型消息的通知的数量
     * @param customeId
     */
    public int  queryBigTypeByAll(String customeId,String bigType) {
        int AllSize = 0;
        try {
            // Counts read and unread rows alike, unlike queryTypeByAll.
            AllSize = (int) dao.queryBuilder().where().eq("custome",customeId).and().eq("notificaTypeBig",bigType).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return AllSize ;
    }

    /**
     * 根据大类型查询用户的通知
     * @param notificaType
     * @param customeId
     */
    public List<NotificationBean> queryByType(String notificaType,String customeId) {
        List<NotificationBean> beans = null;
        try {
            beans = dao.queryBuilder().where().eq("notificaTypeBig", notificaType).and().eq("custome", customeId).query();
            DuplicateUtil.ListSort(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beans;
    }


    /**
     * 根据类型查询用户的未读通知
     * @param notificaType
     * @param customeId
     */
    public List<NotificationBean> queryByTypeComment(String notificaType,String customeId) {
        List<NotificationBean> beans = null;
        try {
            // Filters on the notificaType column rather than notificaTypeBig, and keeps only
            // unread rows.
            beans = dao.queryBuilder().where().eq("notificaType", notificaType).and().eq("custome", customeId).and().eq("isRead",false).query();
            DuplicateUtil.ListSort(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beans;
    }




}
