/*
 * Shows a list of buttons, each with an icon and a name, and highlights the one whose bean is
 * marked clicked. A click unmarks every bean, marks the clicked one, reports the position to the
 * listener if one is set, and rebinds the whole list so the old highlight goes away.
 */
package com.cx.tool.adapt.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.bean.scan.PuzzleBtnBean;
import com.cx.tool.inter.OnItemListener;

import java.util.List;

public class PuzzleBtnAdapt extends RecyclerView.Adapter<PuzzleBtnAdapt.NormalHolder> {
    private final Context mContext;
    private final List<PuzzleBtnBean> puzzleBtnList;
    private OnItemListener itemListener;

    public PuzzleBtnAdapt(Context mContext, List<PuzzleBtnBean> puzzleBtnList) {
        this.mContext = mContext;
        this.puzzleBtnList = puzzleBtnList;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pz_btn, null);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        PuzzleBtnBean bean = puzzleBtnList.get(position);
        holder.imageView.setImageResource(bean.getImageId());
        holder.textView.setText(bean.getName());
        // The highlight is taken from the bean on every bind, so reused rows show the right state.
        holder.frameLinear.setSelected(bean.isClick());
        holder.frameLinear.setOnClickListener(v -> {
            for (int i = 0; i < puzzleBtnList.size(); i++) {
                puzzleBtnList.get(i).setClick(false);
            }
            bean.setClick(true);
            if (itemListener != null) {
                // The position passed is the one captured when this row was bound.
                itemListener.onItemClick(position);
            }
            // A full rebind is used because the previously clicked row is not tracked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return puzzleBtnList.size();
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public static class NormalHolder extends RecyclerView.ViewHolder{
        public LinearLayout frameLinear;
        public ImageView imageView;
        public TextView textView;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_pz_img);
            textView = itemView.findViewById(R.id.item_pz_tv);
            frameLinear = itemView.findViewById(R.id.item_pz_frame);
        }
    }
}
