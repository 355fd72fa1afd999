/*
 * Reacts to recognition outcomes on the word recognition screen, using the current shoot mode from
 * CameraViewModel to choose which views change. Data in single-shot or handwriting mode fills the
 * result text, stops the scan animation and the presenter, and may show the result view. Errors
 * set text according to the mode, stop the presenter and show the result layout. Every data
 * callback also checks a preference flag to show a hint image once.
 */
package app.discern.card;

import android.view.View;
import android.widget.ImageView;

import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.databinding.ActivityWordDiscernBinding;
import com.valrobex.androidscanner.discern.activity.WordDiscernActivity;
import com.valrobex.androidscanner.discern.view.DetectionView;
import com.valrobex.base.viewmodel.CameraViewModel;

import app.scanner.common.Global;
import app.scanner.common.mode.ShootMode;
import app.file.helper.PrefsHelper;
import app.scanner.discern.ui.view.ResultViewCallback;

/**
 * 结果监听
 */
public final class WordDiscernViewCallback implements ResultViewCallback.Listener
{
    public final ActivityWordDiscernBinding binding;
    public final WordDiscernActivity activity;


    public WordDiscernViewCallback(ActivityWordDiscernBinding binding, WordDiscernActivity activity)
    {
        this.binding = binding;
        this.activity = activity;

    }

    @Override
    public void onData(String data)
    {
        // Only these two modes update the result views; in other modes only the hint check below
        // runs.
        if (CameraViewModel.modeLive.getValue() == ShootMode.DanZhangTake
                || CameraViewModel.modeLive.getValue() == ShootMode.ShouXieTake)
        {
            // Empty data shows the data_null string resource instead of blank text.
            if (data.length() == 0)
            {
                binding.resultText.setText(activity.getString(R.string.data_null));
            }
            else
            {
                binding.resultText.setText(data);
            }
            this.binding.resultLayout.setVisibility(View.GONE);
            DetectionView detectionView = this.binding.detectionView;
            // Removes the pending scanRunnable so the scan line stops, and sets the guideline to
            // 1.0 before the detection view is hidden.
            detectionView.scanLineView.removeCallbacks(detectionView.scanRunnable);
            detectionView.scanGuideline.setGuidelinePercent(1.0F);
            detectionView.setVisibility(View.GONE);
            if (this.activity.getPresenter().isRunning)
            {
                this.activity.getPresenter().stop();
            }

            // The result view appears only for non-empty data when skipResult is false. isSwitched
            // then flips: for example, false sets switchOnText on the label and becomes true.
            if (data.length() > 0 && !this.activity.skipResult)
            {
                ActivityWordDiscernBinding viewBinding = this.activity.getViewBinding();
                this.activity.showResultView(viewBinding);
                boolean switched;
                if (this.activity.isSwitched)
                {
                    this.activity.getViewBinding().switchText.setText(this.activity.switchOffText);
                    switched = false;
                }
                else
                {
                    this.activity.getViewBinding().switchText.setText(this.activity.switchOnText);
                    switched = true;
                }
                this.activity.isSwitched = switched;
            }
        }
        // The key's presence, not its stored value, records that the hint has been shown. commit
        // writes it synchronously before the image appears, and the posted HideImageTask runs
        // after 2000 ms.
        if (!PrefsHelper.getInstance().preferences.contains("FisrtWordDisState"))
        {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            prefsHelper.editor.putBoolean("FisrtWordDisState", true);
            prefsHelper.editor.commit();
            ImageView imageView = binding.imageView;
            // 显示 ImageView
            imageView.setVisibility(View.VISIBLE);
            Global.handler.postDelayed(new HideImageTask(imageView), 2000);
        }
    }

    @Override
    public void onError(String errorMessage)
    {
        ShootMode mode = CameraViewModel.modeLive.getValue();
        // 按拍摄模式在枚举中的顺序处理，未设置模式时不处理
        switch (mode == null ? -1 : mode.ordinal())
        {
            case 0:
                lIliii1iii.l1iiilIIl1.iI1I1ilI1i.IIil111llI.iI1I1ilI1i.iI1I1ilI1i("");
                break;
            case 1:
                binding.resultText.setText("批量文字识别失败");
                break;
            case 2:
            {

                // Mode ordinal 2 clears the text and stops the scan animation the same way onData
                // does.
                binding.resultText.setText("");
                DetectionView detectionView = binding.detectionView;
                detectionView.scanLineView.removeCallbacks(detectionView.scanRunnable);
                detectionView.scanGuideline.setGuidelinePercent(1.0F);
                detectionView.setVisibility(View.GONE);

                break;
            }

        }
        if (this.activity.getPresenter().isRunning)
        {
            this.activity.getPresenter().stop();
        }
        // The result layout becomes visible after every error, including when no mode is set.
        this.binding.resultLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResult(lIliii1iii.IliIiii1ll.IIil111llI.iI1I1ilI1i.IIil111llI.li11IIlIli_2 result)
    {
    }
}
