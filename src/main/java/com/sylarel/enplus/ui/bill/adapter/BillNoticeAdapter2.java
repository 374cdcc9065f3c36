/*
 * ListView adapter for the bill notice user picker: each row shows a user's logo and name, both
 * passed to GlideImageUtils.loadAvatarOrText, with the name also written to a text view. Rows are
 * recycled through a holder kept in the view tag.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;

import java.util.List;

/**
 *
 * 单据通知界面 选择用户适配器
 *
 */
public class BillNoticeAdapter2 extends BaseAdapter {

    private List<BillNoticeBean> notices;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getNotice(position);
    }

    public BillNoticeAdapter2(Context context, List<BillNoticeBean> notices) {
        this.notices = notices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The notices list must be non-null here; with a null list, size() throws a
        // NullPointerException.
        return notices.size();
    }

    public BillNoticeBean getNotice(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;

        // Only a freshly inflated row looks up its child views, stores the holder in its tag and
        // gets the skin applied, so recycled rows skip both the lookups and the skinning.
        if (convertView == null) {
            holder = new NoticeHolder();
            convertView = inflater.inflate(R.layout.item_process_notice, null);
            holder.logoImg = convertView.findViewById(R.id.imageview);
            holder.nameTxt = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
            SkinHelper.applySkinToViews(holder.nameTxt);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }

        BillNoticeBean bean = getNotice(position);

        // The image load uses SessionHolder.context rather than the constructor's context.
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, bean.getUserLogo(), bean.getName(), holder.logoImg);

        holder.nameTxt.setText(bean.getName());

        return convertView;
    }

    static class NoticeHolder {
        TextView nameTxt;
        ImageView logoImg;
    }
}
