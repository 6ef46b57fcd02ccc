/*
 * Holds one search entry as three public String fields with plain accessors; unlike the other
 * beans in this package, it does not implement Serializable.
 */
package com.dorravio.app.bdt_common.db;

public class SearchHistoryBean {

    public String SEARCH_BODY;
    public String SEARCH_TYPE;
    /**
     * Set independently of SEARCH_TYPE; neither setter touches the other field.
     */
    public String SEARCH_TYPE_NAME ;

    public String getSEARCH_TYPE_NAME() {
        return SEARCH_TYPE_NAME;
    }

    public void setSEARCH_TYPE_NAME(String SEARCH_TYPE_NAME) {
        this.SEARCH_TYPE_NAME = SEARCH_TYPE_NAME;
    }

    public String getSEARCH_BODY() {
        return SEARCH_BODY;
    }

    public void setSEARCH_BODY(String SEARCH_BODY) {
        this.SEARCH_BODY = SEARCH_BODY;
    }

    public String getSEARCH_TYPE() {
        return SEARCH_TYPE;
    }

    public void setSEARCH_TYPE(String SEARCH_TYPE) {
        this.SEARCH_TYPE = SEARCH_TYPE;
    }
}
