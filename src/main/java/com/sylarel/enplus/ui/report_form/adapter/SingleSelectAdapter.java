/*
 * Shows an array of strings as a single-choice list with a check icon on the selected row. The
 * adapter and its view holders share selectedIndex. A tap moves it to the tapped row and redraws
 * every row so the old icon disappears, then tells the listener. The listener is told even when
 * the tapped row was already selected. If setSelectedIndex is never called the index stays 0, so
 * the first row starts checked.
 */
package com.sylarel.enplus.ui.report_form.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.ItemViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private String[] items;
        private int selectedIndex;
        private SingleSelectListener selectListener;

        /**
         * Only stores the index; rows already on screen keep their icons until they are bound
         * again.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setSelectListener(SingleSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        public SingleSelectAdapter(Context context, String[] items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        /**
         * Replaces the array and rebinds all rows; selectedIndex is kept as it is.
         */
        public void setItems(String[] items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public SingleSelectAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        public SingleSelectAdapter.ItemViewHolder inflateItemView(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_single_select_report, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SingleSelectAdapter.ItemViewHolder h, int position) {
            bindItemView(h, position);
        }

        /**
         * position is captured at bind time; after a selection change, notifyDataSetChanged
         * rebinds the rows, so their handlers get current positions.
         */
        public void bindItemView(SingleSelectAdapter.ItemViewHolder h, final int position) {
            h.bind(items[position], position);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(position != selectedIndex){
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                    if(selectListener != null){
                        selectListener.onDialogSelect(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list.
            return items == null ? 0 : items.length;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView contentText;
            ImageView selectedIcon;
            View lineView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentText = (TextView) itemView.findViewById(R.id.single_selected_content);
                selectedIcon = (ImageView) itemView.findViewById(R.id.single_selected_iv);
                lineView = itemView.findViewById(R.id.single_selected_line);
                SkinHelper.applySkinToViews(itemView);
            }

            public void bind(String text, int position) {
                // The divider is hidden on the first row only, so no line appears above the list.
                if(position == 0){
                    lineView.setVisibility(View.GONE);
                }else{
                    lineView.setVisibility(View.VISIBLE);
                }
                // Compared with the adapter's current selectedIndex at bind time.
                if(selectedIndex ==  position){
                    selectedIcon.setVisibility(View.VISIBLE);
                }else{
                    selectedIcon.setVisibility(View.GONE);
                }
                contentText.setText(text);
                SkinHelper.applySkinToViews(contentText);
            }
        }
    }
