/*
 * Runnable that hides the word recognition activity's prompt view and resets the presenter's text
 * field; it changes views, so it must run on the main thread.
 */
package app.discern.card;

import com.valrobex.androidscanner.discern.activity.WordDiscernActivity;

public final class ClearPromptTask implements Runnable
{
    public final WordDiscernActivity activity;

    public ClearPromptTask(WordDiscernActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.getBinding().setVisible(activity.promptText, false);
        activity.getPresenter().text = "";
    }
}
