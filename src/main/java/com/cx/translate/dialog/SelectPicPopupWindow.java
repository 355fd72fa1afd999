/*
 * Popup holding two side-by-side language lists, one for the source language and one for the
 * target, both fed from the same LanguageBean list. The caller builds it with the Activity
 * constructor, passes data through setLanguageBeanList, then shows it. Each show rebuilds both
 * adapters so the highlighted rows follow the current from/to values kept on
 * LanguageBean.Companion. Picking a row writes that static value and forwards the row's language
 * to the HouZhiShowOrHide callback, while showing and dismissing are reported to the
 * WindowShowOrHide listener.
 */
package com.cx.translate.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.translate.R;
import com.cx.translate.adapt.LanguageAdapter;
import com.cx.translate.bean.LanguageBean;

import java.util.List;

/**
 * 语言选择Pop
 */
public class SelectPicPopupWindow extends PopupWindow {

    /**
     * Kept so the adapters can be given a layout-manager context when the popup is shown; only the
     * Activity constructor sets it.
     */
    private Context mContext;

    private final String TAG = "SelectPicPopupWindow";
    private RecyclerView recyclerViewLeft, recyclerViewRight;
    private List<LanguageBean> languageBeanList;
    /**
     * Told before every show and after every dismiss, so the host can react to the popup's
     * visibility.
     */
    private WindowShowOrHide showOrHide;
    /**
     * Optional: row picks are forwarded only when this is non-null.
     */
    private HouZhiShowOrHide houZhiShowOrHide;
    private LinearLayout languageContentFrame;


    public SelectPicPopupWindow(Activity context, WindowShowOrHide showOrHide) {
        super(context);
        this.mContext = context;
        this.showOrHide = showOrHide;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_language_choice, null);

        languageContentFrame = view.findViewById(R.id.language_content_frame);
        recyclerViewLeft = view.findViewById(R.id.leftLanguageRecyclerView);
        recyclerViewRight = view.findViewById(R.id.rightLanguageRecyclerView);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so touches on the list rows and the back key go to the popup rather than the
        // activity beneath.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));

        Log.d(TAG, "SelectPicPopupWindow: 初始化成功");
    }


    public SelectPicPopupWindow(Context mContext, AttributeSet attrs, int thrmeResId) {
        super(mContext, attrs, thrmeResId);
    }

    public SelectPicPopupWindow(Context context) {
        this(context, null);
    }


    public SelectPicPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.NoBackGroundDialog);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d("dismiss", "dismiss: ");
        // Runs after the window has closed, so the listener sees the popup as hidden.
        showOrHide.windowHide();
    }

    private void setAdapt(Context context) {

        // With no data nothing is bound, but the popup still opens, showing the adapters from an
        // earlier show or none on the first one.
        if (languageBeanList == null || languageBeanList.isEmpty()) {
            Log.e(TAG, "SelectPicPopupWindow: 初始化失败  22 ");
            return;
        }

        String currentFromLanguage = LanguageBean.Companion.getCurrentFromLanguage();
        // Both adapters share one list object and differ only in which languageSort they mark as
        // current.
        LanguageAdapter leftLanguageAdapter = new LanguageAdapter(languageBeanList, currentFromLanguage);
        leftLanguageAdapter.setCallBack(new LeftOnCheck());
        recyclerViewLeft.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewLeft.setAdapter(leftLanguageAdapter);

        String currentToLanguage = LanguageBean.Companion.getCurrentToLanguage();
        LanguageAdapter rightLanguageAdapter = new LanguageAdapter(languageBeanList, currentToLanguage);
        rightLanguageAdapter.setCallBack(new RightOnCheck());
        recyclerViewRight.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRight.setAdapter(rightLanguageAdapter);
        Log.d(TAG, "SelectPicPopupWindow: 初始化成功  22 ");


    }

    /**
     * Must be called before showing, since the adapters are built at show time from this list; the
     * list needs at least one entry because the first one is read for the log line.
     */
    public void setLanguageBeanList(List<LanguageBean> languageBeanList) {
        this.languageBeanList = languageBeanList;
        Log.d(TAG, "SelectPicPopupWindow: 放置数据  33" + languageBeanList.get(0).getLanguage());
    }

    public void setHouZhiLanguageCallBack(HouZhiShowOrHide houZhiShowOrHide) {
        this.houZhiShowOrHide = houZhiShowOrHide;
    }

    /**
     * true gives a half-transparent dark backdrop (alpha 0x80), false a plain white one.
     */
    public void setContentColor(boolean isBack) {
        if (isBack) {
            languageContentFrame.setBackgroundColor(Color.parseColor("#80333333"));
        } else {
            languageContentFrame.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {

        // Adapters are rebuilt on every show, so a choice stored in LanguageBean.Companion last
        // time is highlighted again.
        setAdapt(mContext);
        // The listener hears windowShow before the window actually appears.
        showOrHide.windowShow();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setAdapt(mContext);
        showOrHide.windowShow();
        Log.d(TAG, "SelectPicPopupWindow: 初始化成功  33");
        super.showAtLocation(parent, gravity, x, y);
    }

    private void setting(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            int height = screenHeight - (visibleFrame.bottom);
            setHeight(height);
        }
    }


    /**
     * Visibility listener: windowShow fires from both show methods, windowHide from dismiss.
     */
    public interface WindowShowOrHide {
        void windowShow();

        void windowHide();
    }

    /**
     * Receives the language value of a row picked in the left (source) or right (target) list.
     */
    public interface HouZhiShowOrHide {
        void windowShowLeft(String languageSort);

        void windowShowRight(String languageSort);
    }


    /**
     * Handles a pick in the left list: the languageSort code becomes the current source language,
     * while the plain language value goes to the callback.
     */
    public class LeftOnCheck implements LanguageAdapter.CallBack {

        @Override
        public void callBack(String language, String languageSort) {
            Log.d(TAG, "country: " + language + "\tlanguage：" + languageSort);
            LanguageBean.Companion.setCurrentFromLanguage(languageSort);
            if (houZhiShowOrHide != null) {
                houZhiShowOrHide.windowShowLeft(language);
            }
        }
    }

    public class RightOnCheck implements LanguageAdapter.CallBack {

        @Override
        public void callBack(String language, String languageSort) {
            // Same as LeftOnCheck but for the target language, and without logging.
            LanguageBean.Companion.setCurrentToLanguage(languageSort);
            if (houZhiShowOrHide != null) {
                houZhiShowOrHide.windowShowRight(language);
            }
        }
    }


}
