/*
 * ORMLite entity for one cached network response: cacheId names the request and beanJson holds the
 * response text, while the database generates id. NetCacheDbUtil.add skips a bean whose cacheId is
 * already stored.
 */
package com.dorravio.app.bdt_common.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.net2.BaseBean;

@DatabaseTable
public class NetCacheBean extends BaseBean {

    @DatabaseField(generatedId = true)
    public int id;

    /**
     * ID
     */
    @DatabaseField
    public long cacheId;

    /**
     * 缓存数据
     */
    @DatabaseField
    public String beanJson;

    /**
     * ORMLite needs this no-argument constructor to build rows it reads.
     */
    public NetCacheBean() {
        super();
    }

    @Override
    public String toString() {
        return "NetCacheBean{" +
                "id=" + id +
                ", cacheId=" + cacheId +
                ", beanJson='" + beanJson + '\'' +
                '}';
    }

    public NetCacheBean(long cacheId, String beanJson) {
        this.cacheId = cacheId;
        this.beanJson = beanJson;
    }
}
