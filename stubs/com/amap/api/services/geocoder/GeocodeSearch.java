// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): geocodes from the
// places file (see PlaceBook) instead of the AMap web service.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Results come to the listener on the main thread with CODE_AMAP_SUCCESS, also when nothing
 * matched (an empty list). A city without a match falls back to the whole country.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK class, which uses it.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        for (PlaceBook.Place p : PlaceBook.search(query.getLocationName(), query.getCity(), false)) {
            addresses.add(new GeocodeAddress(p.address.isEmpty() ? p.name : p.address, p.point));
        }
        return addresses;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        // Searches on the calling thread and posts only the callback; the SDK searches on its own
        // worker thread.
        final List<GeocodeAddress> addresses = getFromLocationName(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, addresses), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
