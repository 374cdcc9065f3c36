// Stand-in for AMap's com.amap.api.services.core.AMapException (AMap search SDK): the result codes that the
// search listeners receive.
package com.amap.api.services.core;

public class AMapException {

    /** The search answered. */
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The lookup could not be made (no geocoding service on the device, or it failed). */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;
    /** A query was missing or had no usable input. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private AMapException() {
    }
}
