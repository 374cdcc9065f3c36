// Stand-in for NewbieGuide (com.app.hubert.guide, served on JitPack only): a plain guide overlay laid over an
// activity, dimming the screen except the highlighted views and showing the guide page layouts.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
