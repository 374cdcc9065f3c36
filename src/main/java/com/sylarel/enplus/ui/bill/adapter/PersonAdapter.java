/*
 * Backs a reorderable RecyclerView of people. Each row is inflated from the distribute item layout
 * and filled by its DistributeItemHolder, which receives the person and the shared action
 * listener. As an ItemTouchCallback, moveItem swaps entries in the list the adapter was given and
 * tells the view about the move.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.holder.DistributeItemHolder;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.util.Collections;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<DistributeItemHolder> implements ItemTouchCallback {

    private Context context;
    private LayoutInflater inflater;
    private List<PersonBean> persons;
    /**
     * Passed to each holder on bind; rows bound before setPersonActionListener is called get the
     * earlier value, which starts as null.
     */
    private PersonActionListener listener;

    public PersonAdapter(Context context, List<PersonBean> persons) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.persons = persons;
    }

    public void setPersonActionListener(PersonActionListener listener) {
        this.listener = listener;
    }

    @Override
    public DistributeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DistributeItemHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public DistributeItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_destribute, parent, false);
        return new DistributeItemHolder(view);
    }

    public void bindItemViewHolder(DistributeItemHolder holder, int position) {
        holder.bind(persons.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // A position at or past the end of the list is ignored and nothing moves.
        if (fromPosition >= persons.size() || toPosition >= persons.size()) {
            return;
        }
        // Swaps the entries in the caller's own list, so anyone holding that list sees the change.
        // For one-step drags a swap matches a move; for example, moving 0 to 1 on [A, B, C] gives
        // [B, A, C].
        Collections.swap(persons, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void clearItemState(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getItemMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    public interface PersonActionListener {
        void onPersonSelected(PersonBean person);
        void onPersonRemoved(PersonBean person);
    }
}
