/*
 * Bottom-sheet dialog that offers one to three rooms, with the current count preselected, and
 * passes the confirmed choice to a listener. The room list and its adapter are built in onCreate,
 * which runs when the dialog is first shown. Confirm reads the adapter's selection, calls the
 * listener if one is set, and closes the dialog.
 */
package com.sylarel.enplus.ui.trip.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.trip.hotel.adapter.RoomNumAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.RoomNumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * com.sylarel.enplus.ui.trip.hotel.widget
 * 选择房间数弹框
 *
 */

public class RoomNumDialog extends Dialog {

    @BindView(R.id.room_num_dialog_content_rv)
    RecyclerView contentRv;

    private RoomNumSelectListener listener;
    public void setListener(RoomNumSelectListener listener) {
        this.listener = listener;
    }

    private RoomNumAdapter adapter;

    private List<RoomNumBean> roomNums = new ArrayList<>();
    /**
     * One-based room count from the caller. Values outside 1 to 3 leave every row unselected.
     */
    private int selectedNum;

    public RoomNumDialog(@NonNull Context context, int selectedNum) {
        super(context, R.style.BaseDialog);
        this.selectedNum = selectedNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_room_num, null);
        setContentView(dialogView);
        // setContentView must come before ButterKnife.bind, which searches the dialog's content
        // for the bound views.
        SkinHelper.applySkinToViews(dialogView);
        ButterKnife.bind(this);
        initWindow();
        initRoomList();
    }

    @OnClick({R.id.room_num_dialog_cancel_tv, R.id.room_num_dialog_confirm_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.room_num_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.room_num_dialog_confirm_tv:
                if (listener != null) {
                    // With a null listener the callback is skipped, and the dialog still closes.
                    listener.onRoomNumSelected(adapter.getSelected());
                }
                dismiss();
                break;
        }
    }

    private void initWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // Full screen width, so the sheet spans the bottom edge.
        winParams.width = ScreenUtil2.getScreenWidth();
        window.setAttributes(winParams);
        setCanceledOnTouchOutside(true);
    }


    private void initRoomList() {
        for (int i = 0; i < 3; i++ ) {
            RoomNumBean bean = new RoomNumBean();
            bean.setRoomNum(i + 1);
            bean.setDisplayStr(i + 1 + "间");
            // selectedNum is one-based and i is zero-based, so a selectedNum of 2 marks the second
            // row (2间) as selected.
            bean.setSelect(i == selectedNum - 1);
            roomNums.add(bean);
        }
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRv.addItemDecoration(new DividerItemDecoration(getContext()));
        // The adapter gets the listener as it stands at this point. A listener set after onCreate
        // reaches the confirm button but not the adapter.
        adapter = new RoomNumAdapter(getContext(), roomNums, listener);
        contentRv.setAdapter(adapter);
    }


    public interface RoomNumSelectListener {

        void onRoomNumSelected(RoomNumBean selectedRoomNum);
    }


}
