/*
 * Inflates a layout holding an arc menu, configures that menu from styled attributes, and forwards
 * button lists, clearing and open/close toggling to it. The view keeps its own reference to the
 * current button list, so clearButtons and getAgreeAlias work on the list the caller last passed
 * in.
 */
package com.sylarel.enplus.ui.model.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;
import com.sylarel.enplus.ui.model.listener.OperaBtnActionListener;

import java.util.List;

/**
 * 流程操作按钮view
 */
public class ModelOperaView extends LinearLayout{

    private Context context;

    private ModelArcMenu arcMenu;

    private int menuRadius = 0;
    private int itemSize = 0;
    private int startAngle = 0;
    private int sweepAngle = 0;

    private List<ModelOperaBtnBean> buttons;

    /**
     * Only index 1 ("agree") is read here, by getAgreeAlias.
     */
    private String[] btnKeys = {"submit", "agree", "reject", "propose", "getback", "signed", "stop", "seeflow", "disabled",
            "propose", "rebut"};

    public ModelOperaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ModelOperaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The styleable indexes are read out of order: 0 is the radius, 1 the item size, 3 the
        // start angle and 2 the sweep angle. Attributes that are absent read as 0. With the
        // one-argument constructor, all four values stay 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.operaView);
        menuRadius = array.getInt(0, 0);
        itemSize = array.getInt(1, 0);
        startAngle = array.getInt(3, 0);
        sweepAngle = array.getInt(2, 0);
        array.recycle();
        initView();
    }



    /**
     * 初始化视图
     */
    private void initView(){
        // Inflating with this as the root attaches the layout to this view, so v is this view
        // itself.
        View v = LayoutInflater.from(context).inflate(R.layout.view_model_operation, this);
        arcMenu = v.findViewById(R.id.model_operation_arcmenu);
        // Radius and item size go through dpToPx; the angles reach the arc menu in degrees.
        int radius = ScreenUtil2.dpToPx(menuRadius);
        int size = ScreenUtil2.dpToPx(itemSize);
        int start = startAngle;
        int sweep = sweepAngle;
        arcMenu.setMenuParams(radius,size,start,sweep);

    }

    /**
     * 设置按钮及点击监听
     */
    public void setButtons(List<ModelOperaBtnBean> buttons, OperaBtnActionListener listener){
        this.buttons = buttons;
        arcMenu.setButtons(this.buttons, listener);
    }

    /**
     * 设置按钮
     */
    public void setButtons(List<ModelOperaBtnBean> buttons){
        this.buttons = buttons;
        arcMenu.setButtons(buttons);
    }

    /**
     * 清空按钮
     */
    public void clearButtons(){
        // The list passed to setButtons is cleared in place, so the caller's list is emptied too.
        // The arc menu is cleared only when that list held at least one button.
        if(buttons != null && buttons.size() > 0){
            buttons.clear();
            arcMenu.clearButtons();
        }
    }

    /**
     * 是否展开
     */
    public boolean isMenuOpened(){
        return arcMenu.isMenuOpened();
    }

    /**
     * 切换菜单状态
     */
    public void toggleMenu(){
        arcMenu.toggleMenu();
    }

    /**
     * 获取同意按钮名称
     */
    public String getAgreeAlias(){
        // Returns the name of the first button whose key is "agree". Returns an empty string when
        // there is no list, the list is empty or no button matches.
        if(buttons != null && buttons.size() > 0){
            String btnKey;
            for(ModelOperaBtnBean btn : buttons){
                btnKey = btn.getBtnKey();
                if(btnKeys[1].equals(btnKey)){
                    return btn.getBtnName();
                }
            }
        }
        return "";
    }
}
