// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the result codes handed to callbacks.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_ENONEXIST = 404;
    int RES_OVERDUE = 508;
    int RES_EXCEPTION = 1000;
}
