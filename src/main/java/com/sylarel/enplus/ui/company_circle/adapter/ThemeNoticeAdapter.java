package com.sylarel.enplus.ui.company_circle.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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

public class ThemeNoticeAdapter extends RecyclerView.Adapter {

    private static final String TAG = ThemeNoticeAdapter.class.getSimpleName();

    private final int TYPE_USER_INFO = 1001;

    private final int TYPE_NOTICE = 1002;

    private final int TYPE_THEME = 1003;

    private final int TYPE_PLACEHOLDER = 1004;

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

    private boolean loading = false;

    private boolean canLoadMore = true;

    public ThemeNoticeAdapter(Context context, ThemeActionListener callback, List<ThemeBean> themes, RecyclerView recyclerView, MultiImageView.OnImageClickListener imageListener){
        this.context = context;
        this.callback = callback;
        this.themes = themes;
        this.imageListener = imageListener;
        this.inflater = LayoutInflater.from(this.context);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if ((!loading && lastVisiblePosition == firstVisiblePosition + 1 && canLoadMore) && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        if (pos == TYPE_USER_INFO) {
            TopUserViewHolder userViewHolder = new TopUserViewHolder(inflater.inflate(R.layout.item_theme_user_info, parent, false), themes == null || themes.size() == 0, callback);
            return userViewHolder;
        } else if (pos == TYPE_NOTICE) {
            NoReadViewHolder2 noticeHolder = new NoReadViewHolder2(inflater.inflate(R.layout.item_theme_notice, parent, false));

            return noticeHolder;
        }else if(pos == TYPE_THEME){
            ThemeViewHolder themeViewHolder = new ThemeViewHolder(inflater.inflate(R.layout.item_theme, parent, false), callback, imageListener);
            return themeViewHolder;
        } else {
            RefreshViewHolder headerHolder = new RefreshViewHolder(inflater.inflate(R.layout.refresh_header, parent, false));
            return headerHolder;
        }
    }

    public boolean isEmpty(){
        return themes == null || themes.size() == 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopUserViewHolder) {
            ((TopUserViewHolder) holder).bind(SessionHolder.getCurrentUser().getUserLogo(), SessionHolder.getCurrentUser().getName());
        } else if (holder instanceof NoReadViewHolder2) {
            ((NoReadViewHolder2) holder).bind(noReadCount);
        }else if(holder instanceof ThemeViewHolder){
            ((ThemeViewHolder) holder).bind(themes.get(position-1), position);
        }else if(holder instanceof RefreshViewHolder){
            headerHolder = (RefreshViewHolder) holder;
            headerHolder.startAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return (themes == null || themes.size() == 0)?2: themes.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_NOTICE;
        }else if(position == 1 && isEmpty()){
            return TYPE_PLACEHOLDER;
        }else if(themes.get(position - 1) != null){
            return TYPE_THEME;
        }else{
            return TYPE_PLACEHOLDER;
        }
    }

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

    public void setLoadMoreListener(LoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    public void setNoReadCount(NoReadCountBean noReadCount){
        this.noReadCount = noReadCount;
        notifyItemChanged(0);
    }

    public void setThemes(List<ThemeBean> list){
        themes.clear();
        if(list != null && !list.isEmpty()){
            themes.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addThemes(List<ThemeBean> list){
        if(list != null && !list.isEmpty()){
            this.themes.addAll(list);
            notifyDataSetChanged();
        }
    }
}
