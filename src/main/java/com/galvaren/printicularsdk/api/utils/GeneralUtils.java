/*
 * Computes the surface distance between two latitude/longitude points with the haversine formula
 * on a sphere of radius 6371 km, and reports it in miles.
 */
package com.galvaren.printicularsdk.api.utils;

public class GeneralUtils {

    private static final int EARTH_RADIUS = 6371;

    /**
     * The parameters are ordered latitudes, then longitudes, then altitudes, which differs from
     * the public caller. The arc length in meters is combined with the altitude difference by
     * Pythagoras, so altitudes must also be in meters.
     */
    private static double distance(double latitudeFrom, double latitudeTo, double longitudeFrom, double longitudeTo, double altitudeFrom, double altitudeTo) {
        // Convert location data
        double latitudeFromToRadian = Math.toRadians(latitudeTo - latitudeFrom);
        double longitudeFromToRadian = Math.toRadians(longitudeTo - longitudeFrom);

        // Apply trigonometric functions
        double a = Math.sin(latitudeFromToRadian / 2) * Math.sin(latitudeFromToRadian / 2) +
                Math.cos(Math.toRadians(latitudeFrom)) * Math.cos(Math.toRadians(latitudeTo)) *
                        Math.sin(longitudeFromToRadian / 2) * Math.sin(longitudeFromToRadian / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = EARTH_RADIUS * c * 1000; // convert to meters
        double power = Math.pow(altitudeFrom - altitudeTo, 2);

        return Math.sqrt(Math.pow(distance, 2) + power);
    }

    public static double distanceMile(double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo) {
        // The arguments are reordered to match the private signature, and zero altitudes are
        // passed, so the result is the pure surface distance.
        return meterToMile(distance(latitudeFrom, latitudeTo, longitudeFrom, longitudeTo, 0, 0));
    }

    private static double meterToMile(double meter) {
        // There are 1609.34 meters in a mile, so an input of 3218.68 gives 2.0.
        return meter / 1609.34;
    }
}
