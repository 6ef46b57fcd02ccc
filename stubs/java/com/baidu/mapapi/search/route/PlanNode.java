package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's PlanNode: an end of a route request, kept as given.
 */
public class PlanNode {

    final String city;
    final String placeName;

    private PlanNode(String city, String placeName) {
        this.city = city;
        this.placeName = placeName;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(city, placeName);
    }
}
