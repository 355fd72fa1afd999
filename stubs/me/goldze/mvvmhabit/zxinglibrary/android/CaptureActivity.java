/*
 * Stand-in for MVVMHabit's zxing scan screen (not served). The camera is the device and gives no
 * frames here, so the screen asks the gallery for the picture of the code and decodes it with the
 * served zxing core: QR codes, and bar codes when the config allows them. A code found comes back
 * as RESULT_OK with the "codedContent" extra; none found says so and comes back cancelled.
 */
package me.goldze.mvvmhabit.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import me.goldze.mvvmhabit.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String content = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                content = decode(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                content = null;
            }
            if (content == null) {
                Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            }
        }
        if (content != null) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
        }
        finish();
    }

    private String decode(Bitmap bitmap) throws NotFoundException {
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (config != null && !config.isDecodeBarCode()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
    }
}
