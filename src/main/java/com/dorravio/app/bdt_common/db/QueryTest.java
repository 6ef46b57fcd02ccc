/*
 * Creates a static User, GroupModel and RecordModel when the class loads; main has an empty body.
 */
package com.dorravio.app.bdt_common.db;

import model.GroupModel;
import model.RecordModel;

public class QueryTest {
    public static User u = new User();
    public static GroupModel group=new GroupModel();
    public static RecordModel r=new RecordModel();
    public QueryTest() {
    }
    public static void main(String[] args) throws Exception {
    }
}
