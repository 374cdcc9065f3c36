/*
 * Shows the names of candidate templates in a dialog and reports the tapped one to a listener set
 * beforehand; show reads the template list again on each call.
 */
package com.sylarel.enplus.ui.model.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;

import java.util.List;

/**
 * 看板中点击的数据对应多个模板时，选择要打开的模板
 */
public class ModelBoardTastDialog {

    public interface OnTemplateSelectListener {
        void onTemplateSelected(ModelClassifyObjectBean bean);
    }

    private Context context;
    private List<ModelClassifyObjectBean> templates;
    private OnTemplateSelectListener listener;

    public ModelBoardTastDialog(Context context, List<ModelClassifyObjectBean> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setOnTemplateSelectListener(OnTemplateSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Names are built in list order, so the index passed to onClick picks the matching
        // template from the same list.
        String[] names = new String[templates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = templates.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("选择模板")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener, a tap only closes the dialog, which an AlertDialog
                        // item list does by default.
                        if (listener != null) {
                            listener.onTemplateSelected(templates.get(which));
                        }
                    }
                })
                .show();
    }
}
