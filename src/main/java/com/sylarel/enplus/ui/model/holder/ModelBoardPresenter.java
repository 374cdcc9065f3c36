/*
 * Base for one picture-board tab that takes a tab descriptor (PicListBean) and does one of three
 * things: show the tab's message when access is denied, rebind the board it already holds, or
 * fetch the board from the server and bind it. A fetch goes through onRequestStart, the API
 * request, handleResult and syncTopData, then bindBoard, which calls onBoardLoaded before
 * bindBoardData. boardBean and picListBean persist between calls, so a later call without a
 * refresh flag reuses the last board. initViews runs inside this constructor, before the body of
 * any subclass constructor.
 */
package com.sylarel.enplus.ui.model.holder;

import android.content.Context;
import android.view.View;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;

import java.util.List;

import rx.Subscriber;

public abstract class ModelBoardPresenter {

    protected Context context;
    protected View view;
    /**
     * Last board taken from the server; it stays null until the first successful load, and while
     * it is null every call fetches again.
     */
    protected ModelBoardBean boardBean;
    /**
     * Tab from the latest call that passed the access check; syncTopData and bindBoard read it.
     */
    protected PicListBean picListBean;

    public ModelBoardPresenter(Context context, View view) {
        this.view = view;
        this.context = context;
        initViews();
    }

    protected void refreshData(PicListBean picListBean) {
        // A non-null tab without access stops here: its name is shown as the message, and both
        // stored fields are left unchanged.
        if (picListBean != null && !picListBean.isPower()) {
            showMessage(picListBean.getName());
        } else {
            // Stored even when null, so a null argument clears the current tab but keeps the last
            // board and binds nothing.
            this.picListBean = picListBean;
            if (picListBean == null) {
                return;
            } else if (picListBean.isCanRefresh() || boardBean == null){
                //跨页面刷新或者默认页签boardBean为null时，从服务器刷新最新数据
                picListBean.setCanRefresh(false);
                // The pinning values stay null when the tab has no pic data, and they are sent as
                // null in the request.
                String isTop = null;
                String topCount = null;
                String topSort = null;
                if (this.picListBean.getPicDataBean() != null) {
                    isTop = this.picListBean.getPicDataBean().getIsTop();
                    topCount = this.picListBean.getPicDataBean().getTopCount();
                    topSort = this.picListBean.getPicDataBean().getTopSort();
                }
                // Called before the request is subscribed; the base version does nothing.
                onRequestStart();
                // The request is keyed by the tab's class-or-object, model id, search conditions
                // and tab id, plus the pinning values. ResultTransformer is applied before
                // subscribing.
                ApiClient.getUserApi().getModelBoardData(picListBean.getClassOrObject(), picListBean.getModelId(),
                        picListBean.getSearchConditions(), picListBean.getId(),
                        isTop, topCount, topSort).compose(new ResultTransformer<>())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                // Runs only on normal completion. On error, onLoadFailed runs
                                // instead, so a subclass that ends a loading state in
                                // onRequestFinished must also end it in onLoadFailed.
                                onRequestFinished();
                            }

                            @Override
                            public void onError(Throwable t) {
                                onLoadFailed();
                            }

                            @Override
                            public void onNext(Object o) {
                                handleResult((BaseData<List<ModelBoardBean>>) o);
                            }

                            public void handleResult(BaseData<List<ModelBoardBean>> listBaseData) {
                                if (listBaseData != null && listBaseData.isSuccess()) {
                                    List<ModelBoardBean> list = listBaseData.getRspData();
                                    if (list != null && list.size() > 0) {
                                        // Only the first board in the response is used; every
                                        // other element is ignored.
                                        boardBean = list.get(0);
                                        // Runs before binding so that the board shows the tab's
                                        // pinning values instead of the ones returned by the
                                        // server.
                                        syncTopData();
                                        if (boardBean != null) {
                                            bindBoard();
                                        } else {
                                            onLoadFailed();
                                        }
                                    } else {
                                        onLoadFailed();
                                    }
                                } else {
                                    onLoadFailed();
                                }
                            }
                        });
            } else {
                //数据重用
                bindBoard();
            }
        }
    }

    /**
     * 绑定视图
     */
    private void bindBoard() {
        // The order is onBoardLoaded first, then bindBoardData with both the board and the current
        // tab.
        onBoardLoaded(boardBean);
        bindBoardData(boardBean, picListBean);
    }

    /**
     * 同步boardBean置顶数据
     */
    private void syncTopData() {
        // Copies isTop, topCount and topSort only when both the tab and the board have pic data;
        // otherwise the board keeps the values the server sent.
        if (picListBean.getPicDataBean() != null) {
            if (boardBean.getPicData() != null) {
                boardBean.getPicData().setIsTop(picListBean.getPicDataBean().getIsTop());
                boardBean.getPicData().setTopCount(picListBean.getPicDataBean().getTopCount());
                boardBean.getPicData().setTopSort(picListBean.getPicDataBean().getTopSort());
            }
        }

    }

    /**
     * 初始化
     */
    protected abstract void initViews();

    /**
     * 绑定图片看板页签item
     */
    public abstract void bindItem(int position, PicListBean bean);

    /**
     * 获取图文看板数据成功
     */
    protected abstract void onBoardLoaded(ModelBoardBean boardBean);

    /**
     * 绑定看板数据
     */
    public abstract void bindBoardData(ModelBoardBean boardBean,PicListBean picListBean);

    /**
     * 错误提示
     */
    protected abstract void showMessage(String msg);

    /**
     * 获取图文看板数据失败或无数据
     */
    protected abstract void onLoadFailed();

    /**
     * 开始时方法
     */
    public void onRequestStart(){}

    /**
     * 结束时方法
     */
    public void onRequestFinished(){}
}
