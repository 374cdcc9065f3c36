/*
 * Base for the itinerary row holders. refreshView takes the row's bean, its predecessor and three
 * context codes, then decides whether to show a date heading and toggles the over-standard badge.
 * It then calls the subclass's bindData, sets the status text and colour and the swipe buttons,
 * and finally calls applyGrayStyle. Subclasses must assign titleLayout, titleText, topEmptyView,
 * overproofIcon and statusText in inflateView, because every refresh uses them. The context codes
 * are stored in fields, so a call with fewer arguments reuses the previous values.
 * updateSweepActions maps trip type, approval flag, node type and status codes to swipe buttons.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.route.bean.RouteLocalBean;

/**
 * 行程Item通用父Holder
 * <p>
 * 功能：
 * 1. 日期分组标题的显示/隐藏逻辑（与前一项日期相同时隐藏标题，否则显示）
 * 2. 超标角标控制（standardFlag == "001" 时显示，否则隐藏）
 * 3. 状态文字及颜色、滑动操作按钮的配置
 * 4. 抽象bindData()和applyGrayStyle()由子类实现
 */
public abstract class RouteItemHolder extends SweepViewHolder {

    // ========================================== title相关公共控件 ==========================================
    protected LinearLayout titleLayout;   // 日期分组标题容器
    /**
     * refreshView writes the bean's date here, followed by two spaces and the weekday; a subclass
     * may overwrite it in bindData.
     */
    protected TextView titleText;         // 日期分组标题文字
    /**
     * Visible only when there is a previous row and the date changes, so the first row starts
     * without a gap.
     */
    protected View topEmptyView;          // 标题上方空白占位（无前一项时不显示）
    /**
     * Hidden with INVISIBLE rather than GONE, so its space in the layout is kept whether or not it
     * shows.
     */
    protected ImageView overproofIcon;    // 超标角标（standardFlag == "001"时显示）
    /**
     * The parent overwrites its text and colour after bindData, so a subclass's writes to it do
     * not survive refreshView.
     */
    protected TextView statusText;        // 状态文字（子类赋值）

    // ========================================== 滑动操作相关 ==========================================
    /** 行程类型编码 */
    protected String tripType = "";
    /** 审批流程标识 */
    protected String approvalFlag = "";
    /** 为 001 时不配置滑动操作按钮 */
    protected String skipNodeFlag = "";

    // ========================================== 当前条目数据引用 ==========================================
    protected RouteLocalBean localBean;

    @Override
    public void refreshView(Object... args) {
        // Stays null when no second argument is passed or it is not a RouteLocalBean, and the row
        // is then treated as the first of its date group.
        RouteLocalBean preBean = null;
        if (args != null) {
            if (args.length > 0)
                localBean = (RouteLocalBean) args[0];
            if (args.length > 1) {
                // A mismatched type raises ClassCastException, which is caught here; the first
                // argument is cast without this guard.
                try {
                    preBean = (RouteLocalBean) args[1];
                } catch (Exception e) {
                    // 前一项类型不符时按无前一项处理
                }
            }
            // These fields persist across calls, so a shorter argument list keeps the value from
            // the previous binding.
            if (args.length > 2) tripType = StringUtils2.toText(args[2]);
            if (args.length > 3) approvalFlag = StringUtils2.toText(args[3]);
            if (args.length > 4) skipNodeFlag = StringUtils2.toText(args[4]);
        }

        // Rows that share a date with the row above fold into one group. For example, two nodes on
        // the same day show the heading only on the first. The current bean's date must not be
        // null here.
        if (localBean != null && preBean != null
                && localBean.getDate().equals(preBean.getDate())) {
            // 同一天，隐藏日期标题
            titleLayout.setVisibility(View.GONE);
        } else {
            // 不同天或第一项，显示日期标题
            if (preBean == null) {
                topEmptyView.setVisibility(View.GONE);
            } else {
                topEmptyView.setVisibility(View.VISIBLE);
            }
            titleLayout.setVisibility(View.VISIBLE);
            // When localBean is null, the heading becomes visible but keeps its old text.
            if (localBean != null)
                titleText.setText(localBean.getDate() + "  " + DateUtils.weekdayOf(localBean.getDate(), "yyyy-MM-dd"));
        }

        // 超标角标：standardFlag == "001" 时显示，否则隐藏
        if (localBean != null) {
            // getFieldValue turns a missing flag into empty text, so only the exact code 001 shows
            // the badge.
            if (getFieldValue("standardFlag").equals("001")) {
                overproofIcon.setVisibility(View.VISIBLE);
            } else {
                overproofIcon.setVisibility(View.INVISIBLE);
            }

            // 子类各自绑定数据
            bindData();

            // 状态文字
            statusText.setText(BillOperaAction.getNodeStatusCh(tripType, localBean.getValue("approvalPassFlag"), getFieldValue("status")));
            // The colour is looked up from the text just displayed, not from the status code, so
            // the mapping depends on the label returned above.
            statusText.setTextColor(ContextCompat.getColor(context, StatusColorMapper.getStatusColor(StringUtils2.toText(statusText.getText()))));

            // 配置滑动操作按钮
            if (!"001".equals(skipNodeFlag)) {
                // Skipped when skipNodeFlag is 001, which leaves this holder's swipe buttons as
                // they were. The raw status, possibly null, is passed here; every comparison below
                // puts the literal first, so null matches no case.
                updateSweepActions(localBean.getValue("tripNodeType"), localBean.getValue("approvalPassFlag"), localBean.getValue("status"));
            }

            // 灰色样式处理
            applyGrayStyle();
        }
    }

    /**
     * 绑定各自Item的具体数据（Logo、文字等）
     * 子类从 localBean 取值赋给自己的 view
     */
    protected abstract void bindData();

    /**
     * 灰色样式处理：需要时显示灰色 Logo 和控件样式等
     */
    protected abstract void applyGrayStyle();

    // ========================================== 辅助方法 ==========================================

    /**
     * 安全取值（避免null）
     */
    protected String getFieldValue(String key) {
        // localBean must be set before this is called; refreshView reaches subclass code only
        // after checking it. A null value becomes empty text, so callers can use equals and
        // setText on the result directly.
        String value = localBean.getValue(key);
        return value != null ? value : "";
    }

    // ========================================== 滑动操作按钮配置 ==========================================

    /**
     * 根据行程类型、审批流程标识、节点类型和状态配置条目的滑动操作按钮
     *
     * @param tripNodeType     节点类型编码
     * @param approvalPassFlag 审批通过标识
     * @param status           状态编码
     */
    protected void updateSweepActions(String tripNodeType, String approvalPassFlag, String status) {
        // Every path below ends in one call that either adds buttons or clears them. With the
        // default empty tripType, or any code other than 000, 002, 003, 004 or 005, execution
        // reaches the final clear.
        if (tripType == null)
            return;

        // ========== 000 ==========
        if ("000".equals(tripType)) {
            // Node types 000, 001 and 003 only ever get delete. Other node types get edit plus
            // delete.
            if ("000".equals(tripNodeType) || "001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                addDeleteRightAction();
            } else {
                addEditAndDeleteActions();
            }

            // ========== 002 ==========
        } else if ("002".equals(tripType)) {
            // When approvalPassFlag is "000", this path gives the same result as the path without
            // approval flag 001. It differs only for other pass flags: there, node types other
            // than 000/001/003 with status 013 get cancel.
            if ("001".equals(approvalFlag)) {
                // Example: tripType 002, approvalFlag 001, pass flag 000, node type 002 and status
                // 005 reach addEditAndDeleteActions; the same row with status 013 clears.
                if ("000".equals(approvalPassFlag)) {
                    if ("000".equals(tripNodeType)) {
                        if ("000".equals(status) || "006".equals(status) || "002".equals(status) || "001".equals(status)) {
                            addDeleteRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else if ("001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                        if ("000".equals(status) || "005".equals(status)) {
                            addDeleteRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else {
                        if ("000".equals(status) || "005".equals(status)) {
                            addEditAndDeleteActions();
                        } else {
                            clearSweepActions();
                        }
                    }
                } else {
                    // Here the pass flag is anything but 000, including null, and node types 000,
                    // 001 and 003 never get a button.
                    if ("000".equals(tripNodeType) || "001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                        clearSweepActions();
                    } else if ("013".equals(status)) {
                        addCancelRightAction();
                    } else {
                        clearSweepActions();
                    }
                }
            } else if ("000".equals(approvalPassFlag)) {
                if ("000".equals(tripNodeType)) {
                    if ("000".equals(status) || "001".equals(status) || "002".equals(status) || "006".equals(status)) {
                        addDeleteRightAction();
                    } else {
                        clearSweepActions();
                    }
                } else if ("001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                    if ("000".equals(status) || "005".equals(status)) {
                        addDeleteRightAction();
                    } else {
                        clearSweepActions();
                    }
                } else {
                    if ("000".equals(status) || "005".equals(status)) {
                        addEditAndDeleteActions();
                    } else {
                        clearSweepActions();
                    }
                }
            } else {
                // Without approval flag 001, a pass flag other than 000 always clears, whatever
                // the node type or status.
                clearSweepActions();
            }

            // ========== 003 / 004 / 005 ==========
        } else if ("003".equals(tripType) || "004".equals(tripType) || "005".equals(tripType)) {
            // Before approval (pass flag 000), and in the branch without approval flag 001, only
            // status 000 gets buttons: delete alone for node types 000, 001 and 003, edit plus
            // delete for the rest.
            if ("001".equals(approvalFlag)) {
                if ("000".equals(approvalPassFlag)) {
                    if ("000".equals(tripNodeType) || "001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                        if ("000".equals(status)) {
                            addDeleteRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else {
                        if ("000".equals(status)) {
                            addEditAndDeleteActions();
                        } else {
                            clearSweepActions();
                        }
                    }
                } else {
                    // After approval, node 000 offers move for status 011, 014 or 004. Nodes 001
                    // and 003 offer move for status 003 or 004. Other nodes with status 013 get
                    // cancel and move.
                    if ("000".equals(tripNodeType)) {
                        if ("011".equals(status) || "014".equals(status) || "004".equals(status)) {
                            addMoveRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else if ("001".equals(tripNodeType)) {
                        if ("003".equals(status) || "004".equals(status)) {
                            addMoveRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else if ("003".equals(tripNodeType)) {
                        if ("003".equals(status) || "004".equals(status)) {
                            addMoveRightAction();
                        } else {
                            clearSweepActions();
                        }
                    } else if ("013".equals(status)) {
                        // Example: tripType 004, approvalFlag 001, pass flag 001, node type 002
                        // and status 013 give cancel on the left and move on the right.
                        addCancelAndMoveActions();
                    } else {
                        clearSweepActions();
                    }
                }
            } else {
                if ("000".equals(tripNodeType) || "001".equals(tripNodeType) || "003".equals(tripNodeType)) {
                    if ("000".equals(status)) {
                        addDeleteRightAction();
                    } else {
                        clearSweepActions();
                    }
                } else {
                    if ("000".equals(status)) {
                        addEditAndDeleteActions();
                    } else {
                        clearSweepActions();
                    }
                }
            }
        } else {
            clearSweepActions();
        }
    }

    /**
     * 添加删除按钮到右侧滑出区
     */
    private void addDeleteRightAction() {
        // Each helper builds new ComEditAction objects on every call, so rows never share an
        // action instance.
        ComEditAction action = new ComEditAction();
        action.setAction(ComEditAction.DELETE);
        sweepView.addRightAction(action);
    }

    /**
     * 添加编辑和删除按钮到左右侧滑出区
     */
    private void addEditAndDeleteActions() {
        ComEditAction editAction = new ComEditAction();
        editAction.setAction(ComEditAction.EDIT);
        ComEditAction deleteAction = new ComEditAction();
        deleteAction.setAction(ComEditAction.DELETE);
        // The first argument goes to the left side and the second to the right: edit on the
        // left, delete on the right.
        sweepView.addLeftAndRightAction(editAction, deleteAction);
    }

    /**
     * 添加取消按钮到右侧滑出区
     */
    private void addCancelRightAction() {
        ComEditAction action = new ComEditAction();
        action.setAction(ComEditAction.CANCEL);
        sweepView.addRightAction(action);
    }

    /**
     * 添加移动按钮到右侧滑出区
     */
    private void addMoveRightAction() {
        ComEditAction action = new ComEditAction();
        action.setAction(ComEditAction.MOVE);
        sweepView.addRightAction(action);
    }

    /**
     * 添加取消和移动按钮到左右侧滑出区
     */
    private void addCancelAndMoveActions() {
        ComEditAction cancelAction = new ComEditAction();
        cancelAction.setAction(ComEditAction.CANCEL);
        ComEditAction moveAction = new ComEditAction();
        moveAction.setAction(ComEditAction.MOVE);
        // Cancel goes on the left and move on the right.
        sweepView.addLeftAndRightAction(cancelAction, moveAction);
    }

    /**
     * 清空滑出区按钮
     */
    private void clearSweepActions() {
        // Used whenever a row's codes match no rule, so a reused holder drops buttons set for an
        // earlier row.
        sweepView.clearAction();
    }
}
