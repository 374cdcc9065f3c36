// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    /** Starts a guide for the activity; Builder.show() lays it over the activity's content. */
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
