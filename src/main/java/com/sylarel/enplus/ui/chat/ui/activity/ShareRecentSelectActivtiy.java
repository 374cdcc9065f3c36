/*
 * Takes content shared from other apps through send intents, turns it into a list of share entries
 * and hands that list to a single-select contact picker. onCreate reads the intent and fills the
 * list. With a user session it confirms login through a menu request; without one it opens the
 * login screen and closes. A successful menu request, or a login success event arriving while this
 * activity is alive, starts the chat login and opens the picker. The first-launch flag is set true
 * on both paths and reset to false in onDestroy.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.LoginSuccessEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.UriUtils;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.ui.bean.ShareRecentBean;
import com.sylarel.enplus.ui.chat.ui.pub.TranspondControl;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.AVChatKit;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 从其他应用分享 快捷选择联系人
 */
public class ShareRecentSelectActivtiy extends BaseActivity {

	/**
	 * Cached by initIntent and must be set before initShareData reads action and type.
	 */
	private Intent intent;
	private String action;
	private String type;
    private String shareText;

	/**
	 * Text must match this MIME type exactly, while images match IMAGE_TYPE only as a prefix, so
	 * "image/png" and "image/jpeg" both qualify.
	 */
	private final String TEXT_TYPE = "text/plain";
	private final String IMAGE_TYPE = "image/";

	/**
	 * Filled once in onCreate and handed to TranspondControl just before the picker opens.
	 */
	private ArrayList<ShareRecentBean> shareRecentList = new ArrayList<>();

	private Subscription loginSubscription;

	@Override
	public void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		initIntent();
		// Any other action skips data handling and login, so only the event subscription is set
		// up.
		if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
			shareRecentList.clear();
			initShareData();
			if (SessionHolder.hasCurrentUser()){
				checkLogin();
			}else {
				login();
			}
		}

		initEvent();
	}

	private void initEvent() {
		// Kept so onDestroy can unsubscribe; the handler reuses the list built in onCreate.
		loginSubscription = EventBus.getInstance().toObservable(LoginSuccessEvent.class).subscribe(new Action1<LoginSuccessEvent>() {
			@Override
			public void call(LoginSuccessEvent loginSuccessEvent) {
				initChat();
				shareToPerson();
			}
		});
	}

	/**
	 * 未登录
	 */
	private void login() {

		SessionHolder.setFirstLaunch(true);
		goActivity(LoginActivity.class);
		finish();
	}

	/**
	 * 初始化分享数据
	 */
	private void initShareData() {

		// A null type skips every branch and leaves the list empty.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (TEXT_TYPE.equals(type)){
				//处理文本信息
				dealTextMessage(intent);
			}else if (type.startsWith(IMAGE_TYPE)){
				//处理分享图像
				dealPicStream(intent);
			}
		}else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null){
			if (type.startsWith("image/")){
				//处理分享多张图像
				dealMultiplePicStream(intent);
			}
		}

	}

	/**
	 * 获取跳转intent
	 */
	private void initIntent() {
		intent = getIntent();
		action = intent.getAction();
		type = intent.getType();
	}

	/**
	 * 登录判断
	 */
	private void checkLogin() {

		SessionHolder.setFirstLaunch(true);
		// 查询菜单
		ApiClient.getFileApi()
				.getMenuClassifies()
				.compose(new ResultTransformer<>())
				.subscribe(getSubscriber(new ResultCallback<ArrayList<MainMenuClassifyBean>>() {
					// Only success goes on to chat login and sharing, while failure and error do
					// nothing.
					@Override
					public void onSuccess(ArrayList<MainMenuClassifyBean> result) {
						initChat();
						shareToPerson();
					}

					@Override
					public void onFailed(int errorCode, String msg) {

					}

					@Override
					public void onError(int errorCode, Throwable t) {

					}
				}));

	}

	/**
	 * 初始化聊天
	 */
	private void initChat() {
		ImManager imManager = new ImManager(this);
		// The user id is passed both as the AV account and as both arguments of the IM login.
		String account = SessionHolder.getCurrentUserOrEmpty().getUserId() ;
		AVChatKit.setAccount(account);
		imManager.getLoginManager().login(account, account);
	}

	/**
	 * 选择联系人进行分享
	 */
	private void shareToPerson() {

		// This must run before the picker starts, since the entries go to the picker through
		// TranspondControl.
		TranspondControl.get().init(shareRecentList);

		SelectPersonOptions options = new SelectPersonOptions.Builder()
				.setTitle("联系人")
				.isSingleSelect(true)
				.isShowExitContacts(true)
				.setSelectType(SelectPersonType.SELECT_SHARERE_CENT_PERSON)
				.setFilterSelect( SessionHolder.getCurrentUserOrEmpty().getUserId())
				.build();

		// The picker uses request code 2001, and this activity finishes right after starting it.
		ContactsActivity.start(this,options, 2001);
		finish();

	}

	/**
	 * 处理多张图片
	 */
	private void dealMultiplePicStream(Intent intent) {
		ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		for (Uri uri: uriList) {
			// Each stream URI is resolved to a file path and tagged "1", the same tag as a single
			// image, whereas text entries get "0".
			ShareRecentBean bean = new ShareRecentBean("1", UriUtils.getPath(this, uri));
			shareRecentList.add(bean);
		}
	}

	/**
	 * 处理单张图片
	 */
	private void dealPicStream(Intent intent) {
		Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		ShareRecentBean bean = new ShareRecentBean("1", UriUtils.getPath(this, stream));
		shareRecentList.add(bean);
	}

	/**
	 * 接收文本内容
	 */
	private void dealTextMessage(Intent intent) {
		shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
		ShareRecentBean bean = new ShareRecentBean("0", shareText);
		shareRecentList.add(bean);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a cancelled result closes the activity.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
			loginSubscription.unsubscribe();
		}
		// Clears the flag that login or checkLogin set to true.
		SessionHolder.setFirstLaunch(false);
	}
}
