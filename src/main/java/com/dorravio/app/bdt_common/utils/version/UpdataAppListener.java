/*
 * Callback that receives a list of string-keyed maps; VersionUpdate reads only the first entry.
 */
package com.dorravio.app.bdt_common.utils.version;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public interface UpdataAppListener {
    void isUpData(List<LinkedTreeMap<String, String>> versionList);
}
