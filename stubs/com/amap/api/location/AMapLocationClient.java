// Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap location SDK: its network location needs
// AMap's servers, which can't be reached here). Locates with Android's LocationManager (the providers the option's
// mode names), fills the address with Android's Geocoder when asked, and answers on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    /** How long a once location waits for a fix before it reports a failure, in ms. */
    private static final long TIMEOUT = 30000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
            answer(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started) {
                stopLocation();
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        List<String> providers = providers();
        if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return;
        }
        try {
            if (option.isOnceLocation()) {
                // The real client answers a once location with a new fix. This stub first answers
                // with the newest fix the platform already holds, whatever its age, and asks for
                // updates only when it holds none.
                Location last = newestKnown(providers);
                if (last != null) {
                    answer(last);
                    return;
                }
            }
            started = true;
            for (String provider : providers) {
                // Of the option, only the mode, once flag, interval and address flag are read in
                // this stub, and updates are asked for with no minimum distance. The other
                // settings the real client's option carries have no effect here.
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, providerListener,
                        Looper.getMainLooper());
            }
            if (option.isOnceLocation()) {
                mainHandler.postDelayed(timeout, TIMEOUT);
            }
        } catch (SecurityException e) {
            stopLocation();
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(timeout);
        if (started && locationManager != null) {
            locationManager.removeUpdates(providerListener);
        }
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The enabled providers that the option's mode allows, GPS first. */
    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        if (locationManager == null) {
            return wanted;
        }
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> enabled = new ArrayList<>();
        for (String provider : wanted) {
            if (locationManager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    private Location newestKnown(List<String> providers) {
        Location newest = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** Hands the fix on, after looking up its address off the main thread when the option asks for one. */
    private void answer(Location location) {
        final AMapLocation result = new AMapLocation(location);
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        fillAddress(result, addresses.get(0));
                    }
                } catch (Exception e) {
                    // The fix stays good without an address, as when the lookup finds nothing.
                }
                deliver(result);
            }
        }, "AMapLocationClient-geocode").start();
    }

    private static void fillAddress(AMapLocation location, Address address) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            line.append(address.getAddressLine(i));
        }
        location.setAddress(line.toString());
        location.setCity(nonNull(address.getLocality()));
        location.setDistrict(nonNull(address.getSubLocality()));
        location.setAoiName(nonNull(address.getFeatureName()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void fail(int errorCode) {
        AMapLocation result = new AMapLocation(LocationManager.GPS_PROVIDER);
        result.setErrorCode(errorCode);
        deliver(result);
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
