/*
 * Holds one category section: a title above a nested grid of entries. The grid's layout manager is
 * set once in the constructor, and each bind fills the title and gives the grid a fresh adapter
 * over the category's nodes. The item listener is handed down to that adapter.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.other.tianyancha.adapter.EnterClassifyAdapter2;
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterClassifyBean;
import com.sylarel.enplus.ui.other.tianyancha.listener.EnterItemListener;

public class EnterClassifyHolder extends RecyclerView.ViewHolder {

    private TextView titleTv;

    private RecyclerView recyclerView;

    public EnterClassifyHolder(View itemView) {
        super(itemView);

        titleTv = (TextView) itemView.findViewById(R.id.enter_classify_title_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.enter_classify_rv);
        // Four columns per row, so a category with 10 nodes shows rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(SessionHolder.context,4));


        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(EnterClassifyBean item, EnterItemListener listener) {
        titleTv.setText(item.getName());

        // A new adapter is built on every bind. A recycled holder therefore shows only the nodes
        // of the item it was last bound to.
        EnterClassifyAdapter2 adapter = new EnterClassifyAdapter2(SessionHolder.context,item.getNodes() ,listener);
        recyclerView.setAdapter(adapter);

    }
}
