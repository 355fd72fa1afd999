/*
 * Handles the confirm click on a color picker screen: when the picker reports a current color, it
 * sends that color back as the activity result and closes the screen; otherwise it shows a toast
 * and the screen stays open.
 */
package app.scan.listener;

import android.content.Intent;
import android.view.View;

import com.cx.tool.activity.ColorPickerActivity;
import com.cx.tool.databinding.ActivityColorPackerBinding;

public final class ColorPickerConfirmListener implements android.view.View.OnClickListener {
	public final ActivityColorPackerBinding binding;
	public final ColorPickerActivity activity;

	@Override
	public final void onClick(View view) {
		String nowColor = binding.colorPicker.getNowColor();
		if (nowColor != null) {
			Intent intent = new Intent();
			// The color string goes back under the extra key colorPickerKey, with result code 2.
			intent.putExtra("colorPickerKey", nowColor);
			activity.setResult(2, intent);
			activity.finish();
			return;
		}
		app.file.helper.ToastUtil.show(binding, "获取失败");
	}

	public ColorPickerConfirmListener(ActivityColorPackerBinding activityColorPackerBinding, ColorPickerActivity colorPickerActivity) {
		this.binding = activityColorPackerBinding;
		this.activity = colorPickerActivity;
	}
}
