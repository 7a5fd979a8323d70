// Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips), whose answers come from
// AMap's servers. This one answers from the stand-in place list (com/amap/api/services/places.txt):
// requestInputtipsAsyn gives the listener, on the main thread, up to 10 places matching the
// keyword (those of the query's city first, only those with a city limit) with code 1000, or an
// empty list with code 1901 for an empty keyword.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        final int code;
        String keyword = query == null ? null : query.getKeyword();
        if (keyword == null || keyword.trim().isEmpty()) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            for (StandInPlaces.Place p : StandInPlaces.match(keyword, query.getCity(), query.getCityLimit())) {
                if (tips.size() == MAX_TIPS) {
                    break;
                }
                tips.add(new Tip(p.name, p.address, p.province + p.city + p.district,
                        new LatLonPoint(p.latitude, p.longitude)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }
}
