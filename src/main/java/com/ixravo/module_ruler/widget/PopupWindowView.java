/*
 * Wraps a lazily built PopupWindow whose content is a white list of the titles. The ListView and
 * window are created on the first getValue and reused after that. A pick only reports the
 * position; the window stays up unless the listener dismisses it.
 */
package com.ixravo.module_ruler.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/** A drop-down list of titles; picking one tells the listener its position. */
public class PopupWindowView {
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public final Lazy<PopupWindow> popupWindow;

    public PopupWindowView(Context context, List<String> titles, OnItemSelectedListener listener) {
        popupWindow = LazyKt.lazy(() -> {
            ListView list = new ListView(context);
            list.setBackgroundColor(Color.WHITE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(position));
            // Focusable, so it takes key input such as back while shown.
            PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            return window;
        });
    }
}
