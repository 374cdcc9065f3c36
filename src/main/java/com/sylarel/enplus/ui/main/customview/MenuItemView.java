/*
 * Base for main-menu item views. A subclass calls setContentRid with its layout, which inflates it
 * into this LinearLayout, wires the shared title, icon, progress and skin views, then runs the
 * subclass's initViews followed by loadData. Later, refresh and refreshFor re-run loadData, the
 * latter filtered through shouldRefresh. Subclasses report whether they have content through
 * setDataTag, which hides or shows the item and tells the MainMenuCallback only when that state
 * flips.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.callback.LongPressTouchListener;
import com.sylarel.enplus.ui.main.activity.MenuSettingActivity;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

/**
 * item相同的逻辑处理
 */

public abstract class MenuItemView extends LinearLayout{
    private static final String TAG = MenuItemView.class.getSimpleName();

    protected BaseActivity activity;
    protected MainMenuDataBean menuData;
    protected MainMenuType itemType = MainMenuType.NOKNOW;
    protected MainMenuCallback listener;

    protected TextView titleText;
    protected ImageView iconImage;
    protected LinearLayout titleLayout;
    protected ProgressBar loadProgress;
    protected View titleLine;

    protected View contentView;

    /**
     * Starts true, so an item counts as having data until a subclass reports otherwise through
     * setDataTag.
     */
    protected boolean dataTag = true;

    private LayoutInflater inflater;
    private RelativeLayout rootLayout;


    /**
     * With a null activity, the view is built on SessionHolder.context and the activity field
     * falls back to the activity on top of ActivityStack. The inflater is created from that field.
     */
    public MenuItemView(BaseActivity activity, MainMenuType type, MainMenuDataBean menuData){
        super(activity == null ? SessionHolder.context : activity);
        this.activity = activity == null ? ActivityStack.getInstance().currentActivity() : activity;
        this.itemType = type;
        this.menuData = menuData;
        inflater = LayoutInflater.from(this.activity);
    }

    public MenuItemView(BaseActivity activity, MainMenuType type, MainMenuDataBean menuData, MainMenuCallback listener){
        super(activity == null ? SessionHolder.context : activity);
        this.activity = activity == null ? ActivityStack.getInstance().currentActivity() : activity;
        this.itemType = type;
        this.menuData = menuData;
        this.listener = listener;
        inflater = LayoutInflater.from(this.activity);
    }


    /**
     * These have no access modifier, so only subclasses in this package can implement them.
     */
    abstract void initViews();
    abstract void loadData();
    abstract void onItemClicked();

    /**
     * 按需刷新时，判断当前view是否需要刷新，对于不需要刷新的item，就不会调用他的刷新方法
     */
    protected boolean shouldRefresh(String tag){
        return true;
    }

    /**
     * Inflating with this as the root attaches the layout to this view, and the lookups below run
     * on it. Any of the shared views may be absent from a layout, hence the null checks. initViews
     * runs before loadData so that data loading finds the subclass's views in place.
     */
    protected void setContentRid(int RId){
        contentView = inflater.inflate(RId,this);
        titleText = (TextView) contentView.findViewById(R.id.main_view_title_tv);
        iconImage = (ImageView) contentView.findViewById(R.id.main_view_icon_iv);
        titleLayout = (LinearLayout) contentView.findViewById(R.id.main_view_title_layout);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.item_root_layout);
        loadProgress = (ProgressBar) contentView.findViewById(R.id.main_view_load_pbar);
        titleLine = contentView.findViewById(R.id.main_view_title_line);

        if (titleText != null){
            titleText.setText(menuData.getName());
        }

        if (titleLayout != null){
            titleLayout.setOnClickListener(new MenuItemView.ItemClickListener());
            // A long press on the title opens the menu settings screen. Returning false leaves the
            // event to the rest of the touch handling.
            new LongPressTouchListener(titleLayout).setCallback(new LongPressTouchListener.LongPressCallback() {
                @Override
                public boolean onPressed(MotionEvent event) {
                    MenuSettingActivity.start(activity);
                    return false;
                }
            });
        }
        if (iconImage != null){
            iconImage.setBackgroundResource(menuData.getDisplayIcon());
        }

        if (rootLayout != null){
            SkinHelper.applySkinToViews(rootLayout);
        }

        initViews();

        loadData();
    }

    public void refresh(){
        loadData();
    }

    /**
     * An empty tag always reloads. Any other tag, including null, reloads only if shouldRefresh
     * accepts it.
     */
    public void refreshFor(String tag){
        if("".equals(tag)){
            loadData();
        }else{
            if(shouldRefresh(tag)){
                loadData();
            }
        }
    }

    public MainMenuType getType(){
        return itemType;
    }

    public MainMenuDataBean getMenuData(){
        return menuData;
    }

    protected void setDataTag(boolean isData){
        // True only when the new value differs from the stored one. For example, with stored true
        // and isData false, false is stored and the listener is notified; a second false call does
        // neither. The visibility below is set on every call.
        if((!dataTag && isData) || (dataTag && !isData)){
            dataTag = isData;
            if(listener != null){
                listener.onDataTagChanged();
            }
        }

        if(isData){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);//无数据的话隐藏自己
        }
    }

    public boolean hasData(){
        return dataTag;
    }

    public void showLoading(){
        loadProgress.setVisibility(VISIBLE);
    }

    public void hideLoading(){
        loadProgress.setVisibility(GONE);
    }

    class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onItemClicked();
        }
    }

}
