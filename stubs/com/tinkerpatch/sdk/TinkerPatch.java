// Stand-in for the TinkerPatch SDK's com.tinkerpatch.sdk.TinkerPatch (hot patching: the real SDK downloads patches
// from the TinkerPatch servers and loads them through Tinker's class loader, neither of which can run here).
// A plain stand-in: it keeps the settings the app makes, and a patch fetch finds no patch, so no result is reported.
package com.tinkerpatch.sdk;

import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

public class TinkerPatch {

    private static TinkerPatch instance;

    private final TinkerPatchApplicationLike applicationLike;
    private boolean rollbackOnScreenOff;
    private boolean restartOnScreenOff;
    private int fetchIntervalHours;
    private ResultCallBack resultCallBack;

    private TinkerPatch(TinkerPatchApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public static synchronized TinkerPatch init(TinkerPatchApplicationLike applicationLike) {
        if (instance == null) {
            instance = new TinkerPatch(applicationLike);
        }
        return instance;
    }

    public static TinkerPatch with() {
        return init(TinkerPatchApplicationLike.getTinkerPatchApplicationLike());
    }

    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
        this.rollbackOnScreenOff = rollback;
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
        this.restartOnScreenOff = restart;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        this.fetchIntervalHours = hours;
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callBack) {
        this.resultCallBack = callBack;
        return this;
    }

    /** Asks the patch server for a new patch; there is no server here, so no patch is found. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }

    /** Polls the patch server every fetch interval; there is no server here, so nothing is polled. */
    public TinkerPatch fetchPatchUpdateAndPollWithInterval() {
        return this;
    }
}
