/*
 * A dialog that shows a message beside a success icon. Each constructor calls init, which inflates
 * the hint layout, binds its three views with ButterKnife, applies the skin, centers the window
 * and lets an outside touch dismiss it. show(String) only fills the text and loads the success
 * drawable into the icon through GlideImageUtils; it does not call Dialog.show(), so the dialog
 * must still be shown separately. GlideLoadListener posts GIFEND to the handler once a Glide
 * resource is ready.
 */
package com.sylarel.enplus.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;

/**
 *  成功提示框
 */

public class SuccessDialog extends Dialog {

    @BindView(R.id.dialog_hint_layout)
    LinearLayout mainLayout;

    @BindView(R.id.dialog_hint_icon)
    ImageView icon;

    @BindView(R.id.dialog_hint_text)
    TextView txtView;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };

    /**
     * The message code GlideLoadListener sends to the handler.
     */
    private static final int GIFEND = 101;
    /**
     * Kept for the Glide load in show(String).
     */
    private Context context;

    public SuccessDialog(@NonNull  Context context) {
        super(context);
        init(context);
    }

    public SuccessDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SuccessDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor stores context, inflates the layout and binds the views. show(String)
     * depends on all of that.
     */
    private void init(Context context) {
        this.context = context;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent; the wrap-content params passed to setContentView size the
        // root instead.
        View view = getLayoutInflater().inflate(R.layout.dialog_hint_layout, null);

        setContentView(view, params);
        // Binding must follow setContentView so the ids can be found in the dialog's content.
        ButterKnife.bind(this);
        // The skin is applied to mainLayout only after binding, because the field is null before
        // that.
        SkinHelper.applySkinToViews(mainLayout);

        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    public void show(String msg){
        txtView.setText(msg);
        GlideImageUtils.loadImage(context, R.drawable.success, icon);

    }



    class GlideLoadListener implements RequestListener{

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its default failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // A zero delay still queues the message, so it is handled on the handler's thread and
            // not inside this callback.
            handler.sendEmptyMessageDelayed(GIFEND,0);
            return false;
        }
    }

}
