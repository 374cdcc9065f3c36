/*
 * Lets the user pick one of four skins and reacts to SkinManager's download and apply callbacks. A
 * tap on the default skin applies it at once. The other three are downloaded first when their file
 * is missing, and applied directly otherwise. The activity registers itself as SkinManager's
 * listener in initData and unregisters in onDestroy. The callbacks show or hide a progress dialog,
 * refresh which download labels are visible and move the check icon to the current skin, then
 * recolor the system bars here and in any open PreferenceActivity or MainActivity.
 */
package com.sylarel.enplus.ui.more.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.manager.SkinManager;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.more.view.SkinChangeDialog;

public class ChangeSkinActivity extends BaseScreenActivity implements SkinManager.SkinLoadCallback {
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    // 默认
    @BindView(R.id.change_skin_default_skin_iv)
    ImageView defaultSkinIv;
    // 白色
    @BindView(R.id.change_skin_white_skin_iv)
    ImageView whiteSkinIv;
    // 蓝色
    @BindView(R.id.change_skin_blue_skin_iv)
    ImageView blueSkinIv;
    // 黑色
    @BindView(R.id.change_skin_dark_skin_iv)
    ImageView darkSkinIv;
    // 白色
    @BindView(R.id.change_skin_white_skin_tv)
    TextView whiteSkinTv;
    // 蓝色
    @BindView(R.id.change_skin_blue_skin_tv)
    TextView blueSkinTv;
    // 黑色
    @BindView(R.id.change_skin_dark_skin_tv)
    TextView darkSkinTv;

    // 皮肤文件夹名称
    private final String[] skinNames = {"default", "white", "blue", "dark"};
    // 皮肤下载链接目录  base/skin/
    private final String skinDir = ApiUrlUtils.getBaseUrl() + "skin/";

    // 皮肤切换Dialog
    private SkinChangeDialog skinDialog;

    // 当前选中的图标
    private ImageView currentSkinIv = defaultSkinIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_change_skin);
    }

    @Override
    public void initView() {
        titleTv.setText("主题设置");

        skinDialog = new SkinChangeDialog(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Labels and the icon are refreshed before the listener is set. Callbacks arriving after
        // that point reach this screen.
        updateSkinTextVisibility();
        updateCurrentSkinIcon();
        SkinManager.getInstance().setListener(this);
    }

    // 更新皮肤切换文本显示
    private void updateSkinTextVisibility() {
        // A label is visible while its skin file is missing and hidden once the file exists, for
        // example after onLoadComplete.
        if (!isSkinApplied(skinNames[1])) {
            whiteSkinTv.setVisibility(View.VISIBLE);
        } else {
            whiteSkinTv.setVisibility(View.GONE);
        }

        if (!isSkinApplied(skinNames[2])) {
            blueSkinTv.setVisibility(View.VISIBLE);
        } else {
            blueSkinTv.setVisibility(View.GONE);
        }

        if (!isSkinApplied(skinNames[3])) {
            darkSkinTv.setVisibility(View.VISIBLE);
        } else {
            darkSkinTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.title_back_iv, R.id.change_skin_default_skin_layout, R.id.change_skin_white_skin_layout, R.id.change_skin_blue_skin_layout, R.id.change_skin_dark_skin_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv: {
                finish();
            }
            break;
            case R.id.change_skin_default_skin_layout: {
                // The default skin is applied without the file check that changeSkin does for the
                // other three.
                SkinManager.getInstance().applyPackage(getApplicationContext(), skinNames[0]);
            }
            break;
            case R.id.change_skin_white_skin_layout: {
                changeSkin(skinNames[1]);
            }
            break;
            case R.id.change_skin_blue_skin_layout: {
                changeSkin(skinNames[2]);
            }
            break;
            case R.id.change_skin_dark_skin_layout: {
                changeSkin(skinNames[3]);
            }
            break;
        }
    }

    // 判断当前皮肤是否已经下载
    private boolean isSkinApplied(String skin) {
        // "Applied" here means downloaded: the method only tests whether the skin file exists on
        // disk.
        return FileUtils.fileExists(FileUtils.getSkinPath(skin));
    }

    // 判断是否为当前使用的皮肤
    private boolean isCurrentSkin(String skin) {
        // TextUtils.equals is null-safe, so when the session has no current skin, no name matches.
        return TextUtils.equals(SessionHolder.getCurrentSkin(), skin);
    }

    // 切换皮肤
    private void changeSkin(String skin) {
        // An empty name is ignored. Otherwise the file check picks between downloading and
        // applying.
        if (!TextUtils.isEmpty(skin)) {
            if (!isSkinApplied(skin)) {
                // 未下载当前皮肤，下载后切换
                SkinManager.getInstance().loadSkin(getApplicationContext(), skin);
            } else {
                // 已下载当前皮肤，直接切换
                SkinManager.getInstance().applyPackage(getApplicationContext(), skin);
            }
        }
    }

    /* ---------------------------------------- 皮肤切换回调 ------------------------------------------- */
    /**
     * 皮肤开始下载，显示皮肤切换Dialog
     */
    @Override
    public void onBeforeLoad() {
        // One dialog serves both download and apply. The isShowing guard avoids a second show when
        // onApplyStart follows onBeforeLoad.
        if (!skinDialog.isShowing()) {
            skinDialog.show();
        }
    }

    /**
     * 皮肤下载完成回调，隐藏该按钮标签显示
     */
    @Override
    public void onLoadComplete() {
        // Only the labels are refreshed here; the dialog stays up for the apply callbacks.
        updateSkinTextVisibility();
    }

    /**
     * 下载失败回调，隐藏Dialog，显示Toast消息
     */
    @Override
    public void onLoadFailed() {
        dismissSkinDialog();
        showToast("皮肤下载失败");
    }

    /**
     * 开始应用皮肤
     */
    @Override
    public void onApplyStart() {
        if (!skinDialog.isShowing()) {
            skinDialog.show();
        }
    }

    /**
     * 皮肤应用完成回调，隐藏当前选中皮肤图标，刷新当前应用的皮肤，消失皮肤切换Dialog
     */
    @Override
    public void onApplyComplete() {
        // The old icon is hidden before the new one is chosen, and if both are the same view it is
        // shown again.
        currentSkinIv.setVisibility(View.GONE);
        updateCurrentSkinIcon();
        // 更新状态栏颜色
        refreshSystemBars();
        dismissSkinDialog();
    }

    /**
     * 皮肤应用失败回调，隐藏Dialog，显示Toast消息
     */
    @Override
    public void onApplyFailed() {
        showToast("换肤失败");
        dismissSkinDialog();
    }

    /**
     * 关闭皮肤切换Dialog
     */
    private void dismissSkinDialog() {
        if (null != skinDialog && skinDialog.isShowing()) {
            skinDialog.dismiss();
        }
    }

    // 更新为当前皮肤
    private void updateCurrentSkinIcon() {
        // White, blue and dark also need their file on disk. A session naming a skin whose file is
        // gone falls back to the default icon, as does any unknown name.
        if (isCurrentSkin(skinNames[0])) {
            currentSkinIv = defaultSkinIv;
        } else if (isCurrentSkin(skinNames[1]) && isSkinApplied(skinNames[1])) {
            currentSkinIv = whiteSkinIv;
        } else if (isCurrentSkin(skinNames[2]) && isSkinApplied(skinNames[2])) {
            currentSkinIv = blueSkinIv;
        } else if (isCurrentSkin(skinNames[3]) && isSkinApplied(skinNames[3])) {
            currentSkinIv = darkSkinIv;
        } else {
            currentSkinIv = defaultSkinIv;
        }
        if (null != currentSkinIv) {
            currentSkinIv.setVisibility(View.VISIBLE);
        }
    }

    // 刷新已打开页面的状态栏颜色
    private void refreshSystemBars() {
        // Other open screens are found by class and each one that is absent is skipped. This
        // screen is recolored last.
        PreferenceActivity activity = (PreferenceActivity) ActivityStack.getInstance().findActivity(PreferenceActivity.class);
        if (null != activity) {
            activity.setSystemBarAndIconColor();
        }
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
        if (null != mainActivity) {
            mainActivity.setSystemBarAndIconColor();
        }
        setSystemBarAndIconColor();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before super.onDestroy, so no SkinManager callback reaches this
        // screen once it is destroyed. The dialog is released afterwards.
        SkinManager.getInstance().setListener(null);
        super.onDestroy();
        if (skinDialog != null) {
            skinDialog.release();
        }
    }
}
