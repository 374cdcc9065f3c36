package com.sylarel.enplus.ui.company_circle.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.company_circle.bean.NoReadBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeFileBean;
import com.sylarel.enplus.ui.company_circle.time.TimeUtil2;

import java.util.List;

/**
 * Row for an unread item. It shows the sender's avatar and name, a comment or a type icon, a
 * relative time, and a theme thumbnail or the theme text.
 */
public class NoReadViewHolder extends RecyclerView.ViewHolder {

    TextView nameTv;
    TextView commentTv;
    TextView timeAgoTv;
    TextView contentTv;
    ImageView headImageIv;
    ImageView typeIv;
    ImageView contentIv;

    public NoReadViewHolder(View v) {
        super(v);
        nameTv = (TextView) v.findViewById(R.id.item_no_read_name_tv);
        commentTv = (TextView) v.findViewById(R.id.item_no_read_comment_tv);
        timeAgoTv = (TextView) v.findViewById(R.id.item_no_read_time_ago_tv);
        contentTv = (TextView) v.findViewById(R.id.item_no_read_content_tv);
        headImageIv = (ImageView) v.findViewById(R.id.item_no_read_head_portrait_iv);
        typeIv = (ImageView) v.findViewById(R.id.item_no_read_type_iv);
        contentIv = (ImageView) v.findViewById(R.id.item_no_read_content_iv);
        SkinHelper.applySkinToViews(v);
    }

    public void bind(NoReadBean data) {
        GlideImageUtils.loadAvatarOrText(SessionHolder.context, data.getUrl(), data.getName(), headImageIv);
        nameTv.setText(data.getName());
        // Type "000" shows the comment text, and other types show the icon instead. INVISIBLE
        // keeps each view's space, so the row layout does not shift. A type other than "001" or
        // "002" sets no image, so typeIv keeps whatever it held from this holder's last bind.
        if ("000".equals(data.getType())) {
            typeIv.setVisibility(View.INVISIBLE);
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setText(data.getContent());
        } else {
            typeIv.setVisibility(View.VISIBLE);
            commentTv.setVisibility(View.INVISIBLE);
            if ("001".equals(data.getType())) {
                typeIv.setImageResource(R.mipmap.no_read_type_praise);
            } else if ("002".equals(data.getType())) {
                typeIv.setImageResource(R.mipmap.no_read_type_recepit);
            }
        }
        // getCreateTime is passed on as epoch milliseconds.
        timeAgoTv.setText(TimeUtil2.formatRelativeTime(data.getCreateTime()));
        String content = null;
        List<ThemeFileBean> themeFileBeans = data.getThemeFileList();
        if (themeFileBeans != null && !themeFileBeans.isEmpty()) {
            // The first non-null file of type "000" becomes the thumbnail. Any later files are
            // ignored.
            for (ThemeFileBean fileBean : themeFileBeans) {
                if (fileBean != null && "000".equals(fileBean.getType())) {
                    content = fileBean.getFilePath();
                    break;
                }
            }
        }
        // A null or empty path counts as no image, so the theme text is shown in the same place
        // instead.
        if (!TextUtils.isEmpty(content)) {
            contentIv.setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.INVISIBLE);
            GlideImageUtils.loadRoundedImage(SessionHolder.context, content, R.mipmap.default_no_picture, contentIv, 5);
        } else {
            contentIv.setVisibility(View.INVISIBLE);
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(data.getThemeContent());
        }
    }
}
