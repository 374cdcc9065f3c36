/*
 * Builds a group-list row holder with the application context, inflates its row and refreshes it
 * with a null item; the nickname text must stay empty and nothing may throw.
 */
package com.sylarel.enplus.ui.main.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A row of the group list.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamViewHolderTest {

    @Test
    public void rowWithoutAGroupIsLeftAsItIs() {
        TeamViewHolder holder = new TeamViewHolder();
        holder.setContext(BaseApplication.getContext());
        // getView inflates the row that refreshView later fills, so it must come before the
        // refresh.
        View row = holder.getView(LayoutInflater.from(BaseApplication.getContext()));

        // The cast to Object chooses which refreshView overload receives the null.
        holder.refreshView((Object) null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
