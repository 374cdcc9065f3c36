/*
 * Lets a user file a bug report with the bug-tracking server from inside the app, optionally
 * attaching an image path passed to start. Loading is a chain of POST requests: fetchSessionId
 * obtains a session, login posts the account and password with it, and loadConfig fetches the
 * build and module lists, picks defaults, attaches the image and saves the account to preferences.
 * Each request's callback is a RequestCallback2, which hands the result to the UI thread, and the
 * shared sessionInfo is appended to every later URL. BugChooseActivity is reused to pick the
 * account, build and module, told apart by the three request codes.
 */
package com.sylarel.enplus.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.bug.BugService;
import com.sylarel.enplus.ui.common.bug.CustomView.BugAttachmentView;
import com.sylarel.enplus.ui.common.bug.bean.ConfigDateInfo;
import com.sylarel.enplus.ui.common.bug.bean.SessionDataInfo;
import com.sylarel.enplus.ui.common.bug.bean.ZentaoBaseInfo;
import com.sylarel.enplus.ui.common.customview.BugLoginDialog;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * 描述：连接禅道接口创建Bug
 */
public class BugChanDaoActivity extends BaseActivity implements View.OnClickListener,BugAttachmentView.LookImgListener {
    /**
     * The three codes serve both as startActivityForResult request codes and as the type
     * BugChooseActivity uses for its title and rows; onActivityResult treats any other code as an
     * attachment result.
     */
    public static final int requestCodeUser = 9991;//账户选择请求码
    public static final int requestCodeVersion = 9992;//版本选择请求码
    public static final int requestCodeModule = 9993;//模块选择请求码

    @BindView(R.id.change_user_tv)
    TextView changeUserTv;//切换账户
    @BindView(R.id.user_tv)
    EditText userTv;//用户名
    @BindView(R.id.password_edit)
    EditText passwordEdit;//用户密码

    @BindView(R.id.title_edite)
    EditText titleEdite;//标题
    @BindView(R.id.content_edit)
    EditText contentEdit;//内容

    @BindView(R.id.version_tv)
    TextView versionTv;//版本
    @BindView(R.id.model_tv)
    TextView modelTv;//模块
    @BindView(R.id.attachment_view)
    BugAttachmentView attachmentView;//附件
    @BindView(R.id.add_user_tv)
    ImageView add_user_tv;//添加用户

    /**
     * Read from the "imgPath" extra in initView; when it is null or empty, attachImage adds
     * nothing.
     */
    private String imagePath;//图片path

    BugLoginDialog loginDialog;//登陆弹窗

    /**
     * Maps account name to password and is loaded from and saved back to the "bug_user_history"
     * preference as JSON; iteration follows insertion order, so the first entry is the earliest
     * saved account.
     */
    LinkedTreeMap<String, String> userHistory;//用户登陆历史
    /**
     * Starts as an empty instance from initView and is replaced on each successful session fetch;
     * login, loadConfig and submitBug append its name=id pair to their URLs.
     */
    SessionDataInfo sessionInfo;
    /**
     * Build and module option maps from loadConfig; while null, the version and module pickers
     * only show a toast.
     */
    ConfigDateInfo configInfo;
    /**
     * Set by applyDefaults or by the pickers; submitBug sends its own fallback values when these
     * are still null.
     */
    private String versionId;
    private String moduleId;

    /**
     * The path travels as the "imgPath" extra that initView reads back.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, BugChanDaoActivity.class);
        intent.putExtra("imgPath", imagePath);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bug_chandao_layout);
    }


    @Override
    public void initView() {
        imagePath = getIntent().getStringExtra("imgPath");//传入图片路径
        titlebar.setTitleText("创建禅道Bug");
        // The right title action is the submit button; its click reaches onClick with the id
        // base_title_action_layout1.
        titlebar.setRightAction("a00_01_yc_qd", this);

        changeUserTv.setOnClickListener(this);
        versionTv.setOnClickListener(this);
        modelTv.setOnClickListener(this);
        add_user_tv.setOnClickListener(this);
        attachmentView.setLookImgListener(this);//附件查看图片监听
        sessionInfo = new SessionDataInfo();
    }

    @Override
    public void initData() {
        super.initData();

        Object value = SharedPrefsUtil.getValue(this, "bug_user_history", "");
        if (value != null) {
            // The stored value is JSON of the account map; the cast expects the parser to return a
            // LinkedTreeMap for Map.class, the same type that loadConfig saves back.
            userHistory = (LinkedTreeMap<String, String>) JsonUtils.fromJson((String) value, Map.class);
        }
        if (userHistory != null) {
            // Only the first saved account is restored, and it starts the session, login and
            // config chain straight away.
            Map.Entry<String, String> history = userHistory.entrySet().iterator().next();
            if (history != null) {
                userTv.setText(history.getKey() != null ? history.getKey() : "");
                changeUserTv.setText(history.getKey() != null ? history.getKey() : "");
                passwordEdit.setText( history.getValue() != null ? history.getValue() : "");
                fetchSessionId();
            }
        } else {
            // With no saved history, the user must enter an account through the login dialog
            // first.
            showLoginDialog();
        }
    }

    /**
     * 显示登陆弹窗
     */
    private void showLoginDialog(){
        // The dialog is created once and reused, so its listener is attached only on first use.
        if (loginDialog == null) {
            loginDialog = new BugLoginDialog(this);
            loginDialog.setLoginSureListener(new LoginSureListener(this));
        }
        loginDialog.show();
    }


    /**
     * 添加图片
     */
    final void attachImage() {
        // By the time loadConfig calls this, fetchSessionId has already given the attachment view
        // the session id.
        if (imagePath != null && !imagePath.isEmpty()) {
            List<String> imgPathList = new ArrayList<>();
            imgPathList.add(imagePath);
            attachmentView.setData(this, imgPathList);
        }
    }

    /**
     * sessionId获取
     */
    final void fetchSessionId() {
        // The loading dialog opened here stays up through login and loadConfig; the failure
        // branches and loadConfig's finally block close it.
        loadDialog.show();
        BugService.doPostRequest(zentaoUrl() + "api-getsessionid.json", null, new RequestCallback2() {
            @Override
            public void onSuccess(String response) {
                try {
                    ZentaoBaseInfo baseInfo = JsonUtils.fromJson(response, ZentaoBaseInfo.class);
                    if (baseInfo != null) {
                        // login reads the session name and id from this field to build its URL, so
                        // it runs only after the field holds non-null session data.
                        sessionInfo = baseInfo.getSessionDataInfo();
                        if (sessionInfo != null) {
                            attachmentView.setSessionId(sessionInfo.getSessionID());
                            //用户登陆
                            login();
                            return;
                        }
                    }
                    // Reached when the response parses to null or carries no session data.
                    showToast("登录失败");
                    closeLoadDialog();
                } catch (Exception e) {
                    e.toString();
                    showToast("登录失败");
                    closeLoadDialog();
                }
            }

            @Override
            public void onRequestFailure(Call call, IOException e) {
                showToast("登录失败");
                closeLoadDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_user_tv://切换用户
                // Switching accounts needs a saved history; without one, the login dialog opens
                // instead.
                if (userHistory != null) {
                    BugChooseActivity.start(BugChanDaoActivity.this, requestCodeUser, userHistory);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.version_tv://选择版本
                if (configInfo != null && configInfo.getBuilds() != null) {
                    // Builds go to the picker as a map of build id to label, and the chosen pair
                    // comes back through onActivityResult.
                    BugChooseActivity.start(BugChanDaoActivity.this, requestCodeVersion, (LinkedTreeMap<String, String>) configInfo.getBuilds());
                } else {
                    ToastUtils.showShort("没有版本");
                }
                break;
            case R.id.model_tv://选择模块
                if (configInfo != null && configInfo.getModuleOptionMenu() != null) {
                    BugChooseActivity.start(BugChanDaoActivity.this, requestCodeModule, (LinkedTreeMap<String, String>) configInfo.getModuleOptionMenu());
                } else {
                    ToastUtils.showShort("没有模块");
                }
                break;
            case R.id.base_title_action_layout1://发布bug
                submitBug();
                break;
            case R.id.add_user_tv://添加用户
                showLoginDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a single-entry map: the key is the account, build id or module id,
        // and the value is the password or label. The loop therefore runs once.
        if (requestCode == requestCodeUser || requestCode == requestCodeVersion || requestCode == requestCodeModule) {
            if (data != null && data.getSerializableExtra("extra_data") != null) {
                HashMap<String, String> map_data = (HashMap<String, String>) data.getSerializableExtra("extra_data");
                if (map_data != null) {
                    for (String key : map_data.keySet()) {
                        if (requestCode == requestCodeUser) {
                            changeUserTv.setText(key);
                            userTv.setText(key);
                            passwordEdit.setText(map_data.get(key) != null ? map_data.get(key) : "");
                            // Picking an account reruns the whole session, login and config chain
                            // with that account.
                            fetchSessionId();//已经有账户登录
                        } else if (requestCode == requestCodeVersion) {
                            versionTv.setText(map_data.get(key) != null ? map_data.get(key) : "");
                            versionId = key;
                        } else if (requestCode == requestCodeModule) {
                            modelTv.setText(map_data.get(key) != null ? map_data.get(key) : "");
                            moduleId = key;
                        }
                    }
                }
            }
        } else {//附件
            // Every other request code belongs to launches made by the attachment view itself.
            attachmentView.onAttachActivityResult(requestCode, data);
        }
    }


    /**
     * 用户登陆
     */
    final void login() {
        // Reads the on-screen fields rather than the history, so whatever account was typed or
        // picked is the one that logs in.
        String user = userTv.getText().toString();
        String password = passwordEdit.getText().toString();
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            ToastUtils.showShort("请输出账号密码");
            return;
        }
        // The session goes as a query parameter: a session named sid with id abc gives
        // .../user-login.json?sid=abc.
        String url = zentaoUrl() + "user-login.json?" + sessionInfo.getSessionName() + "=" + sessionInfo.getSessionID();
        Map<String, String> map = new HashMap<>();
        map.put("account", user);
        map.put("password", password);
        BugService.doPostRequest(url, map, new RequestCallback2() {
            @Override
            public void onSuccess(String response) {
                try {
                    ZentaoBaseInfo baseInfo = JsonUtils.fromJson(response, ZentaoBaseInfo.class);
                    // Only a status of "success" continues. A null parse result throws inside the
                    // try, and the catch closes the loading dialog.
                    if ("success".equals(baseInfo.getStatus())) {
                        // loadConfig keeps the loading dialog open and closes it when done, while
                        // the login dialog is dismissed right away.
                        loadConfig();
                        dismissLoginDialog();
                    } else {
                        ToastUtils.showShort("登录失败");
                        closeLoadDialog();
                    }
                } catch (Exception e) {
                    e.toString();
                    closeLoadDialog();
                }
            }

            @Override
            public void onRequestFailure(Call call, IOException e) {
                showToast("登录失败");
                closeLoadDialog();
            }
        });

    }

    /**
     * 页面配置加载
     */
    final void loadConfig() {
        // Same create-bug endpoint that submitBug posts to; here it is posted with no form fields,
        // and the reply is read for the build and module options.
        String url = zentaoUrl() + "bug-create-1-0-projectID=2.json?" + sessionInfo.getSessionName() + "=" + sessionInfo.getSessionID();
        Map<String, String> map = new HashMap<>();
        map.put(sessionInfo.getSessionName(), sessionInfo.getSessionID());
        BugService.doPostRequest(url, null, new RequestCallback2() {
            @Override
            public void onSuccess(String response) {
                try {
                    ZentaoBaseInfo baseInfo = JsonUtils.fromJson(response, ZentaoBaseInfo.class);
                    if (baseInfo != null) {
                        configInfo = baseInfo.getConfigDateinfo();
                    }
                    // Failures while choosing defaults are swallowed so that the image attachment
                    // and history save below still run.
                    try {
                        applyDefaults();
                    } catch (Exception e) {
                        e.toString();
                    }
                    attachImage();
                    if (userHistory == null) {
                        userHistory = new LinkedTreeMap<>();
                    }
                    // Saving only after the config loads means only accounts that logged in are
                    // stored; an account already present keeps its place and gets the current
                    // password.
                    userHistory.put(userTv.getText().toString(), passwordEdit.getText().toString());
                    //数据保存
                    SharedPrefsUtil.putValue(BugChanDaoActivity.this, "bug_user_history", JsonUtils.toJson(userHistory));
                } catch (Exception e) {
                    e.toString();
                } finally {
                    // Closes the loading dialog started in fetchSessionId, whichever branch ran
                    // above.
                    closeLoadDialog();
                }
            }

            @Override
            public void onRequestFailure(Call call, IOException e) {
                showToast("获取用户信息失败");
                closeLoadDialog();
            }
        });
    }

    /**
     * 默认选择
     */
    final void applyDefaults() {
        // Preselects the first build whose label contains the string from
        // PhoneUtils.getPhoneInfo(this, 2) and the first module whose label contains "APP"; with
        // no match, the fields keep their earlier values. Example: builds {"7":"v2.1","8":"v2.3"}
        // and a phone string "2.3" set versionId to 8.
        if (configInfo != null) {
            if (configInfo.getBuilds() != null) {
                LinkedTreeMap<String, String> builds=(LinkedTreeMap<String, String>)configInfo.getBuilds();
                String phoneVersion= PhoneUtils.getPhoneInfo(this,2);
                Set<String> buildkeys = builds.keySet();
                for (String key : buildkeys) {
                    if (builds.get(key).contains(phoneVersion)) {
                        versionId = key;
                        versionTv.setText(builds.get(key) != null ? builds.get(key) : "");
                        break;
                    }
                }
            }
            if (configInfo.getModuleOptionMenu() != null) {
                LinkedTreeMap<String, String> moduleOptionMenu=(LinkedTreeMap<String, String>)configInfo.getModuleOptionMenu();
                Set<String> keys = moduleOptionMenu.keySet();
                for (String key : keys) {
                    if (moduleOptionMenu.get(key).contains("APP")) {
                        moduleId = key;
                        modelTv.setText(moduleOptionMenu.get(key) != null ? moduleOptionMenu.get(key) : "");
                        break;
                    }
                }
            }
        }
    }



    /**
     * 提交bug
     */
    private void submitBug() {
        // The title and both credentials must be filled before anything is sent.
        String title = titleEdite.getText().toString();
        if(title==null || title.isEmpty()) {
            ToastUtils.showShort("请输出标题");
            return;
        }
        String user = userTv.getText().toString();
        String password = passwordEdit.getText().toString();
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            ToastUtils.showShort("请输出账号密码");
            return;
        }
        loadDialog.show();
        // The steps are the content text followed by one img tag per attachment url. For example,
        // content crash and url /f/1.png give crash<img src="/f/1.png" alt="" />.
        StringBuffer bufferData = new StringBuffer();
        bufferData.append(contentEdit.getText().toString());
        List pathList = attachmentView.getPath();
        for (Object object : pathList) {
            bufferData.append("<img src=\"" + (String) ((Map) object).get("url") + "\" alt=\"\" />");
        }
        // Uses the session from the last fetchSessionId, the same one login and loadConfig used.
        String url = zentaoUrl() + "bug-create-1-0-projectID=2.json?" + sessionInfo.getSessionName() + "=" + sessionInfo.getSessionID();
        Map<String, String> map = new HashMap<>();
        map.put("title", title);// 标题
        map.put("steps", bufferData.toString());
        // The remaining fields are fixed values sent with every bug; only title, steps, build and
        // module come from the screen.
        map.put("assignedTo", "devuser");
        // When no build was chosen, the fixed id here is sent instead.
        map.put("openedBuild[]", versionId != null ? versionId : "103");//版本
        map.put("mailto[]", "");
        map.put("os", "");
        map.put("browser", "");
        map.put("color", "");
        map.put("type", "codeerror");//类型
        map.put("severity", "3");
        map.put("pri", "0");
        map.put("product", "1");
        map.put("project", "2");
        map.put("module", moduleId != null ? moduleId : "");//模块
        map.put("task", "0");
        map.put("case", "0");
        map.put("branch", "0");
        map.put("caseVersion", "0");
        map.put("result", "0");
        map.put("testtask", "0");
        map.put("story", "");
        map.put("keywords", "");
        map.put("files[]", "");
        map.put("labels[]", "");
        BugService.doPostRequest(url, map, new RequestCallback2() {
            @Override
            public void onSuccess(String response) {
                ZentaoBaseInfo baseInfo = null;
                try {
                    baseInfo = JsonUtils.fromJson(response, ZentaoBaseInfo.class);
                } catch (Exception e) {
                    e.toString();
                }
                // A parse failure leaves baseInfo null and is reported as a failed submit; only a
                // "success" status closes the screen.
                if (baseInfo != null && "success".equals(baseInfo.getStatus())) {
                    ToastUtils.showShort("提交成功");
                    closeLoadDialog();
                    finish();
                } else {
                    showToast("提交信息失败");
                    closeLoadDialog();
                }
            }

            @Override
            public void onRequestFailure(Call call, IOException e) {
                showToast("提交信息失败");
                closeLoadDialog();
            }
        });
    }

    @Override
    public void lookImgAction(String imgPath) {
        // Image viewing is handed to snapShotCallBack from the base class; when it is null,
        // tapping an attachment does nothing.
        if (snapShotCallBack != null) {
            snapShotCallBack.snapShotTaken(imgPath,this);
        }
    }




    /**
     * 禅道地址：默认为测试服务器，设置项"bug_host"（如 http://127.0.0.1:8080）可指向别的机器
     */
    private String zentaoUrl() {
        // The stored host must not end with a slash. A host H gives H/zentao/, and callers append
        // endpoint names such as api-getsessionid.json.
        return SharedPrefsUtil.getValue(this, "bug_host", AppConfig.TEST_SERVER_URL) + "/zentao/";
    }

    /**
     * 请求回调，结果切回主线程处理
     */
    abstract class RequestCallback2 implements Callback {
        /**
         * Each request builds its own callback instance, so this field holds only that request's
         * response body.
         */
        private String body;
        @Override
        public void onFailure(Call call, IOException e) {
            // OkHttp runs these callbacks on a background thread, so both paths post to the UI
            // thread before any view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRequestFailure(call,e);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read here, off the UI thread, because string() blocks on I/O. Every HTTP
            // status is passed to onSuccess, where the parsed status field decides the outcome.
            body = response.body().string();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(body);
                }
            });
        }
        /**
         * Both abstract methods run on the UI thread.
         */
        public abstract void onSuccess(String result);
        public abstract void onRequestFailure(Call call, IOException e);
    }

    final void dismissLoginDialog() {
        // Guarded because login can succeed when the dialog was never created or is already
        // closed, as with a restored account.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

}
