/*
 * Shows an array of strings as tappable rows in a RecyclerView and keeps one index as the selected
 * row. A tap stores that index, rebinds every row so the selection styling moves, then reports the
 * index to an optional SingleSelectListener. Each row's look comes from a skin tag string built on
 * its TextView before SkinHelper.applySkinToViews is called.
 */
package com.sylarel.enplus.ui.common.customview.single_select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectViewHolder> {
    private Context  mContext;
    private LayoutInflater             mLayoutInflater;
    /**
     * Selected row index, read by bind on every rebind; a value matching no row leaves all rows
     * unselected.
     */
    private int mCurrentPosition;
    private String[] mStrings;
    private SingleSelectListener mSelectListener;

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setSelectListener(SingleSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public SingleSelectAdapter(Context context, String[] strings) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mStrings = strings;
    }

    /**
     * mCurrentPosition is kept, so after a refresh it may point at a different string or past the
     * end.
     */
    public void refreshData(String[] strings) {
        mStrings = strings;
        notifyDataSetChanged();
    }

    @Override
    public SingleSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_single_select, parent, false);
        SingleSelectViewHolder holder = new  SingleSelectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SingleSelectViewHolder holder, final int position) {
        holder.bind(mStrings[position], position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != mCurrentPosition) {
                    mCurrentPosition = position;
                    // Rebinding all rows lets the previously selected row drop its selected text
                    // color.
                    notifyDataSetChanged();
                }
                // The listener is called even when the tapped row was already selected.
                if (mSelectListener != null) {
                    mSelectListener.onDialogSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStrings == null ? 0 : mStrings.length;
    }

    class SingleSelectViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public SingleSelectViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_single_select_tv);
        }

        public void bind(String string, int position) {
            if (getItemCount() == 1) {
                // Each branch replaces the tag rather than appending, so the text-color part added
                // below cannot pile up when a holder is reused.
                textView.setTag("skin:d#skin_btn_a3_10:bg");
            } else {
                if (position == 0) {
                    textView.setTag("skin:d#skin_btn_a3_lt10_rt10:bg");
                } else if (position == mStrings.length - 1){
                    textView.setTag("skin:d#skin_btn_a3_lb10_rb10:bg");
                } else {
                    textView.setTag("skin:d#skin_btn_a3:bg");
                }
            }
            // Example: with three strings and mCurrentPosition 1, row 1's tag becomes
            // "skin:d#skin_btn_a3:bg|skin:Z16:textColor" while rows 0 and 2 end in Z11.
            if (position == mCurrentPosition) {
                textView.setTag(textView.getTag() + "|" + "skin:Z16:textColor");
            } else {
                textView.setTag(textView.getTag() + "|" + "skin:Z11:textColor");
            }
            textView.setText(string);
            SkinHelper.applySkinToViews(textView);
        }
    }
}
