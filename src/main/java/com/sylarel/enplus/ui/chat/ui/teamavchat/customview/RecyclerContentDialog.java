/*
 * Dialog that lists the accounts of members in a call by display name. Cancel dismisses it, and
 * the confirm action is supplied by the caller. setMembers copies the accounts into the dialog's
 * own list and refreshes the inline adapter. That adapter creates a padded TextView per row and
 * looks up each name in UserInfoCache when the row is bound, so names reflect the cache at that
 * moment.
 */
package com.sylarel.enplus.ui.chat.ui.teamavchat.customview;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出正在通话的成员，确认后加入
 */
public class RecyclerContentDialog extends Dialog {

    private final List<String> members = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final View sureView;

    public RecyclerContentDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_recycler_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_content_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                // Padding is in raw pixels, not dp, so the spacing looks different across screen
                // densities.
                textView.setPadding(32, 16, 32, 16);
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(UserInfoCache.getInstance().getDisplayName(members.get(position)));
            }

            @Override
            public int getItemCount() {
                // Reads the same list that setMembers refills, so the count and bound rows stay in
                // step after notifyDataSetChanged.
                return members.size();
            }
        };
        recyclerView.setAdapter(adapter);
        sureView = findViewById(R.id.dialog_sure_tv);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param accounts 正在通话的成员账号
     */
    public void setMembers(List<String> accounts) {
        // Copied rather than kept by reference, so later changes to the caller's list do not show
        // until setMembers runs again; null clears the list.
        members.clear();
        if (accounts != null) {
            members.addAll(accounts);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSureListener(View.OnClickListener listener) {
        // Confirm does not dismiss the dialog by itself; the listener has to call dismiss if the
        // dialog should close.
        sureView.setOnClickListener(listener);
    }
}
