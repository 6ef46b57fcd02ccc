package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu SDK's MapPoi: a place label tapped on a drawn map. Nothing is drawn here,
 * so none is ever made; the type is there for the click listeners.
 */
public class MapPoi {
}
