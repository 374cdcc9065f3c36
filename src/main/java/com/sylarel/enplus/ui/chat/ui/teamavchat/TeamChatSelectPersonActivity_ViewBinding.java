/*
 * Binds the activity's four view fields by looking each id up in the source view, which fails if a
 * view is missing or of the wrong type. unbind nulls those fields and throws if bindings were
 * already cleared, so it may run only once per binding.
 */
package com.sylarel.enplus.ui.chat.ui.teamavchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class TeamChatSelectPersonActivity_ViewBinding<T extends TeamChatSelectPersonActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TeamChatSelectPersonActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.teamChatPersonSelectRv = Utils.findRequiredViewAsType(source, R.id.team_chat_person_select_rv, "field 'teamChatPersonSelectRv'", RecyclerView.class);
        target.teamChatPersonSelectedRv = Utils.findRequiredViewAsType(source, R.id.team_chat_person_selected_rv, "field 'teamChatPersonSelectedRv'", RecyclerView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.select_person_search_edit, "field 'searchEdit'", ClearableEditText.class);
        target.teamChatPersonSearchRv = Utils.findRequiredViewAsType(source, R.id.team_chat_person_search_rv, "field 'teamChatPersonSearchRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound/unbound marker, set in the constructor and cleared at the
        // end of unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.teamChatPersonSelectRv = null;
        target.teamChatPersonSelectedRv = null;
        target.searchEdit = null;
        target.teamChatPersonSearchRv = null;

        this.target = null;
    }
}
