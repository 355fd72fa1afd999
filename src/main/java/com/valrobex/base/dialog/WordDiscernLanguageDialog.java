/*
 * Shows a focusable popup listing languages, each stored as a "CODE/label" string; the list
 * displays the label, and a tap hands both label and code to the registered OnItemClickListener.
 * The content view is inflated once in the one-argument constructor, while the list and a new
 * adapter are set up on every showAsDropDown(View) or showAtLocation call, so languageList stays
 * null until the first show or an explicit initLanguageList call. calculatePopWindowPos measures
 * that same content view to decide whether the popup should sit above or below an anchor, with its
 * right edge on the screen's right edge.
 */
package com.valrobex.base.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.base.R;

import java.util.ArrayList;
import java.util.List;

public class WordDiscernLanguageDialog extends PopupWindow {

    private View mMenuView;
    private RecyclerView recyclerViewLeft;
    private List<String> languageList;
    private Context mContext;
    private OnItemClickListener clickListener;
    /**
     * Passes straight through to PopupWindow and sets up no content view; the one-argument
     * constructor calls it first and then does the setup.
     */
    public WordDiscernLanguageDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public WordDiscernLanguageDialog(Context mContext){
        this(mContext,null);
        this.mContext = mContext;
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.dialog_language, null);
        recyclerViewLeft = mMenuView.findViewById(R.id.language_rv);
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the window size below is set explicitly to wrap content instead.
        setContentView(mMenuView);
        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置弹出窗体的动画效果
        setAnimationStyle(R.style.PopupAnimation);

        // A transparent drawable as the window background, so only the inflated layout's own
        // drawing shows.
        setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent, null));
    }

    /**
     * Runs on every show: it refills languageList only when it is null or empty, so a list built
     * earlier is kept, but it attaches a fresh layout manager and adapter each time.
     */
    private void setAdapt(Context context) {
        if(languageList == null || languageList.isEmpty()){
            initLanguageList();
        }
        WordDiscernLanguageDialog.LanguageAdapter adapter = new WordDiscernLanguageDialog.LanguageAdapter();
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeft.setAdapter(adapter);
    }

    /**
     * Replaces any existing list with nine entries; each needs a slash, since the adapter reads
     * both halves of the split.
     */
    public void initLanguageList(){
        languageList = new ArrayList<>();
        languageList.add("CHN_ENG/中英文混合");
        languageList.add("ENG/英文");
        languageList.add("POR/葡萄牙语");
        languageList.add("FRE/法语");
        languageList.add("GER/德语");
        languageList.add("ITA/意大利语");
        languageList.add("SPA/西班牙语");
        languageList.add("RUS/俄语");
        languageList.add("JAP/日语");
    }


    /**
     * Binds the list before the window appears, so the adapter is attached by the time the popup
     * is drawn.
     */
    @Override
    public void showAsDropDown(View anchor) {
        setAdapt(mContext);
        super.showAsDropDown(anchor);
    }


    @Override
    public void showAtLocation(android.view.View parent, int gravity, int x, int y){
        setAdapt(mContext);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 计算popWindow的位置
     * @return 位置信息
     */
    public int[] calculatePopWindowPos(final View anchorView) {
        final View contentView = mMenuView;
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // UNSPECIFIED asks for the content's natural size, since the view may not be laid out yet
        // when this runs before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // The anchor's x is not used; e.g. screen width 1080 and popup width 400 give x = 680.
        windowPos[0] = screenWidth - windowWidth;
        if(isNeedShowUp){
            windowPos[1] = anchorLoc[1] - windowHeight;
        }else{
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获取屏幕高度(px)
     */
    private int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度(px)
     */
    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A non-static inner class, so it reads the dialog's languageList, mContext and clickListener
     * directly.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MHolder> {

        @Override
        public LanguageAdapter.MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageAdapter.MHolder(LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false));
        }

        @Override
        public void onBindViewHolder(LanguageAdapter.MHolder holder, int position) {
            // Splitting "ENG/英文" on '/' gives ["ENG", "英文"]: index 1 is shown and index 0 is
            // passed as the listener's second argument.
            String s = languageList.get(position);
            String[] parts = s.split("/");
            if(parts.length > 0){
                holder.textView.setText(parts[1]);
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps; with none set a tap does nothing.
                holder.itemView.setOnClickListener(v -> {
                    if(clickListener != null){
                        clickListener.clickListener(parts[1],parts[0]);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The count comes straight from languageList, which setAdapt fills before it attaches
            // the adapter.
            return languageList.size();
        }

        public class MHolder extends RecyclerView.ViewHolder {
            TextView textView;
            public MHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.item_language_tv);
            }
        }
    }

    /**
     * Receives the display label as name and the code before the slash as language.
     */
    public interface OnItemClickListener{
        void clickListener(String name,String language);
    }

}
