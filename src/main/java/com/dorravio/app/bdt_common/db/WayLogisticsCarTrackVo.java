/*
 * Describes one vehicle track point: id, type reference, longitude and latitude, arrival city and
 * time, and a key map. Every field is public and also has a plain getter and setter with no
 * checks.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.HashMap;

public class WayLogisticsCarTrackVo implements Serializable {
    public int car_track_id_pri;   //物流轨迹id
    public int track_type_ref;
    /**
     * Unset coordinates stay at 0.0, which reads as a real position, so a missing point cannot be
     * told from one at 0,0 by value alone.
     */
    public double lon;
    public double lat;
    public String arrive_city_name;
    public String arrive_time;
    public HashMap<String, Integer> pk;

    public int getCar_track_id_pri() {
        return car_track_id_pri;
    }

    public void setCar_track_id_pri(int car_track_id_pri) {
        this.car_track_id_pri = car_track_id_pri;
    }

    public int getTrack_type_ref() {
        return track_type_ref;
    }

    public void setTrack_type_ref(int track_type_ref) {
        this.track_type_ref = track_type_ref;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getArrive_city_name() {
        return arrive_city_name;
    }

    public void setArrive_city_name(String arrive_city_name) {
        this.arrive_city_name = arrive_city_name;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object's key map.
     */
    public HashMap<String, Integer> getPk() {
        return pk;
    }

    public void setPk(HashMap<String, Integer> pk) {
        this.pk = pk;
    }
}
