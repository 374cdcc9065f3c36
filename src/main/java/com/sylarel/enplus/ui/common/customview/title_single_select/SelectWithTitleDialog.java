/*
 * Builds a bottom-anchored, full-width dialog with a title, a RecyclerView of selectable rows and
 * a confirm button. Setters called before show() store options that onCreate reads: initView sizes
 * the window, then initContentView turns a string array into SelectBeans, optionally ticking one,
 * or uses a given bean list, and wires a SelectItemAdapter whose multiple flag follows the mode.
 * In single mode a row click reports its index and closes the dialog; in multiple-confirm mode the
 * confirm button hands the whole bean list back and closes it.
 */
package com.sylarel.enplus.ui.common.customview.title_single_select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有标题的列表选择
 */

public class SelectWithTitleDialog extends Dialog implements SelectItemAdapter.OnItemClickListener {
    private static final String TAG = SelectWithTitleDialog.class.getSimpleName();

    protected final Context mContext;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.dialog_titleName_tv)
    TextView dialogTitleNameTv;

    @BindView(R.id.dialog_content_rv)
    RecyclerView dialogContentRv;

    @BindView(R.id.dialog_confirm_tv)
    TextView dialogConfirmTv;

    private boolean isShortHeight = false;
    private String[] mDatas;
    private final String titleNmame;
    /**
     * Stays 0 for the list constructor, so the conversion loop adds nothing and the given beans
     * are shown as they are.
     */
    private int datasLength;

    private int currentModel = SelectMode.MODEL_SINGLE;
    //单选时的监听器
    private SelectItemClickListener mRvItemClickListener;
    private SelectItemAdapter selectItemAdapter;
    //多选时的监听器
    private SelectMultipleItemListener multipleItemClickListener;

    /**
     * Replaced by the caller's list in the list constructor; the array constructor appends into
     * this fresh list.
     */
    private List<SelectBean> selectBeans = new ArrayList<>();

    /**
     * 是否需要默认标记
     */
    private boolean needTick;
    /**
     * 默认标记的位置
     */
    private int defaultPosition;

    public SelectWithTitleDialog(Context context, String tiltleNmame, String... datas) {
        super(context, R.style.BaseDialog);
        mContext = context;
        this.mDatas = datas;
        this.titleNmame = tiltleNmame;
    }

    public SelectWithTitleDialog(Context context, String tiltleNmame, List<SelectBean> datas) {
        super(context, R.style.BaseDialog);
        mContext = context;
        this.selectBeans = datas;
        this.titleNmame = tiltleNmame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withtitle_choose);
        // Binding must come before the init calls, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initContentView();
    }

    private void initContentView() {
        if (mDatas != null) {
            datasLength = mDatas.length;
        }
        LogUtils.logInfo(TAG, "initContentView: " + mDatas);
        for (int i = 0; i < datasLength; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setItemName(mDatas[i]);
            // Only rows built from the string array can get the default tick; example: needTick
            // true and defaultPosition 2 with three strings ticks the third row.
            if (needTick) {
                if (i == defaultPosition) {
                    selectBean.setSelected(true);
                }
            }
            selectBeans.add(selectBean);
        }
        // Any mode other than MODEL_SINGLE makes the adapter toggle rows, so setModel must run
        // before onCreate to affect this choice.
        if (currentModel == SelectMode.MODEL_SINGLE) {
            selectItemAdapter = new SelectItemAdapter(selectBeans, false);
        } else {
            selectItemAdapter = new SelectItemAdapter(selectBeans, true);
        }
        dialogContentRv.setLayoutManager(new LinearLayoutManager(mContext));
        dialogContentRv.setAdapter(selectItemAdapter);
        selectItemAdapter.setOnItemClickListener(this);
        // A later setConfirmTxt with a listener or setConfirmClick replaces this listener.
        dialogConfirmTv.setOnClickListener(new ConfirmClickListener());
    }

    protected void setTiltleNanme(String content) {
        this.dialogTitleNameTv.setText(content);
    }

    private void initView() {
        setTiltleNanme(titleNmame);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil2.getScreenWidth();
        // Read only in onCreate, so setShortHeight must be called earlier; example: a screen
        // height of 1920 gives a window height of 960.
        if (isShortHeight) {
            params.height = ScreenUtil2.getScreenHeight() * 1 / 2;
        }
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

    }

    public void setShortHeight(boolean shortHeight) {
        isShortHeight = shortHeight;
    }

    public void setModel(int model) {
        // Before onCreate binds the views dialogConfirmTv is null, so only the mode is stored and
        // the button keeps its layout visibility.
        currentModel = model;
        if (model == SelectMode.MODEL_MULTIPLE_AFFIRM) {
            if (dialogConfirmTv != null)
                dialogConfirmTv.setVisibility(View.VISIBLE);
        } else {
            if (dialogConfirmTv != null)
                dialogConfirmTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The adapter calls this only in single mode; the dialog closes even when no listener is
        // set.
        if (currentModel == SelectMode.MODEL_SINGLE) {
            if (position != -1 && mRvItemClickListener != null) {
                mRvItemClickListener.onSelectItemClickListener(position);
            }
            dismiss();
        }
    }

    public void setMultipleItemListener(SelectMultipleItemListener listener) {
        multipleItemClickListener = listener;
    }

    public interface SelectMultipleItemListener {
        void onItemCollection(List<SelectBean> selectBeans);
    }

    //点击确定，回调方法
    class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (currentModel == SelectMode.MODEL_MULTIPLE_AFFIRM) {
                // This is every bean, ticked or not; receivers must filter by isSelected.
                List<SelectBean> collectPositions = selectItemAdapter.getmArrivalList();
                if (multipleItemClickListener != null) {
                    multipleItemClickListener.onItemCollection(collectPositions);
                }
                // Dismissal happens only in multiple-confirm mode, so in single mode the button
                // leaves the dialog open.
                dismiss();
            }
        }
    }

    /**
     * Has no effect before onCreate because the button is not yet bound; a null listener keeps the
     * current one.
     */
    public void setConfirmTxt(String confirmTxt, View.OnClickListener listener) {
        if (dialogConfirmTv != null) {
            dialogConfirmTv.setVisibility(View.VISIBLE);
            dialogConfirmTv.setText(confirmTxt);
            if (listener != null) {
                dialogConfirmTv.setOnClickListener(listener);
            }
        }
    }

    /**
     * @param selfDefineTxt 确定按钮的文字
     * @param txtSize       文字大小，单位dp
     */
    public void setConfirmTxt(String selfDefineTxt, int txtSize) {
        if (dialogConfirmTv != null) {
            dialogConfirmTv.setVisibility(View.VISIBLE);
            dialogConfirmTv.setText(selfDefineTxt);
            // The size is read as dp through COMPLEX_UNIT_DIP, so it scales with screen density.
            dialogConfirmTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        }
    }

    public void setConfirmClick(View.OnClickListener confirmListener) {
        if (dialogConfirmTv != null) {
            dialogConfirmTv.setOnClickListener(confirmListener);
        }
    }

    //设置是否需要默认标记
    public void setNeedTick(boolean needTick) {
        this.needTick = needTick;
    }

    public void setDefaultPosition(int position) {
        // Applies only when needTick is true and the string-array constructor was used, and only
        // if set before onCreate.
        this.defaultPosition = position;
    }

    //单选，点击条目回调方法
    public interface SelectItemClickListener {
        void onSelectItemClickListener(int position);
    }

    public void setOnSelectedClickListener(SelectItemClickListener listener) {
        // The listener is called only in single mode and only with a position other than -1.
        this.mRvItemClickListener = listener;
    }

}
