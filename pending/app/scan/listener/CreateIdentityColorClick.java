/*
 * Click handler on the ID photo screen that paints the preview image's background with the second
 * entry of the activity's colorBg list.
 */
package app.scan.listener;

import android.view.View;
import android.widget.ImageView;

import com.cx.tool.activity.CreateIndentPhotoActivity;
import com.cx.tool.databinding.ActivityCreateIdentificationBinding;

/**
 * 简述: 在创建身份证件底色页面，点击后设置第二种底色
 */
public final class CreateIdentityColorClick implements View.OnClickListener {
    public final ActivityCreateIdentificationBinding binding;
    public final CreateIndentPhotoActivity activity;

    public CreateIdentityColorClick(
            ActivityCreateIdentificationBinding binding, CreateIndentPhotoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ImageView preview = this.binding.previewImage;
        // Index 1 is the second color, so colorBg needs at least two entries. Each value must be a
        // Number, which is turned into an int color.
        Object color = this.activity.colorBg.get(1);
        preview.setBackgroundColor(((Number) color).intValue());
    }
}
