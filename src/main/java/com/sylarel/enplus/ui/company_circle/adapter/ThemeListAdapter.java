/*
 * Lists one user's themes in a RecyclerView under a header row built from the name and logo passed
 * in. Row 0 is that header and each theme follows at position index + 1, bound together with the
 * theme before it; with no themes one refresh-header row is shown instead. Scrolling to the final
 * row asks the LoadMoreListener for more, guarded by a loading flag that onLoadFinished clears
 * while also stopping the refresh header's animation. setThemes and addThemes change the
 * constructor's list in place.
 */
package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.company_circle.bean.ThemeBean;
import com.sylarel.enplus.ui.company_circle.callback.LoadMoreListener;
import com.sylarel.enplus.ui.company_circle.holder.SpecialUsersViewHolder;
import com.sylarel.enplus.ui.company_circle.holder.TopUserViewHolder;
import com.sylarel.enplus.ui.main.viewholder.RefreshViewHolder;

import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The refresh header bound most recently, kept so onLoadFinished can stop its animation.
     */
    private RefreshViewHolder headerHolder;

    private String userName;

    private String userLogo;

    private List<ThemeBean> themes;

    private LoadMoreListener loadMoreListener;

    private int lastVisiblePosition;

    private int firstVisiblePosition;

    private final int TYPE_USER_INFO = 10001;

    private final int TYPE_THEME = 10002;

    private final int TYPE_PLACEHOLDER = 10003;

    private final int TYPE_EMPTY = 10004;

    private boolean loading = false;

    private boolean canLoadMore = true;

    /**
     * Requires a LinearLayoutManager on the RecyclerView; themes must be non-null and mutable
     * because setThemes clears it.
     */
    public ThemeListAdapter(Context context, String userName, String userLogo, List<ThemeBean> themes, RecyclerView recyclerView){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.userName = userName;
        this.userLogo = userLogo;
        this.themes = themes;
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Fires when the final row becomes visible: 10 themes give 11 rows, so it triggers
                // at position 10; with no themes it triggers once the refresh row at position 1
                // shows. loading stays true until onLoadFinished, so further scrolling sends no
                // more requests.
                if ((!loading && lastVisiblePosition == ThemeListAdapter.this.getItemCount() - 1 && canLoadMore) && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isEmpty(){
        return themes == null || themes.size() == 0;
    }

    /**
     * Must follow each load-more, or no further page is requested.
     */
    public void onLoadFinished(){
        loading = false;

        if(headerHolder != null){
            headerHolder.stopAnimation();
        }
    }

    public void disableLoadMore(){
        canLoadMore = false;
    }

    public void enableLoadMore(){
        canLoadMore = true;
    }

    public void addThemes(List<ThemeBean> list){
        if(list != null && !list.isEmpty()){
            this.themes.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setThemes(List<ThemeBean> list){
        themes.clear();
        if(list != null && !list.isEmpty()){
            themes.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TopUserViewHolder){
            TopUserViewHolder topUserViewHolder = (TopUserViewHolder) holder;
            topUserViewHolder.bind(userLogo, userName);
        }else if(holder instanceof SpecialUsersViewHolder){
            SpecialUsersViewHolder usersViewHolder = (SpecialUsersViewHolder) holder;
            // Position p shows themes[p - 1] and receives themes[p - 2] as the previous entry,
            // e.g. position 3 binds index 2 with index 1; the first theme at position 1 gets null
            // because nothing precedes it.
            if(position == 1){
                usersViewHolder.bind(themes.get(0), null);
            }else if(position > 1){
                ThemeBean previous = themes.get(position -2);
                usersViewHolder.bind(themes.get(position -1), previous);
            }
        }else if(holder instanceof RefreshViewHolder){
            headerHolder = (RefreshViewHolder) holder;
            headerHolder.startAnimation();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        if (pos == TYPE_USER_INFO) {
            // The header gets a null listener here, and its empty flag reflects the list at
            // creation time.
            TopUserViewHolder userViewHolder = new TopUserViewHolder(inflater.inflate(R.layout.item_theme_user_info, parent, false), themes == null || themes.size() == 0, null);
            return userViewHolder;
        }else if(pos == TYPE_THEME){
            SpecialUsersViewHolder userViewHolder = new SpecialUsersViewHolder(inflater.inflate(R.layout.item_special_users_theme, parent, false));
            return userViewHolder;
        } else {
            // TYPE_EMPTY and TYPE_PLACEHOLDER both reach this branch and produce a refresh header.
            RefreshViewHolder headerHolder = new RefreshViewHolder(inflater.inflate(R.layout.refresh_header, parent, false));
            return headerHolder;
        }
    }



    @Override
    public int getItemCount() {
        // One header row plus one per theme, e.g. 10 themes give 11; an empty or null list still
        // gives 2, the header and the refresh row.
        return (themes == null || themes.size() == 0)?2: themes.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With themes present, a null entry at index position - 1 becomes a placeholder row, which
        // is drawn as a refresh header.
        if(position == 0){
            return TYPE_USER_INFO;
        }else if(position == 1 && (themes == null || themes.size() == 0)){
            return TYPE_EMPTY;
        }else if(themes.get(position - 1) != null){
            return TYPE_THEME;
        }else{
            return TYPE_PLACEHOLDER;
        }
    }
}
