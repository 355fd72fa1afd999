/*
 * An activity that runs one counting tool. It parses the ToolBean from its Intent and hosts
 * Camera2Fragment for capture. When the fragment reports a picture, it sends it to the detection
 * path named by the tool's type. Network and decoding work runs on CameraThreadPool while a
 * loading dialog shows. The result is drawn on the UI thread as a numbered bitmap with a count,
 * and restartPreview hides it and resumes the camera.
 */
package com.valrobex.androidscanner.moudle.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.module_base.bean.EaseDLBean;
import com.example.module_base.utils.GsonUtils;
import com.ixravo.module_ruler.utils.BitmapUtils;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.main.bean.ToolBean;
import com.valrobex.androidscanner.moudle.tools.utils.Base64Utils;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.dialog.LoadingDialog;
import com.valrobex.base.fragment.Camera2Fragment;
import com.valrobex.base.util.MToastUtil;
import com.valrobex.base.util.baidu.FormOcrRequest;
import com.valrobex.base.util.camera.CameraThreadPool;

import java.net.URLEncoder;

import app.ui.camera.RetakeClickListener;
import kotlin.Unit;

/**
 * The counting tools' camera: takes a picture of the objects (the tool in bean_info_key, a
 * ToolBean as JSON), has the detection service find them, and shows them numbered with their
 * count; 重拍 goes back to the camera.
 */
public class CameraActivity extends AppCompatActivity implements Camera2Fragment.CaseListener {
    public TextView shutterButton;
    private Camera2Fragment cameraFragment;
    private ToolBean tool;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_camera);
        // The tool supplies the title, the saved file name, the detection path and the oval or
        // square marking.
        tool = GsonUtils.parseObject(getIntent().getStringExtra("bean_info_key"), ToolBean.class);
        ((TextView) findViewById(R.id.tools_camera_title)).setText(tool.getName());
        loadingDialog = new LoadingDialog(this).setTitleText("识别中...");
        cameraFragment = Camera2Fragment.newInstance();
        cameraFragment.setFileName(tool.getName());
        cameraFragment.setCaseListener(this);
        // commitNow attaches the fragment at once, so it is in place before the shutter listener
        // below can call takePicture on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.tools_camera_container, cameraFragment).commitNow();
        shutterButton = findViewById(R.id.tools_shutter);
        shutterButton.setOnClickListener(v -> cameraFragment.takePicture());
        findViewById(R.id.tools_retake).setOnClickListener(new RetakeClickListener(this));
        findViewById(R.id.tools_camera_back).setOnClickListener(v -> finish());
    }

    @Override
    public void takePictureListener() {
        // The fragment calls this once a picture is taken; the path is read from
        // NewBaseApplication.ImagePath rather than passed in by the callback.
        showResult(NewBaseApplication.ImagePath);
    }

    /** Finds the tool's objects in the picture and shows them numbered, with their count. */
    public void showResult(String path) {
        loadingDialog.show();
        CameraThreadPool.execute(() -> {
            EaseDLBean bean;
            try {
                // Base64 text can contain +, / and =, which carry meaning in a form body, so it is
                // URL-encoded before being sent as the image field.
                String image = URLEncoder.encode(Base64Utils.imageToBase64(path), "UTF-8");
                bean = GsonUtils.parseObject(FormOcrRequest.post("rpc/2.0/ai_custom/v1/detection/" + tool.getType(),
                        "image=" + image).toString(), EaseDLBean.class);
            } catch (Exception e) {
                // Any failure in encoding, posting or parsing becomes a null bean, which is
                // handled below as a failed recognition.
                bean = null;
            }
            Bitmap origin = BitmapFactory.decodeFile(path);
            // Copied into an effectively final local, because bean is assigned in both try and
            // catch and the UI lambda cannot capture it.
            EaseDLBean result = bean;
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                // The bitmap, the bean and its results list must all exist; if any is missing, the
                // retake toast shows and the result panel stays hidden.
                if (result == null || result.getResults() == null || origin == null) {
                    MToastUtil.show(this, "识别失败，请重拍");
                    return;
                }
                // The detections are drawn on the original as ovals or squares according to
                // isOval, and the count comes back with the bitmap, e.g. 12 objects set the count
                // text to 共 12 个.
                BitmapUtils.INSTANCE.getRecognitionResult(origin, result, tool.isOval(), (count, bitmap) -> {
                    ((ImageView) findViewById(R.id.tools_result_image)).setImageBitmap(bitmap);
                    ((TextView) findViewById(R.id.tools_result_count)).setText("共 " + count + " 个");
                    findViewById(R.id.tools_result).setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                });
            });
        });
    }

    /** Back to the camera for another picture. */
    public void restartPreview() {
        findViewById(R.id.tools_result).setVisibility(View.GONE);
        cameraFragment.resumeCamera();
        shutterButton.setEnabled(true);
    }
}
