package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiIndoorResult: a kind of POI answer the code's listeners take but never
 * read; PoiSearch never makes one.
 */
public class PoiIndoorResult extends SearchResult {
}
