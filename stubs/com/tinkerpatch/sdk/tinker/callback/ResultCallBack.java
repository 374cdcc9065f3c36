// Stand-in for the TinkerPatch SDK's com.tinkerpatch.sdk.tinker.callback.ResultCallBack: told the result of
// applying a patch (PatchResult comes from the served tinker-android-lib).
package com.tinkerpatch.sdk.tinker.callback;

import com.tencent.tinker.lib.service.PatchResult;

public interface ResultCallBack {

    void onPatchResult(PatchResult patchResult);
}
