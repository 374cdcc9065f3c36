/*
 * Runs the shared steps for screens that add flight or hotel details to a travel route: check the
 * chosen trip against the travel standard, then save it. A check that passes, or an over-standard
 * reason entered in the dialog, leads to selectRoute. selectRoute either attaches the details to
 * an existing bill, creates a bill, or asks the user through RelevanceRouteDialog, whose callbacks
 * come back to this fragment. Subclasses must fill routeId, supplyRoute and routeParams before
 * these calls, because every request reads them. A successful save finishes the host activity.
 */
package com.sylarel.enplus.ui.trip.supplement.fragment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightOverProofBean;
import com.sylarel.enplus.ui.trip.airplane.bean.OverProofPerson;
import com.sylarel.enplus.ui.trip.route.FlightChangeCallback;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.RelevanceRouteDialog;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description (补充机票或者酒店信息的路由界面的基类)
 */

public abstract class BaseSupplyRouteFragment extends BaseFragment implements FlightChangeCallback,RelevanceRouteDialog.RouteChoiceListener,SubmitCallback {
    /**
     * Argument key for a route id; within this class it is only declared.
     */
    protected static final String ROUTE_ID_ARGUMENT = "argument_route_id";

    /**----------1.成员变量start-----**/
    private BaseCommonDialog dialog;
    /**
     * Null or empty means no bill exists yet. After a save, that case opens BillRouteActivity; any
     * other value makes the save post a RouteIdEvent. The value "EMPAY_ROUTE" is sent to
     * saveTripNode as null.
     */
    protected String routeId;
    /**
     * When set and not empty, selectRoute attaches the details to the existing bill instead of
     * creating one.
     */
    protected SupplyRouteBean supplyRoute;
    /**
     * createRouteBill encodes the whole list, but attachSupplyRoute sends only the first map, so
     * the list must hold at least one entry whenever supplyRoute is not empty.
     */
    protected List<Map<String,String>> routeParams;
    /**----------1.成员变量end------**/

    @Override
    public void initView() {

    }

    /**
     * Checks the chosen trip against the travel standard. Type "000" uses the flight endpoint,
     * which returns one entry per flight; any other value uses the generic endpoint, which returns
     * a map. Not exceeded leads to selectRoute. Exceeded with standardMode "000" shows a toast and
     * stops. Any other mode asks for a reason first.
     */
    @Override
    public void checkOverProof(String tripNodeList, String type,String tripNodeType){
        // Every success, failure and error path below closes this loading dialog.
        loadDialog.show();
        if ("000".equals(type)) {
            ApiClient.getModuleApi().getCheckSupplementFlights(tripNodeList, type,tripNodeType)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<List<FlightOverProofBean>>() {
                        @Override
                        public void onSuccess(List<FlightOverProofBean> result) {
                            handleOverProofList(result);
                        }

                        public void handleOverProofList(List<FlightOverProofBean> data){
                            closeLoadDialog();
                            // On a null or empty list, only the loading dialog closes: no toast,
                            // no reason dialog and no route selection.
                            if (data == null || data.size() == 0) {
                                return ;
                            }
                            boolean overStandard = false;
                            // The first flight flagged with isExcess "000" decides the outcome,
                            // and the break keeps it to one toast or one dialog. For example,
                            // [isExcess "001"], then [isExcess "000", standardMode "001"] skips
                            // the first flight and opens the reason dialog.
                            for (FlightOverProofBean overProofMo : data){
                                String excess = overProofMo.getIsExcess();
                                String standardMode = overProofMo.getStandardMode();
                                if (!excess.equals("000")){
                                    continue;
                                }
                                overStandard = true;
                                if (standardMode.equals("000")){
                                    ToastUtils.showToast("金额超标，请重新选择机票");
                                }else{
                                    showOverStandardDialog();
                                }
                                break;
                            }
                            // Route selection goes ahead only when no flight is flagged.
                            if (overStandard == false){
                                selectRoute();
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            closeLoadDialog();
                            getBaseActivity().getPromptDialog().fail(msg);
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                            closeLoadDialog();
                            getBaseActivity().getPromptDialog().fail();
                        }
                    }));
        }else {
            ApiClient.getModuleApi().getCheckSupplementMap(tripNodeList, type,tripNodeType)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback<Map<String,Map<String, String>>>() {
                        @Override
                        public void onSuccess(Map<String,Map<String, String>> result) {
                            handleOverProofMap(result);
                        }

                        public void handleOverProofMap(Map<String,Map<String, String>> data){
                            closeLoadDialog();
                            // The answer sits under the "result" key. If that key is missing, the
                            // flow stops quietly after the loading dialog closes.
                            Map<String,String> overProofMap = data.get("result");
                            if (overProofMap == null){
                                return;
                            }
                            final String excess = overProofMap.get("isExcess");
                            final String standardMode = overProofMap.get("standardMode");
                            // A null isExcess also stops the flow. Only a non-"000" value leads on
                            // to selectRoute.
                            if (excess != null) {
                                if (excess.equals("000")) {
                                    if (standardMode.equals("000")){
                                        showToast("金额超标,请重新选择");
                                    }else{
                                        showOverStandardDialog();
                                    }
                                } else {
                                    selectRoute();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            closeLoadDialog();
                            getBaseActivity().getPromptDialog().fail(msg);
                        }

                        @Override
                        public void onError(int code, Throwable throwable) {
                            closeLoadDialog();
                            getBaseActivity().getPromptDialog().fail();
                        }
                    }));
        }
    }

    /**
     * Order of precedence: a non-empty supplyRoute is attached first; otherwise a non-empty
     * routeId creates a bill; otherwise the dialog lets the user choose a new bill
     * (onCreateSelected) or an existing one (onExistSelected).
     */
    public void selectRoute() {
        if (supplyRoute != null && !supplyRoute.isEmpty()){
            attachSupplyRoute();
        }else if (routeId != null && !"".equals(routeId)){
            createRouteBill();
        }else {
            RelevanceRouteDialog relevanceDialog = new RelevanceRouteDialog(getActivity());
            relevanceDialog.setListener(this);
            relevanceDialog.show();
        }
    }

    /**
     * The dialog's sure action does nothing. The cancel listener carries the reason input view, so
     * cancelDialogAction receives it as its argument and route selection goes on from there.
     */
    public void showOverStandardDialog() {
        if (dialog == null){
            dialog = new BaseCommonDialog(getContext());
            dialog.show();
            dialog.showTitle("超标事由");
            dialog.setText("超标事由", "取消", "确定");
            //超标事由输入框作为特殊布局传入
            TextInputView relevanceEventView=new TextInputView(getContext(),"超标事由");
            dialog.showSpecialLayout(relevanceEventView);
            dialog.setSureListener(null,false);
            dialog.setCancelListener(relevanceEventView,true);
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object tag) {

                }

                @Override
                public void cancelDialogAction(Object text) {
                    // The subclass gets "001" and the reason text from the input view, then
                    // selection continues exactly as for a trip within the standard.
                    onOverProofResult("001",StringUtils2.toText(text));
                    selectRoute();
                }
            });
        }else {
            dialog.show();
        }
    }

    @Override
    public abstract void submit();

    @Override
    public void onCreateSelected() {
        // Fired by RelevanceRouteDialog when the user picks a new bill. It goes straight to
        // creating one and skips the supplyRoute and routeId checks.
        createRouteBill();
    }

    @Override
    public abstract void onExistSelected();

    public abstract void onOverProofResult(String excess, String excessCause);

    public abstract void validateAndSubmit();

    /**---------2.2自定义方法start----**/
    private List<String> buildExcessPersons(List<FlightOverProofBean> data) {
        List<String> list = new ArrayList<>();
        for (FlightOverProofBean overProofMo : data) {
            List<OverProofPerson> people = overProofMo.getPerson();
            for (OverProofPerson person : people) {
                String excess = person.getIsExcess();
                String standardMode = person.getStandardMode();

                if (!excess.equals("000")) {
                    continue;
                }
                if (standardMode.equals("001")) {
                    list.add(person.getId() + "," + overProofMo.getFlightNo());
                }
            }
        }
        return list;
    }

    /**
     * Sets the animation style, then centers the window and writes the attributes back. Only then
     * does it set the content, make a touch outside the dialog cancel it, and show the dialog.
     */
    public void showCenteredDialog(Dialog dialog, View contentView) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(wl);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Dismisses only a dialog that is currently showing; a null dialog is ignored.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**---------2.2自定义方法end------**/
    /**---------2.3网络请求start-----**/

    /**
     *
     * @see #selectRoute() 直接新建差旅单据
     */
    private void createRouteBill() {
        loadDialog.showDialog(OperationState.PROCESS.getTipMessage());
        // Only the exact value "EMPAY_ROUTE" is replaced by null. Any other id, including null, is
        // sent unchanged.
        String routeID = "EMPAY_ROUTE".equals(routeId)?null:routeId;
        ApiClient.getModuleApi().saveTripNode(routeID, JsonUtils.toUrlEncodedJson(routeParams))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        handleRouteCreated(result);
                    }

                    public void handleRouteCreated(Map<String, String> data){
                        closeLoadDialog();

                        if (data != null) {
                            // The id the server returns for the saved route.
                            String routeID = StringUtils2.toText(data.get("id"));
                            // The branch tests the fragment's own routeId, not the returned id.
                            // With no routeId the new bill opens; otherwise listeners receive the
                            // returned id, and "EMPAY_ROUTE" also takes this branch.
                            if (routeId == null || "".equals(routeId)){
                                BillRouteActivity.start(getActivity(),routeID);
                            }else {
                                EventBus.getInstance().post(new RouteIdEvent(routeID));
                            }

                            // The host activity closes in both branches. When the response is
                            // null, it stays open and shows a failure.
                            getActivity().finish();
                        } else {
                            getBaseActivity().getPromptDialog().fail();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        closeLoadDialog();
                        getBaseActivity().getPromptDialog().fail(msg);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        closeLoadDialog();
                        getBaseActivity().getPromptDialog().fail();
                    }
                }));
    }
    /**
     * @see #selectRoute() 直接将补充信息添加到已有单据中
     */
    private void attachSupplyRoute() {

        loadDialog.showDialog(OperationState.PROCESS.getTipMessage());
        // Only the first parameter map is sent, encoded as URL-encoded JSON.
        ApiClient.getModuleApi().saveWithoutTripNode(JsonUtils.toUrlEncodedJson(routeParams.get(0)))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleRouteAttached(result);
                    }

                    public void handleRouteAttached(String data){
                        closeLoadDialog();
                        // The event carries the fragment's routeId. The string the server returns
                        // is not used.
                        EventBus.getInstance().post(new RouteIdEvent(routeId));
                        getActivity().finish();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        closeLoadDialog();
                        getBaseActivity().getPromptDialog().fail(msg);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        closeLoadDialog();
                        getBaseActivity().getPromptDialog().fail();
                    }
                }));
    }
    /**---------2.3网络请求end-------**/
}
