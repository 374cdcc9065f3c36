/*
 * A person entry in a tree, Serializable, with id, name, userLogo, post name and a mutable select
 * flag. The text getters return "" for null.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;

/**
 * 部门人员树中的一个人员
 */
public class UserTreeBean implements Serializable {

    private String id;
    private String name;
    private String userLogo;
    private String postName;
    /**
     * The only field with a setter, so a selection screen can toggle it. It defaults to false and
     * is serialized with the other fields.
     */
    private boolean select;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getUserLogo() {
        return userLogo == null ? "" : userLogo;
    }

    public String getPostName() {
        return postName == null ? "" : postName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
