/*
 * Runs as a no-argument Kotlin function once a photo bitmap has been placed in a shared reference.
 * With no bitmap it shows a dialog and finishes the activity. Otherwise it turns the activity's
 * photo size text into a pixel width and height and loads the bitmap into the identification view
 * at that size. It returns Unit in every case.
 */
package app.scan.listener;

import android.graphics.Bitmap;

import app.common.helper.ManifestUtils;
import app.scan.model.PhotoInfo;
import com.cx.tool.activity.CreateIndentPhotoActivity;
import com.cx.tool.databinding.ActivityCreateIdentificationBinding;
import com.cx.tool.view.IdentificationView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class IdentificationPhotoAction extends Lambda implements Function0 {
    public final Ref.ObjectRef<Bitmap> bitmapRef;
    public final CreateIndentPhotoActivity activity;

    @Override
    public Object invoke() {
        if (bitmapRef.element == null) {
            ManifestUtils.showDialog(activity.getContext(), "没有检测到人物图像或头像数量大于1");
            activity.finish();
        } else {
            PhotoInfo photoInfo = CreateIndentPhotoActivity.getPhotoInfo(activity);
            if (photoInfo != null) {
                String str = photoInfo.size;
                // remove every "px" from the size text: "295x413px" becomes "295x413"
                str = str.replace("px", "");
                // Splitting "295x413" on "x" gives ["295", "413"]; a part that is not an integer
                // makes parseInt throw NumberFormatException.
                List<String> list = StringsKt.split(str, new String[]{"x"}, false, 0);
                // The 325 by 405 defaults stay when the text splits into fewer than two parts, for
                // example "295" with no x.
                int width = 325;
                int height = 405;
                if (!list.isEmpty() && list.size() > 1) {
                    width = Integer.parseInt(list.get(0));
                    height = Integer.parseInt(list.get(1));
                }
                ActivityCreateIdentificationBinding binding = activity.binding;
                IdentificationView identificationView;
                Bitmap bitmap;
                // Nothing is drawn when the binding, its view or the bitmap is null, and a null
                // photo info skips this block as well.
                if (!(binding == null || (identificationView = binding.identificationView) == null || (bitmap = bitmapRef.element) == null)) {
                    // The rectangle gets the parsed size before the bitmap is set and the view is
                    // redrawn.
                    identificationView.rect.set(0, 0, width, height);
                    identificationView.setImageBitmap(bitmap);
                    identificationView.setBackgroundColor(identificationView.backgroundColor);
                    identificationView.invalidate();
                }
            }
        }
        return Unit.INSTANCE;
    }

    public IdentificationPhotoAction(Ref.ObjectRef<Bitmap> bitmapRef, CreateIndentPhotoActivity createIndentPhotoActivity) {
        super(0);
        this.bitmapRef = bitmapRef;
        this.activity = createIndentPhotoActivity;
    }
}
