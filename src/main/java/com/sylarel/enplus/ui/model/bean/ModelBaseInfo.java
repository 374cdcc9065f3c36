/*
 * Base for a form item on a model screen. It holds the field definition and a kind code that
 * defaults to TYPE_FIELD and can be changed to TYPE_AREA or TYPE_SUB_AREA, and each subclass
 * supplies the view that renders it.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.ui.model.modelviews.ModelFieldView;

import java.io.Serializable;

/**
 * 模板View基类
 */

public abstract class ModelBaseInfo implements Serializable {

    //表单字段
    public static final int TYPE_FIELD = 1001;
    //圈选表单字段
    public static final int TYPE_AREA = 1002;
    //圈选子表
    public static final int TYPE_SUB_AREA = 1003;

    protected ModelFieldBean fieldBean;
    protected int type = TYPE_FIELD;

    public ModelBaseInfo(ModelFieldBean fieldBean) {
        this.fieldBean = fieldBean;
    }

    public ModelFieldBean getFieldBean() {
        // A null definition yields a new empty ModelFieldBean on each call, not stored.
        return fieldBean == null ? new ModelFieldBean() : fieldBean;
    }

    public void setFieldBean(ModelFieldBean fieldBean) {
        this.fieldBean = fieldBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract ModelFieldView getFieldView();
}
