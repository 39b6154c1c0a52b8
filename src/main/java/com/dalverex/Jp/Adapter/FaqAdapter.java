/*
 * Adapts one flat list that mixes group headers and question rows for the FAQ RecyclerView,
 * picking a layout by the row's class. The click on a group flips its flag first and only then
 * calls the listener. The list is owned and changed by the listener's side; the adapter just reads
 * it at bind time.
 */
package com.dalverex.Jp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverex.Jp.Listeners.ClickCategoryListener;
import com.dalverex.Jp.ui.FaqModels;
import com.dalverex.Jp.utils.MResource;

import java.util.List;

/**
 * Shows the FAQ dialog's flat rows: a FaqGroup as its title, a FaqQuestion as its content.
 * Tapping a group flips its expanded flag and tells the listener (group index, row, expanded
 * before the tap), which adds or removes the group's question rows.
 */
public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. Any row that is not a FaqGroup counts as QUESTION, so every other row must
     * be a FaqQuestion or the cast in onBindViewHolder fails.
     */
    private static final int GROUP = 0;
    private static final int QUESTION = 1;
    /**
     * Kept by reference, not copied, so rows the listener inserts or removes appear here once the
     * adapter is notified.
     */
    private final List<Object> rows;
    private final ClickCategoryListener listener;
    private final Activity activity;

    public FaqAdapter(List<Object> rows, ClickCategoryListener listener, Activity activity) {
        this.rows = rows;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof FaqModels.FaqGroup ? GROUP : QUESTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are found by name at runtime. Both layouts must have a TextView as their root,
        // because onBindViewHolder casts itemView.
        String layout = viewType == GROUP ? "dalverex_faq_group" : "dalverex_faq_question";
        View view = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", layout), parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        TextView text = (TextView) holder.itemView;
        if (row instanceof FaqModels.FaqGroup) {
            final FaqModels.FaqGroup group = (FaqModels.FaqGroup) row;
            text.setText(group.getTitle());
            text.setOnClickListener(v -> {
                // The flag is read when the tap happens, not at bind time. A collapsed group
                // passes false to the listener and is left marked expanded.
                boolean expanded = group.isExpanded();
                group.setExpanded(!expanded);
                // getAdapterPosition gives the row's place at tap time. The bind-time position
                // would be out of date once rows above it are added or removed, while getIndex
                // stays the group's number among groups.
                listener.click(group.getIndex(), holder.getAdapterPosition(), expanded);
            });
        } else {
            text.setText(((FaqModels.FaqQuestion) row).getContent());
            text.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
