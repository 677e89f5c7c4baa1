// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): keyword search of
// the places file (see PlaceBook) instead of the AMap web service.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the places whose name or address holds the keyword (a blank keyword takes all) in the
 * query's city, or in the whole country when the city has none, and gives the first pageSize of
 * them. Results come on the main thread with CODE_AMAP_SUCCESS.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;

        /**
         * category is a POI type filter, not used by the places file.
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored here, unlike the SDK class, which uses it.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no AMapException, unlike the SDK's searchPOI, so a places file that can't be read
     * surfaces as IllegalStateException.
     */
    public PoiResult searchPOI() {
        List<PlaceBook.Place> found = PlaceBook.search(query.query, query.city, false);
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = 0; i < found.size() && i < query.pageSize; i++) {
            PlaceBook.Place p = found.get(i);
            PoiItem item = new PoiItem(p.id, p.point, p.name, p.address);
            item.setProvinceName(p.province);
            item.setCityName(p.city);
            item.setCityCode(p.cityCode);
            item.setAdName(p.district);
            item.setAdCode(p.adCode);
            page.add(item);
        }
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(query, page, pageCount);
    }

    public void searchPOIAsyn() {
        // Searches on the calling thread and posts only the callback, unlike the SDK, which
        // searches on a worker thread.
        final PoiResult result = searchPOI();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
