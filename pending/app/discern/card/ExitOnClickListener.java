/*
 * Click listener that closes the table recognition activity by calling finish; it ignores the
 * clicked view, so any view can use it.
 */
package app.discern.card;

import android.view.View;

import com.valrobex.androidscanner.discern.activity.TableDiscernActivity;

// 点击关闭窗口
public final class ExitOnClickListener implements View.OnClickListener
{
    public final TableDiscernActivity activity;



    public ExitOnClickListener(TableDiscernActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public final void onClick(View it)
    {
        activity.finish();
    }
}
