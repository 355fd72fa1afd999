/*
 * RecyclerView adapter over a list of document types that keeps the chosen row's index in
 * choicePosition. Binding marks only that row as selected. A tap moves the index, asks
 * RecyclerView to rebind both the old row and the new one, and then passes the tapped entry to the
 * listener if one is set.
 */
package com.baidu.camera.ui.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.camera.ui.R;
import com.baidu.camera.ui.bean.PapersChoiceBean;

import java.util.List;

/**
 * The document-type carousel: one entry chosen at a time, a tap chooses and reports it.
 */
public class PapersAdapt extends RecyclerView.Adapter<PapersAdapt.Holder> {
    private final Context mContext;
    private final List<PapersChoiceBean> papersList;
    /**
     * Index into papersList of the selected row; it starts at the value given to the constructor
     * and changes only when a row is tapped.
     */
    private int choicePosition;
    private OnItemListener onItemListener;

    public PapersAdapt(Context context, List<PapersChoiceBean> papersList, int choicePosition) {
        this.mContext = context;
        this.papersList = papersList;
        this.choicePosition = choicePosition;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_papers_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PapersChoiceBean bean = papersList.get(position);
        holder.icon.setImageResource(bean.getIconId());
        holder.name.setText(bean.getPapersType().getTypeName());
        holder.itemView.setSelected(position == choicePosition);
        holder.itemView.setOnClickListener(v -> {
            int old = choicePosition;
            // The position is read from the holder when the tap happens, not from the position it
            // was bound with, because a recycled holder may since show another row.
            choicePosition = holder.getAdapterPosition();
            // Both rows are rebound so that onBindViewHolder moves the selected state. With row 2
            // chosen, a tap on row 4 sets choicePosition to 4, rebinds row 2 as deselected and
            // rebinds row 4 as selected.
            notifyItemChanged(old);
            notifyItemChanged(choicePosition);
            // This adapter always passes true as isDown.
            if (onItemListener != null) onItemListener.onItem(bean, true);
        });
    }

    @Override
    public int getItemCount() {
        return papersList.size();
    }

    public interface OnItemListener {
        void onItem(PapersChoiceBean bean, Boolean isDown);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.papers_icon);
            name = itemView.findViewById(R.id.papers_name);
        }
    }
}
