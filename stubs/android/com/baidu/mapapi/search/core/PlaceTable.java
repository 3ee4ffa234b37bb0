// Stand-in helper for the map SDK's search servers: the place table (stubs/android/baidu-places.tsv) and distances.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One place a line, tab separated: name, address, city, province, district, lat, lng (bd09ll).
 * Lines starting with # are comments.
 */
public final class PlaceTable {

    public static final String RESOURCE = "/baidu-places.tsv";
    private static final double EARTH_RADIUS = 6378137.0;
    private static List<Place> sPlaces;

    public static final class Place {
        public final String name, address, city, province, district;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            city = f[2];
            province = f[3];
            district = f[4];
            location = new LatLng(Double.parseDouble(f[5].trim()), Double.parseDouble(f[6].trim()));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    private PlaceTable() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> places = new ArrayList<>();
            InputStream in = PlaceTable.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    places.add(new Place(line.split("\t")));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sPlaces = Collections.unmodifiableList(places);
        }
        return sPlaces;
    }

    /**
     * "南昌" and "南昌市" name the same city.
     */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && trimCity(a).equals(trimCity(b));
    }

    private static String trimCity(String city) {
        city = city.trim();
        return city.endsWith("市") && city.length() > 1 ? city.substring(0, city.length() - 1) : city;
    }

    public static boolean matches(Place place, String keyword) {
        if (keyword == null) {
            return false;
        }
        String k = keyword.trim().toLowerCase();
        return !k.isEmpty() && (place.name.toLowerCase().contains(k) || place.address.toLowerCase().contains(k)
                || place.district.toLowerCase().contains(k));
    }

    /**
     * Places sorted by distance from the point, nearest first, within radius metres (radius <= 0: any distance).
     */
    public static List<Place> nearest(final LatLng point, double radius) {
        List<Place> out = new ArrayList<>();
        for (Place p : all()) {
            if (radius <= 0 || distance(point, p.location) <= radius) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return out;
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Page pageNum (from 0) of pageCapacity items.
     */
    public static <T> List<T> page(List<T> list, int pageNum, int pageCapacity) {
        int from = Math.max(0, pageNum) * pageCapacity;
        if (pageCapacity <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageCapacity)));
    }
}
