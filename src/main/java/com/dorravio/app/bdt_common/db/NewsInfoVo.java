/*
 * Carries one news record as a plain Serializable value. Every field is public and also has a
 * matching getter and setter, so direct field access and accessor calls read and write the same
 * storage. Nothing is validated or derived here: times, text and image references are kept as
 * strings, ids and counts as ints, and the pk map is held by reference.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java serialization of an instance works because every field type is serializable: primitives,
 * String, and a HashMap from String to Integer.
 */
public class NewsInfoVo implements Serializable {
    /**
     * Int fields default to 0 when never set, so this class alone cannot tell an id of 0 apart
     * from one that was never filled in.
     */
    public int NEWS_ID;
    /**
     * String fields start as null, so callers must check for null before using them.
     */
    public String NEWS_TITLE;
    public String NEWS_AUTHOR;
    /**
     * The time is a raw string, so any parsing or ordering by time has to be done by the caller.
     */
    public String NEWS_TIME;
    public String NEWS_CONTEXT;
    public String NEWS_DEPT;
    public int NEWS_GOOD;
    public int NEWS_BAD;
    public String NEWS_DEFAULT_IMAGE;
    public String NEWS_TOPIC_IMAGE;
    public String NEWS_CONTEXT_IMAGE;
    public String NEWS_DESC;
    public int NEWS_TYPE_ID;
    public String NEWS_TYPE_NAME;
    public int NEWS_TYPE_ID19;
    public String NEWS_LINK;
    public int NEWS_MODEL_ID;
    public int NEWS_PV;
    /**
     * pk is never created here, so it stays null until setPk is called or the field is assigned
     * directly.
     */
    public HashMap<String, Integer> pk;
    public String NEWS_KEY;

    public String getNEWS_KEY(){
        return NEWS_KEY;
    }

    public void setNEWS_KEY(String NEWS_KEY) {
        this.NEWS_KEY = NEWS_KEY;
    }

    public int getNEWS_PV() {
        return NEWS_PV;
    }

    public void setNEWS_PV(int NEWS_PV) {
        this.NEWS_PV = NEWS_PV;
    }
    
    /**
     * Returns the stored map itself, so changes the caller makes to it show up in this object.
     */
    public HashMap<String, Integer> getPk() {
        return pk;
    }

    /**
     * Stores the caller's map reference without copying it, so later edits to that map change this
     * object too.
     */
    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }

    public int getNEWS_ID() {
        return NEWS_ID;
    }

    public void setNEWS_ID(int NEWS_ID) {
        this.NEWS_ID = NEWS_ID;
    }

    public String getNEWS_TITLE() {
        return NEWS_TITLE;
    }

    public void setNEWS_TITLE(String NEWS_TITLE) {
        this.NEWS_TITLE = NEWS_TITLE;
    }

    public String getNEWS_AUTHOR() {
        return NEWS_AUTHOR;
    }

    public void setNEWS_AUTHOR(String NEWS_AUTHOR) {
        this.NEWS_AUTHOR = NEWS_AUTHOR;
    }

    public String getNEWS_TIME() {
        return NEWS_TIME;
    }

    public void setNEWS_TIME(String NEWS_TIME) {
        this.NEWS_TIME = NEWS_TIME;
    }

    public String getNEWS_CONTEXT() {
        return NEWS_CONTEXT;
    }

    public void setNEWS_CONTEXT(String NEWS_CONTEXT) {
        this.NEWS_CONTEXT = NEWS_CONTEXT;
    }

    public String getNEWS_DEPT() {
        return NEWS_DEPT;
    }

    public void setNEWS_DEPT(String NEWS_DEPT) {
        this.NEWS_DEPT = NEWS_DEPT;
    }

    public int getNEWS_GOOD() {
        return NEWS_GOOD;
    }

    public void setNEWS_GOOD(int NEWS_GOOD) {
        this.NEWS_GOOD = NEWS_GOOD;
    }

    public int getNEWS_BAD() {
        return NEWS_BAD;
    }

    public void setNEWS_BAD(int NEWS_BAD) {
        this.NEWS_BAD = NEWS_BAD;
    }

    public String getNEWS_DEFAULT_IMAGE() {
        return NEWS_DEFAULT_IMAGE;
    }

    public void setNEWS_DEFAULT_IMAGE(String NEWS_DEFAULT_IMAGE) {
        this.NEWS_DEFAULT_IMAGE = NEWS_DEFAULT_IMAGE;
    }

    public String getNEWS_TOPIC_IMAGE() {
        return NEWS_TOPIC_IMAGE;
    }

    public void setNEWS_TOPIC_IMAGE(String NEWS_TOPIC_IMAGE) {
        this.NEWS_TOPIC_IMAGE = NEWS_TOPIC_IMAGE;
    }

    public String getNEWS_CONTEXT_IMAGE() {
        return NEWS_CONTEXT_IMAGE;
    }

    public void setNEWS_CONTEXT_IMAGE(String NEWS_CONTEXT_IMAGE) {
        this.NEWS_CONTEXT_IMAGE = NEWS_CONTEXT_IMAGE;
    }

    public String getNEWS_DESC() {
        return NEWS_DESC;
    }

    public void setNEWS_DESC(String NEWS_DESC) {
        this.NEWS_DESC = NEWS_DESC;
    }

    public int getNEWS_TYPE_ID() {
        return NEWS_TYPE_ID;
    }

    public void setNEWS_TYPE_ID(int NEWS_TYPE_ID) {
        this.NEWS_TYPE_ID = NEWS_TYPE_ID;
    }

    public String getNEWS_TYPE_NAME() {
        return NEWS_TYPE_NAME;
    }

    public void setNEWS_TYPE_NAME(String NEWS_TYPE_NAME) {
        this.NEWS_TYPE_NAME = NEWS_TYPE_NAME;
    }

    public int getNEWS_TYPE_ID19() {
        return NEWS_TYPE_ID19;
    }

    public void setNEWS_TYPE_ID19(int NEWS_TYPE_ID19) {
        this.NEWS_TYPE_ID19 = NEWS_TYPE_ID19;
    }

    public String getNEWS_LINK() {
        return NEWS_LINK;
    }

    public void setNEWS_LINK(String NEWS_LINK) {
        this.NEWS_LINK = NEWS_LINK;
    }

    public int getNEWS_MODEL_ID() {
        return NEWS_MODEL_ID;
    }

    public void setNEWS_MODEL_ID(int NEWS_MODEL_ID) {
        this.NEWS_MODEL_ID = NEWS_MODEL_ID;
    }
}
