package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteLine: one driving route of an answer, with its
 * ends, steps, distance (m) and duration (s).
 */
public class DrivingRouteLine {

    /** One step of the route, entered at its entrance node. */
    public static class DrivingStep {

        private RouteNode entrance;

        public RouteNode getEntrance() {
            return entrance;
        }
    }

    private RouteNode starting;
    private RouteNode terminal;
    private List<DrivingStep> steps;
    private int distance;
    private int duration;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
