/*
 * Shows a row of choice cells, each with a name and an optional preview bitmap, and keeps the one
 * whose bean is chosen highlighted. A click hands the bean to the registered listener and then
 * moves the chosen mark to the clicked cell, rebinding only the two cells involved.
 */
package com.cx.tool.adapt.scan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.bean.scan.FileCsBtnBean;
import com.cx.tool.view.scan.NiceImageView;
import com.cx.tool.view.scan.RoundImageView;

import java.util.List;

public class FileScanBtnAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FileCsBtnBean> mData;
    private final Context mContext;
    private ChangeImageOnClickListener changeImageListener;

    private final int choiceColor;
    /**
     * Text color of cells that are not chosen; chosen cells use the theme color read in the
     * constructor.
     */
    private final int noChoiceColor = Color.parseColor("#FFB2B2B2");



    public FileScanBtnAdapt(Context context, List<FileCsBtnBean> mData) {
        this.mContext = context;
        this.mData = mData;
        choiceColor = context.getResources().getColor(R.color.new_theme_color);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cs_choice, parent, false);
        return new NormalHolder(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder)holder;
        FileCsBtnBean bean = mData.get(position);
        normalHolder.mTV.setText(bean.getTypeName());
        // Selection state, background and text color are all set from the bean on every bind, so a
        // reused row never keeps an earlier entry's look.
        if (bean.getChoice()){
            normalHolder.layout.setSelected(true);
            normalHolder.bgImage.changeBg(true);
            normalHolder.mTV.setTextColor(choiceColor);
        }else {
            normalHolder.layout.setSelected(false);
            normalHolder.bgImage.changeBg(false);
            normalHolder.mTV.setTextColor(noChoiceColor);
        }
        if (bean.getBitmap() != null){
            normalHolder.roundImageView.setImageBitmap(bean.getBitmap());
        }else {
            // A recycled row shows no earlier entry's picture.
            normalHolder.roundImageView.setImageDrawable(null);
        }
        // Without a listener a click does nothing, and the chosen mark is not moved either.
        normalHolder.layout.setOnClickListener(v -> {
            if (changeImageListener != null){
                changeImageListener.onChangeImage(bean);
                changeUi(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears the first chosen entry and then marks the clicked one: with entry 0 chosen and a
     * click on 2, both rows rebind. Clicking the chosen entry clears and sets it again, which
     * keeps at most one chosen.
     */
    private void changeUi(int position){
        for (int i = 0; i < mData.size(); i++) {
            FileCsBtnBean bean = mData.get(i);
            if (bean.getChoice()){
                bean.setChoice(false);
                notifyItemChanged(i);
                break;
            }
        }
        FileCsBtnBean bean = mData.get(position);
        bean.setChoice(true);
        notifyItemChanged(position);
    }



    public static class NormalHolder extends RecyclerView.ViewHolder{
        public TextView mTV;
        public RelativeLayout layout;
        public RoundImageView roundImageView;
        public NiceImageView bgImage;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            mTV = itemView.findViewById(R.id.item_tv);
            layout = itemView.findViewById(R.id.item_frame);
            bgImage = itemView.findViewById(R.id.item_bg);
            roundImageView = itemView.findViewById(R.id.item_image);
        }
    }



    public void setChangeImageOnClickListener(ChangeImageOnClickListener changeListener){
        changeImageListener = changeListener;
    }


    public interface ChangeImageOnClickListener{
        void onChangeImage(FileCsBtnBean bean);
    }

}
