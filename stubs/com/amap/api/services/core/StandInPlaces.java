// Stand-in internal of the AMap search SDK: the places the stand-in Inputtips and PoiSearch
// answer from, read from the class-path resource com/amap/api/services/places.txt (a dozen real
// places in 成都 and 德阳, and one in 重庆, a city the app does not serve; format in the file).
// A place matches a keyword that its name or address contains, or that contains its name; a city
// given as "成都" or "成都市" matches the places of that city.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {

    private static final String RESOURCE = "/com/amap/api/services/places.txt";
    private static List<Place> places;

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;

        Place(String id, String[] f) {
            this.id = id;
            this.name = f[0];
            this.address = f[1];
            this.latitude = Double.parseDouble(f[2]);
            this.longitude = Double.parseDouble(f[3]);
            this.province = f[4];
            this.city = f[5];
            this.district = f[6];
        }
    }

    private StandInPlaces() {
    }

    /**
     * The places matching the keyword, those of the city first. With cityLimit only the city's
     * places are returned; an empty city limits nothing.
     */
    public static List<Place> match(String keyword, String city, boolean cityLimit) {
        List<Place> inCity = new ArrayList<>();
        List<Place> elsewhere = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return inCity;
        }
        String cityKey = city == null ? "" : city.trim();
        if (cityKey.endsWith("市")) {
            cityKey = cityKey.substring(0, cityKey.length() - 1);
        }
        for (Place p : all()) {
            String name = p.name.toLowerCase(Locale.ROOT);
            if (!name.contains(key) && !key.contains(name) && !p.address.toLowerCase(Locale.ROOT).contains(key)) {
                continue;
            }
            if (cityKey.isEmpty() || p.city.startsWith(cityKey)) {
                inCity.add(p);
            } else if (!cityLimit) {
                elsewhere.add(p);
            }
        }
        inCity.addAll(elsewhere);
        return inCity;
    }

    private static synchronized List<Place> all() {
        if (places != null) {
            return places;
        }
        List<Place> list = new ArrayList<>();
        InputStream in = StandInPlaces.class.getResourceAsStream(RESOURCE);
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    if (f.length >= 7) {
                        list.add(new Place("B0" + (list.size() + 1), f));
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // a broken list answers nothing
            }
        }
        places = Collections.unmodifiableList(list);
        return places;
    }
}
