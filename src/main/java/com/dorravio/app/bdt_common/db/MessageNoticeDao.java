/*
 * Data access for the local message table: reads and writes MessageNoticeBean rows through an
 * ORMLite Dao taken from the MessageNoticeHelp singleton. instance(context) hands out one shared
 * object, whose constructor opens a writable connection and the Dao that every later operation
 * uses. Failures are printed and turned into -1, false or null rather than thrown, so callers must
 * check the result. close() releases the helper and clears the shared instance, so the next
 * instance(context) call builds a new one.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNoticeDao {
    public AndroidDatabaseConnection mConnection = null;
    public Context context;
    public Dao<MessageNoticeBean, String> dao;
    public static MessageNoticeDao instance;
    public MessageNoticeHelp dbHelper;

    /**
     * Synchronized so concurrent first calls build one instance; once it exists, the context
     * passed on later calls is ignored.
     */
    public static synchronized MessageNoticeDao instance(Context context) {
        if (instance == null) {
            instance = new MessageNoticeDao(context);
        }
        return instance;
    }

    public MessageNoticeDao(Context context) {
        dbHelper = MessageNoticeHelp.getInstance(context);
        this.context = context;
        try {
            // getWritableDatabase opens the file and, on first run, triggers
            // MessageNoticeHelp.onCreate, so the table exists before getDao is used.
            mConnection = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
            dao = dbHelper.getDao(MessageNoticeBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bean when its id matches no row and otherwise updates that row. Returns the
     * changed-row count (normally 1), or -1 on SQLException.
     */
    public int insertOrUpdateMessage(MessageNoticeBean noticeBean) {
        String j = "dao = " + dao + ",MyMessage = " + noticeBean.toString();
        Dao.CreateOrUpdateStatus createOrUpdate;
        try {
            createOrUpdate = dao.createOrUpdate(noticeBean);
            j = "插入数据返回值：" + createOrUpdate.getNumLinesChanged();
            return createOrUpdate.getNumLinesChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    //删除一条消息，无匹配消息时返回-1
    public int deleteOneMessage(int id) {
        String j;
        try {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("id", id);
            // A SQLException also ends in -1, so -1 means either no match or a failure.
            List<MessageNoticeBean> noticeBeanList = dao.queryForFieldValues(objectMap);
            if (noticeBeanList != null && !noticeBeanList.isEmpty()) {
                return dao.delete(noticeBeanList);
            }
            j = "删除一条数据返回值：" + 0;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //删除一个客户的全部消息
    public int deleteOneCustomMessage(String id) {
        String j;
        try {
            Map<String, Object> objectMap = new HashMap<>();
            // Matches every row with this customId, so three messages for one customer are deleted
            // in one call, which returns 3.
            objectMap.put("customId", id);
            List<MessageNoticeBean> noticeBeanList = dao.queryForFieldValues(objectMap);
            if (noticeBeanList != null && !noticeBeanList.isEmpty()) {
                return dao.delete(noticeBeanList);
            }
            j = "删除一条数据返回值：" + 0;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //删除所有本地消息
    public int deleteAllMessage() {
        String j;
        try {
            List<MessageNoticeBean> noticeBeanList = dao.queryForAll();
            if (noticeBeanList != null && !noticeBeanList.isEmpty()) {
                // Deletes row by row and adds up each count, so five stored messages return 5; an
                // empty table returns -1, not 0.
                int delete = 0;
                for (int i = 0; i < noticeBeanList.size(); i++) {
                    delete += dao.delete(noticeBeanList.get(i));
                }
                return delete;
            }
            j = "删除一条数据返回值：" + 0;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //删除一个客户某一消息类型的消息
    public int deleteOneTypeMessage(String id, String type) {
        String j;
        try {
            // Both map entries must match, so a row is deleted only when its customId and type
            // both equal the arguments.
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("customId", id);
            objectMap.put("type", type);
            List<MessageNoticeBean> noticeBeanList = dao.queryForFieldValues(objectMap);
            if (noticeBeanList != null && !noticeBeanList.isEmpty()) {
                return dao.delete(noticeBeanList);
            }
            j = "删除一条数据返回值：" + 0;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //更改同一类型下所有消息的阅读状态
    public int UpdateTypeMessage(String type) {
        int updatedRows = -1;
        String j;
        try {
            // Sets isRead to false on every row of this type for all customers, since no customId
            // condition is added. Returns the updated-row count, 0 when nothing matches.
            UpdateBuilder<MessageNoticeBean, String> statementBuilder = dao.updateBuilder();
            statementBuilder.updateColumnValue("isRead", false);
            statementBuilder.where().eq("type", type);
            updatedRows = statementBuilder.update();
            j = "" + updatedRows;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
            return updatedRows;
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    //更改一条消息的阅读状态
    public int UpdateMessage(int id) {
        int updatedRows = -1;
        String j;
        try {
            // Same update filtered on the generated id, so it returns 0 or 1, or -1 on error.
            UpdateBuilder<MessageNoticeBean, String> statementBuilder = dao.updateBuilder();
            statementBuilder.updateColumnValue("isRead", false);
            statementBuilder.where().eq("id", id);
            updatedRows = statementBuilder.update();
            j = "" + updatedRows;
            j = "queryFinanceMessage: 11111111111111" + dao.queryForAll();
            return updatedRows;
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns one customer's rows of one type in database order. Any exception, including a null
     * dao, gives null, so callers must handle null as well as an empty list.
     */
    public List<MessageNoticeBean> queryMessage(String customId, String type) {
        String j;
        try {
            j = "queryFinanceMessage: " + dao;
            QueryBuilder<MessageNoticeBean, String> queryBuilder = dao.queryBuilder();
            j = "queryFinanceMessage: 11111111111111" + queryBuilder.where().eq("customId", customId).and()
                    .eq("type", type).query();
            j += queryBuilder;
            return queryBuilder.where().eq("customId", customId).and().eq("type", type).query();
        } catch (Exception e) {
            e.printStackTrace();
            j = "queryFinanceMessage: " + e;
            return null;
        }
    }

    //查询一个客户是否有isRead为true的消息
    public boolean queryallMessageSize(String customId) {
        String j;
        int listSize;
        try {
            // Loads every matching row and uses the list size; true when at least one of the
            // customer's messages has isRead true. An error also gives false, so it reads the same
            // as no match.
            QueryBuilder<MessageNoticeBean, String> queryBuilder = dao.queryBuilder();
            listSize = queryBuilder.where().eq("customId", customId)
                    .and().eq("isRead", true).query().size();
            j = "queryFinanceMessageSize: " + listSize;
            return listSize > 0;
        } catch (Exception e) {
            e.printStackTrace();
            j = "queryFinanceMessage: " + e;
            return false;
        }
    }

    //查询一个客户某一类型下是否有isRead为true的消息
    public boolean queryoneTypeMessageSize(String customId, String type) {
        String j;
        int listSize;
        try {
            QueryBuilder<MessageNoticeBean, String> queryBuilder = dao.queryBuilder();
            listSize = queryBuilder.where().eq("customId", customId)
                    .and().eq("isRead", true).and()
                    .eq("type", type).query().size();
            j = "queryFinanceMessageSize: " + listSize;
            return listSize > 0;
        } catch (Exception e) {
            e.printStackTrace();
            j = "queryFinanceMessage: " + e;
            return false;
        }
    }

    /**
     * The dbHelper check makes a second call do nothing.
     */
    public void close() {
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            mConnection.closeQuietly();
            mConnection = null;
            dbHelper = null;
            instance = null;
        }
    }
}
