/*
 * Drives one screen that either enrolls or verifies an app unlock by fingerprint or by a drawn
 * gesture, chosen by the isVerify intent extra. initView reads the extras, fills the user header
 * and calls chooseUnlockMode, which shows either the fingerprint panel (starting authentication
 * through UnLockUtil) or the gesture panel. unlockMode records which panel is live and steers
 * onClick, the switch dialog and onComplete. Results arrive through the fingerprint callbacks,
 * UnLockUtil's onAuthenticateSuccess and the gesture listener's onComplete. These store flags and
 * values with SharedPrefsUtil, then open MainActivity, finish the UnlockSetActivity instances that
 * ActivityStack reports, or after five failures offer a logout back to LoginActivity.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockView;
import com.sylarel.enplus.ui.common.customview.lockview.listener.OnGestureLockListener;
import com.sylarel.enplus.ui.common.customview.lockview.painter.AliPayPainter;
import com.sylarel.enplus.ui.common.customview.lockview.util.FingerprintCore;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.sylarel.enplus.ui.more.tools.UnLockUtil;

import java.util.List;

public class UnlockSetActivity extends BaseScreenActivity implements View.OnClickListener, OnGestureLockListener,
        FingerprintCore.IFingerprintResultListener, UnLockUtil.UnLockCallback {

    @BindView(R.id.unlock_me_head_iv) ImageView headIv;
    @BindView(R.id.unlock_me_name_tv) TextView nameTv;
    @BindView(R.id.unlock_more_tv) TextView moreTv;
    @BindView(R.id.unlock_noset_tv) TextView noSetTv;
    @BindView(R.id.unlock_fingerprint_iv) ImageView fingerprintIv;
    @BindView(R.id.unlock_fingerprint_layout) LinearLayout fingerprintLayout;
    @BindView(R.id.unlock_lockview_layout) LinearLayout lockviewLayout;
    @BindView(R.id.unlock_lockview_gl) GestureLockView lockView;
    @BindView(R.id.unlock_lockview_tv) TextView lockViewTv;
    @BindView(R.id.unlock_fingerprint_tv) TextView fingerprintTv;

    /**
     * Created in initView with this activity as its callback; every hardware check and
     * startAuthenticate call goes through it.
     */
    private UnLockUtil unLockUtil;
    /**
     * Stays null until the first showGestureLock call and marks whether the lock view has been
     * wired yet.
     */
    private AliPayPainter painter;

    /**
     * Set once in initView from the extra, and read by every callback to decide whether a result
     * enrolls a method or verifies one.
     */
    private boolean isVerify; //true:登录解锁  false:设置解锁
    /**
     * Only launchForResult sets this; it hides moreTv and gives the back press a branch that
     * clears the fingerprint flag.
     */
    private boolean isReturnSpecial; //true:通过startActivityForResult启动

    /**
     * First pattern drawn during gesture enrollment; it is kept across later mismatches, so every
     * retry is compared with it.
     */
    private String firstGesture;
    /**
     * Is 0 until the first enrollment pattern is taken, then 1, and never resets, so every later
     * draw counts as a confirmation.
     */
    private int gestureInputCount = 0;

    //解锁方式，0:指纹解锁 1:手势解锁
    private int unlockMode = 0;

    /**
     * Remaining fingerprint attempts, shared by onFingerprintError and onFingerprintFailed: after
     * four misses it is 1, the fifth makes it 0 and opens the relogin dialog, and later misses
     * leave it negative with no message.
     */
    private int fingerprintFailCount = 5;
    /**
     * Remaining gesture attempts, shared by verification and by enrollment confirmation, with the
     * same countdown from 5 to 0.
     */
    private int gestureFailCount = 5;

    /**
     * Starts enrollment mode: no extras are set, so isVerify and isReturnSpecial both read false.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,UnlockSetActivity.class);
        context.startActivity(intent);
    }

    public static void launchVerify(Context context, boolean fromLogin){
        Intent intent = new Intent(context,UnlockSetActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isVerify",fromLogin);
        context.startActivity(intent);
    }

    /**
     * Like launchVerify, but the caller gets a result; this screen then shows no switch entry, and
     * in verify mode back clears the fingerprint flag.
     */
    public static void launchForResult(Activity activity,boolean fromLogin,int requestCode){
        Intent intent  = new Intent(activity,UnlockSetActivity.class);
        intent.putExtra("isVerify",fromLogin);
        intent.putExtra("isReturnSpecial",true);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_unlock_set);
    }


    @Override
    public void initView() {
        titlebar.hide();

        isVerify = getIntent().getBooleanExtra("isVerify",false);
        isReturnSpecial = getIntent().getBooleanExtra("isReturnSpecial",false);

        // A caller waiting for a result gets no way to switch unlock method.
        if(isReturnSpecial){
            moreTv.setVisibility(View.GONE);
        }

        unLockUtil = new UnLockUtil(this);

        UserInfo userInfo = SessionHolder.getCurrentUserOrEmpty();
        if(userInfo != null){
            // Without a logo URL, a circular avatar is drawn from the name; otherwise Glide loads
            // the URL with a fallback image.
            if(TextUtils.isEmpty(userInfo.getUserLogo())){
                headIv.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(userInfo.getName()));
            }else{
                GlideImageUtils.loadImageWithTag(this,userInfo.getUserLogo(),R.mipmap.a00_03_ger,headIv);
            }
            // The displayed name gets the suffix that UnLockUtil supplies.
            nameTv.setText(userInfo.getName()+unLockUtil.getNameSuffix());
        }

        moreTv.setOnClickListener(this);
        noSetTv.setOnClickListener(this);

        // Must run after unLockUtil exists, since it queries the hardware and may start
        // authentication.
        chooseUnlockMode();
    }


    /**
     * 显示哪个解锁界面
     */
    private void chooseUnlockMode(){

        if(isVerify){//登录解锁

            boolean isFingerPrintSet = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());//指纹解锁
            SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());//手势解锁

            // Verification offers fingerprint only when the hardware exists, fingers are enrolled
            // on the device and this app's fingerprint flag is stored; if any is missing it falls
            // through to the gesture panel, even when no gesture flag was saved.
            if(unLockUtil.isHardwareDetected() && unLockUtil.hasEnrolledFingerprints() && isFingerPrintSet){
                //显示指纹解锁
                fingerprintTv.setText("录入指纹解锁");
                fingerprintTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z18));
                fingerprintIv.setBackground(ContextCompat.getDrawable(UnlockSetActivity.this,R.mipmap.a01_zhiw_b));

                // Authentication starts at once; outcomes come back through the fingerprint
                // callbacks below.
                unLockUtil.startAuthenticate(UnlockSetActivity.this);
                unlockMode = 0;
                fingerprintLayout.setVisibility(View.VISIBLE);
                lockviewLayout.setVisibility(View.GONE);
                noSetTv.setVisibility(View.GONE);

            }else{
                //显示手势解锁
                lockViewTv.setText("绘制手势解锁");
                lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z18));
                showGestureLock();
                // This label also acts as a mode marker: onClick compares it to choose between
                // logout and opening MainActivity.
                noSetTv.setText("忘记手势密码");
            }

        }else{//设置解锁

            // Every entry into enrollment mode sets the first-launch flag.
            SharedPrefsUtil.setFlag(CacheKeys.getFirstLaunchKey());

            // Enrollment does not require the stored fingerprint flag, so any device with enrolled
            // fingers starts with fingerprint.
            if(unLockUtil.isHardwareDetected() && unLockUtil.hasEnrolledFingerprints()){//包含：判断是否硬件支持，是否录入指纹
                //显示指纹解锁
                unLockUtil.startAuthenticate(UnlockSetActivity.this);
                unlockMode = 0;
                fingerprintLayout.setVisibility(View.VISIBLE);
                lockviewLayout.setVisibility(View.GONE);

            }else{
                //显示手势解锁
                showGestureLock();
            }
        }
    }

    /**
     * 绘制手势解锁界面
     */
    private void showGestureLock(){
        // Set on every call, so calling this from the switch dialog also flips the mode.
        unlockMode = 1;

        // Painter and listener are attached only once; later calls only swap which panel is
        // visible.
        if (null == painter) {
            painter = new AliPayPainter();
            lockView.setPainter(painter);
            lockView.setGestureLockListener(this);

            if(isVerify){
                lockViewTv.setText("绘制手势解锁");
                lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z18));
            }
        }

        fingerprintLayout.setVisibility(View.GONE);
        lockviewLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 指纹跟手势解锁失败均提示重新登录,点击后跳转到登录界面
     * @param message
     */
    private void showReloginDialog(String message){
        // Outside touch and the back key are disabled and only one button is shown, so the relogin
        // action is the only way out.
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText(message,"重新登录");
        dialog.showOneBtn();
        dialog.setSureListener(null,false);
        dialog.setBackKey(false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object data) {
                // Logs out first, then opens LoginActivity and closes this screen.
                LoginSessionHelper.logout2(UnlockSetActivity.this);
                goActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void cancelDialogAction(Object data) {

            }
        });
    }


    /**
     * 指纹解锁的回调方法 没用到
     */
    @Override
    public void onFingerprintStart() {

    }

    /**错误的输入**/
    @Override
    public void onFingerprintError(int errorCode, CharSequence errString) {

        // An error whose message contains the cancel text costs no attempt; a null message is
        // counted.
        if(errString == null || !errString.toString().contains("取消")){
            fingerprintFailCount--;
            if(fingerprintFailCount==0){
                showReloginDialog("你已连续输错5次，指纹系统已关闭，请重新登录");
            }else if (fingerprintFailCount>0){
                showToast("指纹错误，还可以输入"+fingerprintFailCount+"次");
            }
        }
    }

    /**指纹不匹配**/
    @Override
    public void onFingerprintFailed() {
        // A finger that does not match costs one attempt, the same as a counted error.
        fingerprintFailCount--;
        if(fingerprintFailCount==0){
            showReloginDialog("你已连续输错5次，指纹系统已关闭，请重新登录");
        }else if (fingerprintFailCount>0){
            showToast("指纹错误，还可以输入"+fingerprintFailCount+"次");
        }
    }

    @Override
    public void onFingerprintHelp(int helpCode, CharSequence helpString) {

    }

    /****输入正确的*****/
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onFingerprintSucceeded(android.support.v4.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject) {
        // With one id, both the id and the count 1 are stored; with several ids only the count is
        // stored and any earlier id stays; a null or empty list stores nothing.
        List<String> accountIds = getFingerprintInfo();
        if(accountIds != null && !accountIds.isEmpty()){
            if(accountIds.size() == 1){
                SharedPrefsUtil.putValue(UnlockSetActivity.this,CacheKeys.getAccountIdKey(),accountIds.get(0));
            }
            SharedPrefsUtil.putValue(UnlockSetActivity.this,CacheKeys.getAccountNumberKey(),accountIds.size());
        }

        // In enrollment with MainActivity already stacked it is started here, and when it is
        // absent the branch below starts it, so enrollment opens it once either way, while
        // verification opens it only when absent.
        if(!isVerify && ActivityStack.getInstance().findActivity(MainActivity.class) != null){
            MainActivity.start(this);
        }
        SharedPrefsUtil.setFlag(CacheKeys.getFingerprintKey());//设置指纹状态为已录入

        BaseActivity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
        if(activity == null){//主页面已销毁，没有存在
            MainActivity.start(this);
            finish();
        }else{//主页面已经存在,可能还有其他解锁了页面
            // If other instances of this screen are found, they are all finished; RESULT_OK is set
            // only when none are found, and this instance finishes in both cases.
            List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
            if(activityList == null || activityList.isEmpty()){
                setResult(RESULT_OK);
            }else{
                for(BaseActivity act:activityList){
                    act.finish();
                }
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.unlock_fingerprint_iv:
                showToast("请先进入系统设置中录入指纹");
                break;
            case R.id.unlock_more_tv://切换解锁方式
                if(unlockMode == 0){//当前指纹解锁
                    // In verification the gesture option requires the saved gesture flag; in
                    // enrollment it is always offered.
                    boolean isLockViewSet = SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());//手势解锁
                    if(isLockViewSet || !isVerify ){//设置密匙
                        if( isVerify ){
                            showSwitchAccountDialog("手势登录");
                        }else{
                            showSwitchAccountDialog("手势录入");
                        }
                    }else{//没设置密匙
                        showSwitchAccountDialog(null);
                    }
                }else if(unlockMode == 1){//当前手势解锁
                    boolean isFingerPrintSet = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());//指纹
                    // Switching to fingerprint requires hardware and enrolled fingers, plus the
                    // stored flag when verifying.
                    if(unLockUtil.isHardwareDetected() && unLockUtil.hasEnrolledFingerprints() && (isFingerPrintSet || !isVerify)){
                        if( isVerify ){
                            showSwitchAccountDialog("指纹登录");
                        }else{
                            showSwitchAccountDialog("指纹录入");
                        }
                    }else{
                        showSwitchAccountDialog(null);
                    }
                }

                break;
            case R.id.unlock_noset_tv:
                // Branches on the label text: the forgotten-gesture label set during gesture
                // verification logs out, and any other text opens MainActivity.
                String noSetText = noSetTv.getText().toString();
                if("忘记手势密码".equals(noSetText)){
                    LoginSessionHelper.logout2(UnlockSetActivity.this);
                    goActivity(LoginActivity.class);
                    finish();
                }else{
                    MainActivity.start(this);
                    finish();
                }
                break;
        }
    }


    /**
     * 切换账户
     * 切换到手势登录,  切换到指纹登录
     */
    private void showSwitchAccountDialog(final String title){
        SingleSelectDialog singleSelectDialog ;

        // A null title means no other method is usable; the listener then treats position 0 as
        // logout. With a title, position 0 switches method and position 1 logs out.
        if(title == null){
            singleSelectDialog = new SingleSelectDialog(this, "切换账户");
        }else{
            singleSelectDialog = new SingleSelectDialog(this,title,"切换账户");
        }

        singleSelectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                switch (position){
                    case 0:
                        if(title == null){
                            LoginSessionHelper.logout2(UnlockSetActivity.this);
                            goActivity(LoginActivity.class);
                        }else{
                            // Fingerprint to gesture: showGestureLock sets unlockMode to 1, and
                            // verification also shows the forgotten-gesture link.
                            if(unlockMode == 0){
                                showGestureLock();
                                if(isVerify){
                                    noSetTv.setText("忘记手势密码");
                                    noSetTv.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(unlockMode == 1){
                                // Gesture to fingerprint: the mode is set here and authentication
                                // restarts; the attempt counters are left as they are.
                                unlockMode = 0;
                                unLockUtil.startAuthenticate(UnlockSetActivity.this);
                                lockviewLayout.setVisibility(View.GONE);
                                fingerprintLayout.setVisibility(View.VISIBLE);
                                if(isVerify){
                                    noSetTv.setVisibility(View.GONE);
                                }
                            }

                        }
                        break;
                    case 1:
                        // These logout paths open LoginActivity without finishing this screen.
                        LoginSessionHelper.logout2(UnlockSetActivity.this);
                        goActivity(LoginActivity.class);
                        break;
                }
            }
        });

        singleSelectDialog.show();

    }


    /**
     * 手势解锁的回调方法 没用到
     */
    @Override
    public void onStarted() {

    }

    /***
     * 手势解锁的回调方法 没用到
     * @param progress
     */
    @Override
    public void onProgress(String progress) {

    }
    /**
     * 手势解锁的回调方法
     * 解锁完成
     *  少于4个点：提示错误
     *  4个点以上，连续输错5次，强制到再次登录界面
     * @param password
     */
    @Override
    public void onComplete(String password) {
        //绘制小于4个点
        if(password == null || password.length()<4){
            // A null password or one shorter than 4 only shows the hint and the error state; it
            // costs no attempt.
            lockViewTv.setText("请至少连接4个点");
            lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z19));
            lockView.showErrorStatus(400);

        }else{//绘制大于等于4个点
            // Draws are ignored unless the gesture panel is active.
            if(unlockMode == 1){//当前手势解锁

                if(isVerify){//登录进来手势解锁
                    // The saved pattern defaults to an empty string when none is stored and must
                    // equal the drawn one exactly.
                    String savePassword = (String)SharedPrefsUtil.getValue(UnlockSetActivity.this, CacheKeys.getLockViewValueKey(),"");
                    if(savePassword.equals(password)){
                        // On a match every stacked instance of this screen is finished (or this
                        // one if none are found), and MainActivity starts only if it is not
                        // already stacked.
                        List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
                        if(activityList == null || activityList.isEmpty()){
                            finish();
                        }else{
                            for(BaseActivity activity:activityList){
                                activity.finish();
                            }
                        }

                        BaseActivity activity = ActivityStack.getInstance().findActivity(MainActivity.class);
                        if(activity == null){//主页面已销毁，没有存在
                            MainActivity.start(this);
                            finish();
                        }
                    }else{
                        // Example: the fourth wrong pattern leaves 1 and shows that count; the
                        // fifth reaches 0 and opens the relogin dialog.
                        gestureFailCount--;

                        if(gestureFailCount==0){
                            showReloginDialog("你已连续输错5次，手势密码已关闭，请重新登录");
                        }else if(gestureFailCount>0){
                            lockViewTv.setText("密码错误，还可尝试"+gestureFailCount+"次");
                            lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z19));
                            lockView.showErrorStatus(400);
                        }
                    }

                }else{//设置手势解锁

                    // The first draw is only remembered, and the view is cleared for the
                    // confirmation draw.
                    if(gestureInputCount == 0){//第一次输入手势密码
                        firstGesture = password;
                        gestureInputCount++;
                        lockViewTv.setText("录入解锁手势确认");
                        lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z7));
                        lockView.clearView();
                    }else{

                        // A matching confirmation saves the pattern and its flag, opens
                        // MainActivity and closes the stacked instances of this screen.
                        if(firstGesture != null && firstGesture.equals(password)){//再次输入手势密码成功,设置手势成功,关闭解锁界面
                            SharedPrefsUtil.putValue(UnlockSetActivity.this, CacheKeys.getLockViewValueKey(),password);
                            SharedPrefsUtil.setFlag(CacheKeys.getLockViewKey());
                            MainActivity.start(this);
                            List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
                            if(activityList == null || activityList.isEmpty()){
                                finish();
                            }else{
                                for(BaseActivity activity:activityList){
                                    activity.finish();
                                }
                            }
                        }else{//再次手势密码错误
                            // firstGesture is kept after a mismatch, so the user must repeat the
                            // same first pattern; five mismatches end in the relogin dialog.
                            gestureFailCount--;

                            if(gestureFailCount==0){
                                showReloginDialog("你已连续输错5次，手势密码已关闭，请重新登录");
                            }else if(gestureFailCount>0){
                                lockViewTv.setText("密码错误，还可尝试"+gestureFailCount+"次");
                                lockViewTv.setTextColor(ContextCompat.getColor(UnlockSetActivity.this,R.color.Z19));
                                lockView.showErrorStatus(400);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Enrollment: back opens MainActivity and closes every instance of this screen before the
        // default handling; in verification without isReturnSpecial neither branch runs, so the
        // back press has no effect.
        if(!isVerify){
            MainActivity.start(this);
            List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
            if(activityList == null || activityList.isEmpty()){
                finish();
            }else{
                for(BaseActivity activity:activityList){
                    activity.finish();
                }
            }
            super.onBackPressed();
        }else if(isReturnSpecial){
            // Returning to a waiting caller clears the stored fingerprint flag before closing; no
            // result code is set here.
            SharedPrefsUtil.putFlag(CacheKeys.getFingerprintKey(),false);

            List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
            if(activityList == null || activityList.isEmpty()){
                finish();
            }else{
                for(BaseActivity activity:activityList){
                    activity.finish();
                }
            }
            finish();
        }
    }



    /***********指纹验证成功********/
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAuthenticateSuccess() {
        // Called through UnLockUtil; enrollment stores the same account-id data as
        // onFingerprintSucceeded and opens MainActivity, while verification only sets the flag and
        // closes the screens.
        if(!isVerify){//设置解锁


            List<String> accountIds = getFingerprintInfo();
            if(accountIds != null && !accountIds.isEmpty()){
                if(accountIds.size() == 1){
                    SharedPrefsUtil.putValue(UnlockSetActivity.this,CacheKeys.getAccountIdKey(),accountIds.get(0));
                }

                SharedPrefsUtil.putValue(UnlockSetActivity.this,CacheKeys.getAccountNumberKey(),accountIds.size());
            }
            MainActivity.start(this);
        }
        SharedPrefsUtil.setFlag(CacheKeys.getFingerprintKey());//设置指纹状态为已录入

        // Finishes every stacked instance of this screen, or only this one if none are found.
        List<BaseActivity> activityList = ActivityStack.getInstance().findActivities(UnlockSetActivity.class);
        if(activityList == null || activityList.isEmpty()){
            finish();
        }else{
            for(BaseActivity activity:activityList){
                activity.finish();
            }
        }
    }

    /**
     * Failures and errors reported through UnLockUtil are ignored; only the fingerprint callbacks
     * above lower fingerprintFailCount.
     */
    @Override
    public void onAuthenticateFailed(int helpId) {

    }

    @Override
    public void onAuthenticateError(int errMsgId) {

    }

    @Override
    public void onStartAuthenticateResult(boolean authenticateResult) {

    }

}
