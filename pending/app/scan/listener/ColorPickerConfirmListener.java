package app.scan.listener;

import android.content.Intent;
import android.view.View;

import com.cx.tool.activity.ColorPickerActivity;
import com.cx.tool.databinding.ActivityColorPackerBinding;

/**
 * On confirm, the picked color string goes back to the caller under "colorPickerKey" with result
 * code 2, not RESULT_OK.
 */
public final class ColorPickerConfirmListener implements android.view.View.OnClickListener {
	public final ActivityColorPackerBinding binding;
	public final ColorPickerActivity activity;

	@Override
	public final void onClick(View view) {
		ActivityColorPackerBinding activityColorPackerBinding = this.binding;
		ColorPickerActivity colorPickerActivity = this.activity;
		int requestCode = ColorPickerActivity.requestCode;
		String nowColor = activityColorPackerBinding.colorPicker.getNowColor();
		if (nowColor != null) {
			Intent intent = new Intent();
			intent.putExtra("colorPickerKey", nowColor);
			colorPickerActivity.setResult(2, intent);
			colorPickerActivity.finish();
			return;
		}
		// When the picker has no color, the screen stays open and a toast is shown.
		app.file.helper.ToastUtil.show(activityColorPackerBinding, "获取失败");
	}

	public ColorPickerConfirmListener(ActivityColorPackerBinding activityColorPackerBinding, ColorPickerActivity colorPickerActivity) {
		this.binding = activityColorPackerBinding;
		this.activity = colorPickerActivity;
	}
}
