// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK: its answers come from AMap's
// servers, which can't be reached here). Geocodes and reverse-geocodes with Android's Geocoder off the main thread
// and answers the listener on the main thread: CODE_AMAP_SUCCESS with what the Geocoder found (an empty list or
// no address when it found nothing), CODE_AMAP_CLIENT_NETWORK_EXCEPTION when no lookup could be made.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int MAX_RESULTS = 5;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks up the query's name (prefixed with its city when the name lacks it). */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = AMapException.CODE_AMAP_SUCCESS;
                List<GeocodeAddress> found = new ArrayList<>();
                if (query == null || TextUtils.isEmpty(query.getLocationName())) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                } else if (!Geocoder.isPresent()) {
                    code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                } else {
                    String name = query.getLocationName();
                    String city = query.getCity();
                    // Putting the city in front of the name only hints at it to the Geocoder,
                    // whereas AMap's service takes the city as a separate search parameter.
                    if (!TextUtils.isEmpty(city) && !name.contains(city)) {
                        name = city + name;
                    }
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocationName(name, MAX_RESULTS);
                        if (addresses != null) {
                            for (Address a : addresses) {
                                if (a.hasLatitude() && a.hasLongitude()) {
                                    found.add(new GeocodeAddress(addressLine(a), new LatLonPoint(a.getLatitude(), a.getLongitude())));
                                }
                            }
                        }
                    } catch (Exception e) {
                        code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                    }
                }
                final GeocodeResult result = new GeocodeResult(found);
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /** Names the query's point; the address's feature name, when it has one, is the area around the point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = AMapException.CODE_AMAP_SUCCESS;
                RegeocodeAddress found = null;
                if (query == null || query.getPoint() == null) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                } else if (!Geocoder.isPresent()) {
                    code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                } else {
                    LatLonPoint point = query.getPoint();
                    try {
                        // Only the query's point is read and a single address is asked for, while
                        // AMap's service also takes the query's radius and coordinate type.
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address a = addresses.get(0);
                            List<AoiItem> aois = new ArrayList<>();
                            if (!TextUtils.isEmpty(a.getFeatureName())) {
                                aois.add(new AoiItem(a.getFeatureName()));
                            }
                            found = new RegeocodeAddress(addressLine(a), a.getLocality(), aois);
                        }
                    } catch (Exception e) {
                        code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                    }
                }
                final RegeocodeResult result = new RegeocodeResult(query, found);
                final int rCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /**
     * The Address lines are joined with no separator, so the text can differ from the formatted
     * address that AMap's service returns.
     */
    private static String addressLine(Address a) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            line.append(a.getAddressLine(i));
        }
        return line.toString();
    }
}
