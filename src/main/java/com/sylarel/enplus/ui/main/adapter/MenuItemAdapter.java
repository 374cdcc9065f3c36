package com.sylarel.enplus.ui.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.GoodView;
import com.sylarel.enplus.ui.common.guide.Guide;
import com.sylarel.enplus.ui.common.guide.GuideBuilder;
import com.sylarel.enplus.ui.common.guide.component.GuideShape;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.listener.MenuClickListener;
import com.sylarel.enplus.ui.main.bean.MenuBean;

import java.util.List;

/**
 * Menu grid with an edit mode in which tapping a menu marks it as common or not, instead of
 * opening it.
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder> {

    private Context context;
    private Activity activity;
    protected List<MenuBean> menuList;
    private LayoutInflater inflater;
    private ImageView guideTarget;

    protected boolean editMode = false;

    protected MenuClickListener listener;

    public MenuItemAdapter(Context context, List<MenuBean> menuList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.menuList = menuList;
    }

    /**
     * Holds the icon of the item at position 0; null until that item has been bound.
     */
    public ImageView getGuideTarget() {
        return guideTarget;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set before showGuide, which shows the guide on this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.main_menu_item, null);
        MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(MenuItemViewHolder holder, int position) {
        holder.bindMenu(menuList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;
        private ImageView iconView;
        private ImageView unreadIcon;
        private TextView titleText;

        public MenuItemViewHolder(View view) {
            super(view);
            statusIcon = (ImageView) view.findViewById(R.id.menu_item_status);
            iconView = (ImageView) view.findViewById(R.id.menu_item_img);
            unreadIcon = (ImageView) view.findViewById(R.id.menu_item_hasUnreadTips);
            titleText = (TextView) view.findViewById(R.id.menu_item_txt);

            SkinHelper.applySkinToViews(titleText);
        }

        public void bindMenu(final MenuBean menu, final int position) {
            // The status icon stays INVISIBLE outside edit mode, so it still keeps its space and
            // the layout does not shift between modes.
            if (editMode) {
                statusIcon.setVisibility(View.VISIBLE);
                if (menu.isCommonMenu()) {
                    Glide.with(context).load(R.mipmap.icon_menu_select).into(statusIcon);
                } else {
                    Glide.with(context).load(R.mipmap.icon_menu_unselect).into(statusIcon);
                }
            } else {
                statusIcon.setVisibility(View.INVISIBLE);
            }

            // Menu codes "002" and "012" show the unread badge when MainActivity reports unread
            // messages or notices.
            if ("002".equals(menu.getCode()) && MainActivity.hasUnreadMessages) {
                unreadIcon.setVisibility(View.VISIBLE);
            }
            if ("012".equals(menu.getCode()) && MainActivity.hasUnreadNotices) {
                unreadIcon.setVisibility(View.VISIBLE);
            }

            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(BitmapUtils2.getMipmapId(context, menu.getIconStr()));
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(menu.getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener a tap does nothing, even in edit mode.
                    if (listener != null) {
                        if (editMode) {
                            GoodView toast = new GoodView(statusIcon.getContext());
                            // The text is chosen before switchCommonMenu, so it names the action
                            // being taken: a common menu shows "取消常用".
                            toast.setText(menu.isCommonMenu() ? "取消常用" : "设为常用");
                            toast.show(statusIcon);
                            menu.switchCommonMenu();
                            // The adapter position is read at click time, so the row that gets
                            // redrawn is still right after items have moved.
                            notifyItemChanged(getAdapterPosition());
                        } else {
                            listener.onMenuClick(menu);
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onMenuLongClick();
                    // Returning false leaves the long press unconsumed, so the normal click
                    // handler also runs on release.
                    return false;
                }
            });

            // Re-binding position 0 replaces the guide target with the icon in the holder now
            // showing it.
            if (position == 0) {  //第一个菜单
                guideTarget = iconView;
            }
        }

        /**
         * Shows a guide overlay around the target; touches outside it are not passed through.
         */
        public void showGuide(ImageView target) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(target)
                    .setTargetCorner(ScreenUtil2.dpToPx(3.0F))
                    .setAlpha(150)
                    .setTargetStyle(1)
                    .setExitAnimationId(android.R.anim.fade_out)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.addComponent(new GuideShape());
            Guide guide = builder.createGuide();
            guide.setCheckLocation(false);
            guide.show(activity);
        }
    }
}
