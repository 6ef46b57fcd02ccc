package com.dorravio.app.bdt_common.utils.version;

import data.RowMap;

import java.util.List;

public interface UpdataAppListener {
    void isUpData(List<RowMap<String, String>> versionList);
}
