/*
 * Supplies rows for a theme feed as RecyclerView view holders, built through createItemViewHolder
 * and bindItemViewHolder. Row 0 is the current user's header, row 1 the unread-count notice, and
 * the themes follow offset by two; with no themes a single refresh-header row takes their place. A
 * scroll listener on the given RecyclerView asks the LoadMoreListener for more data, and the
 * loading flag blocks further requests until onLoadFinished is called. setThemes and addThemes
 * change the constructor's list in place.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.company_circle.bean.NoReadCountBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.callback.LoadMoreListener;
import com.sylarel.enplus.ui.company_circle.callback.ThemeActionListener;
import com.sylarel.enplus.ui.company_circle.holder.NoReadViewHolder2;
import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;
import com.sylarel.enplus.ui.company_circle.holder.TopUserViewHolder;
import com.sylarel.enplus.ui.company_circle.widget.image.MultiImageView;
import com.sylarel.enplus.ui.main.viewholder.RefreshViewHolder;

import java.util.List;

public class ThemeBaseAdapter extends BaseAdapter {

    /**
     * View-type codes returned by getItemViewType; createItemViewHolder turns TYPE_EMPTY and
     * TYPE_PLACEHOLDER alike into the refresh header.
     */
    private final int TYPE_USER_INFO = 1001;

    private final int TYPE_NOTICE = 1002;

    private final int TYPE_THEME = 1003;

    private final int TYPE_PLACEHOLDER = 1004;

    private final int TYPE_EMPTY = 1005;

    private Context context;

    private ThemeActionListener callback;

    private LayoutInflater inflater;

    private RefreshViewHolder headerHolder;

    private NoReadCountBean noReadCount;

    private List<ThemeBean> themes;

    private LoadMoreListener loadMoreListener;

    private int lastVisiblePosition;

    private int firstVisiblePosition;

    private MultiImageView.OnImageClickListener imageListener;

    /**
     * Set before each onLoadMore call and cleared only by onLoadFinished, so at most one load
     * request is outstanding; canLoadMore lets the caller switch requests off entirely.
     */
    private boolean loading = false;

    private boolean canLoadMore = true;

    /**
     * The RecyclerView must use a LinearLayoutManager, or the cast throws; themes is kept by
     * reference and must be non-null and mutable for setThemes and addThemes.
     */
    public ThemeBaseAdapter(Context context, ThemeActionListener callback, List<ThemeBean> themes, RecyclerView recyclerView){
        this.context = context;
        this.callback = callback;
        this.themes = themes;
        this.inflater = LayoutInflater.from(this.context);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Fires only when the last visible position is one past the first, i.e. exactly
                // two rows on screen, e.g. first 7 and last 8; the data size is not consulted.
                if ((!loading && lastVisiblePosition == firstVisiblePosition + 1 && canLoadMore) && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public int getDataCount(){
        // Three rows for no themes (user header, notice, empty row), otherwise two header rows
        // plus one per theme, e.g. 10 themes give 12; getCount uses the same formula.
        return (themes == null || themes.size() == 0)?3: themes.size()+2;
    }

    @Override
    public int getCount() {
        return (themes == null || themes.size() == 0)?3: themes.size()+2;
    }

    @Override
    public Object getItem(int position) {
        return themes != null ? themes.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Themes occupy positions 2 onward at index position - 2; a null entry in the list yields
        // a placeholder row instead of a theme row.
        if(position == 0){
            return TYPE_USER_INFO;
        }else if(1 == position){
            return TYPE_NOTICE;
        }else if(position == 2 && (themes == null || themes.size() == 0)){
            return TYPE_EMPTY;
        }else if(themes.get(position - 2) != null){
            return TYPE_THEME;
        }else{
            return TYPE_PLACEHOLDER;
        }
    }

    /**
     * pos is a view-type code from getItemViewType, not a position; the user header is told
     * whether the list is empty at the time the holder is created.
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int pos){
        if (pos == TYPE_USER_INFO) {
            TopUserViewHolder userViewHolder = new TopUserViewHolder(inflater.inflate(R.layout.item_theme_user_info, viewGroup, false), themes == null || themes.size() == 0, callback);
            return userViewHolder;
        } else if (pos == TYPE_NOTICE) {
            NoReadViewHolder2 noticeHolder = new NoReadViewHolder2(inflater.inflate(R.layout.item_theme_notice, viewGroup, false));

            return noticeHolder;
        }else if(pos == TYPE_THEME){
            ThemeViewHolder themeViewHolder = new ThemeViewHolder(inflater.inflate(R.layout.item_theme, viewGroup, false), callback, imageListener);
            return themeViewHolder;
        } else {
            RefreshViewHolder headerHolder = new RefreshViewHolder(inflater.inflate(R.layout.refresh_header, viewGroup, false));
            return headerHolder;
        }
    }

    /**
     * Dispatches on the holder's class; the user row reads the session user on every bind, and a
     * refresh row is remembered in headerHolder and starts its animation each time it is bound.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        if (viewHolder instanceof TopUserViewHolder) {
            ((TopUserViewHolder) viewHolder).bind(SessionHolder.getCurrentUser().getUserLogo(), SessionHolder.getCurrentUser().getName());
        } else if (viewHolder instanceof NoReadViewHolder2) {
            ((NoReadViewHolder2) viewHolder).bind(noReadCount);
        }else if(viewHolder instanceof ThemeViewHolder){
            ((ThemeViewHolder) viewHolder).bind(themes.get(position-2), position);
        }else if(viewHolder instanceof RefreshViewHolder){
            headerHolder = (RefreshViewHolder) viewHolder;
            headerHolder.startAnimation();
        }
    }

    /**
     * Must be called after each load-more completes, or the scroll listener will never request
     * another page.
     */
    public void onLoadFinished(){
        loading = false;
    }

    public void disableLoadMore(){
        canLoadMore = false;
    }

    public void enableLoadMore(){
        canLoadMore = true;
    }

    public void setLoadMoreListener(LoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    /**
     * The image listener is passed to theme holders when they are created, so holders made before
     * this call were given the value the field had then.
     */
    public void setHeaderData(NoReadCountBean noReadCount, MultiImageView.OnImageClickListener imageListener){
        this.noReadCount = noReadCount;
        this.imageListener = imageListener;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the constructor's list in place, so the caller holding that list sees the
     * change; a null or empty argument leaves it empty.
     */
    public void setThemes(List<ThemeBean> list){
        themes.clear();
        if(list != null && !list.isEmpty()){
            themes.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page changes nothing and skips the refresh.
     */
    public void addThemes(List<ThemeBean> list){
        if(list != null && !list.isEmpty()){
            this.themes.addAll(list);
            notifyDataSetChanged();
        }
    }
}
