/*
 * Adapts an OperaProcessBtn into a SlideAction: the background colour and slide icon come from the
 * button, and the label comes from the name passed in.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;

public class MainOperaProcessAction extends SlideAction{

    OperaProcessBtn processBtn;
    String name;

    public MainOperaProcessAction(OperaProcessBtn processBtn, String name) {
        this.processBtn = processBtn;
        this.name = name;
    }

    public OperaProcessBtn getProcessBtn() {
        return processBtn;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public int getOperaBgColor() {
        return processBtn.getOperaBgColor();
    }

    @Override
    public String getOperaTxtStr() {
        // Unlike getName, this returns the stored name as it is, without turning null into "".
        return name;
    }

    @Override
    public int getOperaIcon() {
        return processBtn.getOperaBtnSlideIcon();
    }
}
