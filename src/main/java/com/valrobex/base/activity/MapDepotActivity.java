/*
 * Opens the system picker as soon as it starts and shows no screen of its own. onActivityResult
 * gathers the file paths of the chosen images, then either returns them to the caller or stores
 * them as the shared multi-page list and opens the images-to-PDF screen. Every path ends in
 * finish().
 */
package com.valrobex.base.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.ClassConstant;
import com.valrobex.base.util.ImagePathTool;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.util.ArrayList;

/**
 * Picks pictures from the phone's gallery. With the "backChoiceKey" extra the chosen paths go
 * back to the caller under that key with result 454; without it they become the shared page
 * list (multi-page) and go on to images-to-PDF, with the PDF tool named in PDF_TOOL_KEY.
 */
public class MapDepotActivity extends Activity {
    public static final int RESULT_CHOICE = 454;
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the user pick several images, if the
        // picker app offers multiple selection.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data just closes the screen, leaving the result as
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Several picks arrive as ClipData, one item each; a single pick may come only through
        // getData, which is handled below.
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            paths.add(ImagePathTool.getPath(this, clip.getItemAt(i).getUri()));
        }
        if (clip == null) {
            paths.add(ImagePathTool.getPath(this, data.getData()));
        }
        paths.remove(null);
        if (getIntent().hasExtra("backChoiceKey")) {
            setResult(RESULT_CHOICE, new Intent().putStringArrayListExtra("backChoiceKey", paths));
        } else if (!paths.isEmpty() && ClassConstant.INSTANCE.getImageToPDFActivity() != null) {
            NewBaseApplication.setMoreImagePathList(paths);
            // Setting DuoZhangTake makes later screens, such as the crop screen, read the shared
            // list rather than ImagePath.
            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
            // A PDF tool asked for on the way in opens there at once.
            startActivity(new Intent(this, ClassConstant.INSTANCE.getImageToPDFActivity())
                    .putExtra("PDF_TOOL_KEY", getIntent().getStringExtra("PDF_TOOL_KEY")));
        }
        finish();
    }
}
