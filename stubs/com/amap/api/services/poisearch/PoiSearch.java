// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch), whose answers come
// from AMap's servers. This one answers from the stand-in place list
// (com/amap/api/services/places.txt): searchPOIAsyn gives the listener, on the main thread, the
// asked page (page numbers from 0) of the places matching the keyword, those of the query's city
// first (with a bound, only those within its radius of its centre), with code 1000; an empty
// keyword gives a null result and code 1901.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the local place list by keyword, city and bound, then pages it in memory; the query's
 * category and requireSubPois flag are stored but never read, whereas the real SDK keeps results
 * to the given category and attaches sub-POIs when asked.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private boolean requireSubPois;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void requireSubPois(boolean require) {
            this.requireSubPois = require;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result;
        final int code;
        String keyword = query == null ? null : query.getQueryString();
        if (keyword == null || keyword.trim().isEmpty()) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            List<StandInPlaces.Place> found = StandInPlaces.match(keyword, query.getCity(), false);
            if (bound != null) {
                LatLng center = new LatLng(bound.center.getLatitude(), bound.center.getLongitude());
                found.removeIf(p -> AMapUtils.calculateLineDistance(center, new LatLng(p.latitude, p.longitude))
                        > bound.radiusInMeters);
            }
            int size = Math.max(1, query.getPageSize());
            int from = Math.max(0, query.getPageNum()) * size;
            ArrayList<PoiItem> page = new ArrayList<>();
            for (int i = from; i < found.size() && i < from + size; i++) {
                StandInPlaces.Place p = found.get(i);
                PoiItem item = new PoiItem(p.id, new LatLonPoint(p.latitude, p.longitude), p.name, p.address);
                item.setCityName(p.city);
                item.setAdName(p.district);
                page.add(item);
            }
            result = new PoiResult(query, page);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }
}
