// Stand-in for the TinkerPatch SDK's com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike (the application
// delegate the SDK creates when Tinker loads the app in reflection mode). Nothing loads the app through Tinker here,
// so there is one plain delegate.
package com.tinkerpatch.sdk.loader;

public class TinkerPatchApplicationLike {

    private static final TinkerPatchApplicationLike INSTANCE = new TinkerPatchApplicationLike();

    public static TinkerPatchApplicationLike getTinkerPatchApplicationLike() {
        return INSTANCE;
    }
}
