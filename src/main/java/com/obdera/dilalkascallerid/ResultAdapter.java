/*
 * Binds a list of SearchResult rows to item_result views, showing each row's name and number, and
 * reports a tap on a row's caller layout to an optional listener along with that row's position
 * and number. The adapter keeps the caller's list by reference rather than copying it. Edits the
 * caller makes to that list appear only after the caller notifies the adapter.
 */
package com.obdera.dilalkascallerid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.ContactViewHolder;
import util.SearchResult;

public class ResultAdapter extends RecyclerView.Adapter<ContactViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, String number);
    }

    private final Context context;
    private final List<SearchResult> results;
    /**
     * Null until setOnItemClickListener is called; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ResultAdapter(Context context, List<SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; attaching it
        // here would make the RecyclerView throw when it adds the view again.
        return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_result, parent, false), context);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        SearchResult result = results.get(position);
        holder.titleText.setText(result.getName());
        holder.subtitleText.setText(result.getNumber());
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets taps. The number comes from the result captured at bind time,
        // while getAdapterPosition gives the holder's current position, which can differ if rows
        // have moved since binding.
        holder.callerLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), result.getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
