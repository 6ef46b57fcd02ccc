package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's BikingRouteResult: a kind of route answer the code's listener takes but
 * never reads; RoutePlanSearch never makes one.
 */
public class BikingRouteResult extends SearchResult {
}
