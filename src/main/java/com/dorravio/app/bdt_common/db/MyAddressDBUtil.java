/*
 * Wrapper over the ORMLite Dao for AddressRecord rows, using the shared MyAddressDBHelper for the
 * given database name. Each method catches SQLException and prints it, so failed writes give
 * callers no error signal.
 */
package com.dorravio.app.bdt_common.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAddressDBUtil {
    public MyAddressDBHelper dbHelper;
    public Dao<AddressRecord, String> dao;

    public MyAddressDBUtil(Context context, String name) {
        dbHelper = MyAddressDBHelper.getInstance(context, name);
        try {
            dao = dbHelper.getDao(AddressRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts when the record's id is not in the table, otherwise overwrites that row.
     */
    public void add(AddressRecord addressRecord) {
        try {
            dao.createOrUpdate(addressRecord);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns records whose addressbelong column equals the argument, in the reverse of the order
     * the query gave, so the last row returned comes first. On SQLException it returns an empty
     * list instead.
     */
    public List<AddressRecord> query(String addressbelong){
        List<AddressRecord> list = null;
        try {
            list = dao.queryBuilder().where()
                    .eq("addressbelong",addressbelong).query();
            Collections.reverse(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return list;
    }

    public void remove(AddressRecord period) {
        try {
            dao.delete(period);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updata(AddressRecord addressRecord) {
        try {
            dao.update(addressRecord);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
