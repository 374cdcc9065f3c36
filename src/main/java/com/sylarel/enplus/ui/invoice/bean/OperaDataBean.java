/*
 * Builds two lists of OperaBtnBean buttons for invoices: one with a single add button, and one
 * with check, reimbursement and delete actions. Both lists are empty until init runs, and init
 * rebuilds them from the permission flag it stores.
 */
package com.sylarel.enplus.ui.invoice.bean;

import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票应用的操作按钮
 */
public class OperaDataBean {
    private List<OperaBtnBean> addBtnList = new ArrayList<>();
    private List<OperaBtnBean> otherBtnList = new ArrayList<>();

    private boolean hasCheckPower; //是否有查验权限


    /**
     * Stores the flag first because initOtherBtn reads it. Calling init again clears and rebuilds
     * both lists, so they never collect duplicates.
     */
    public void init(boolean hasCheckPower) {
        this.hasCheckPower = hasCheckPower;
        initAddBtn();
        initOtherBtn();
    }

    private void initAddBtn() {
        addBtnList.clear();
        OperaBtnBean btnBean = new OperaBtnBean();
        btnBean.setBtnKey("add");
        btnBean.setBtnName("");
        btnBean.setIcon("1");
        btnBean.setBtnFuncType("1");
        addBtnList.add(btnBean);
    }

    private void initOtherBtn() {
       otherBtnList.clear();
        // With init(true) the list holds check, reimbursement and delete in that order, and with
        // init(false) it holds only reimbursement and delete.
        if (hasCheckPower) {
            OperaBtnBean checkBtn = new OperaBtnBean();
            checkBtn.setBtnKey("check");
            checkBtn.setBtnName("查验");
            checkBtn.setIcon("102");
            checkBtn.setBtnFuncType("1");
            otherBtnList.add(checkBtn);
        }

        OperaBtnBean applyBtn = new OperaBtnBean();
        applyBtn.setBtnKey("reimbursement");
        applyBtn.setBtnName("报销");
        applyBtn.setIcon("101");
        applyBtn.setBtnFuncType("1");
        otherBtnList.add(applyBtn);
        OperaBtnBean deteleBtn = new OperaBtnBean();
        deteleBtn.setBtnKey("delete");
        deteleBtn.setBtnName("删除  ");
        deteleBtn.setIcon("10");
        deteleBtn.setBtnFuncType("1");
        otherBtnList.add(deteleBtn);

    }

    /**
     * Returns the live list, so a later init call changes what a caller already holds.
     */
    public List<OperaBtnBean> getAddBtnList() {
        return addBtnList;
    }

    public List<OperaBtnBean> getOtherBtnList() {
        return otherBtnList;
    }
}
