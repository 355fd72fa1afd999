/*
 * Shows the outcome of one scan: it takes a title, an image path and text from the launching
 * intent, decodes the image off the main thread and hands it to mHandler for display, and, for two
 * of the title values, sends the image to RecognizeService and shows the returned words. Two tabs
 * switch between the picture panel and the text panel. Button clicks copy, translate, export or
 * restyle the current image and text. Those actions read the content field, which a successful OCR
 * result overwrites, so once a result arrives they work on the recognized words.
 */
package com.valrobex.androidscanner.moudle.scan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.sanren.androidsaomiaoyi.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.CacheManager;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.databinding.ActivityScanResultBinding;
import com.valrobex.androidscanner.fromwjm.util.PrintType;
import com.valrobex.androidscanner.fromwjm.widget.ExportPopup;
import com.valrobex.androidscanner.logic.db.CommonDaoUtils;
import com.valrobex.androidscanner.logic.db.DaoUtilsStore;
import com.valrobex.androidscanner.moudle.ocr.RecognizeService;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.utils.JsonEasy;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 *
 * 识别结果
 */
public class ScanResultActivity extends BaseActivity<ActivityScanResultBinding, OcrDataVM> implements View.OnClickListener {

    /**
     * Intent extras read in initData. title selects the recognition path in initViewObservable,
     * and content is replaced by the recognized text when OCR succeeds.
     */
    String title;
    String filePath;
    String content;
    private CommonDaoUtils<FileBean> fileBeanCommonDaoUtils;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Full-size decode of filePath, shown by default and by old_tv; mBitmap holds a
     * black-and-white conversion of a second decode and is shown by black_tv. Both stay null until
     * the background decode in initData finishes, and stay null for good when no path was given,
     * so those buttons then load nothing.
     */
    private Bitmap mSrcBitmap;
    private Bitmap mBitmap;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * activity; the decode thread posts what = 1 here so that Glide is called from that thread and
     * not from the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mSrcBitmap != null) {
                        //处理加载一张静态图
                        Glide.with(binding.scanPicIv.getContext())
                                .load(mSrcBitmap)
                                .into(binding.scanPicIv);//实现图片加载
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ExportPopup mExportPopup;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return com.valrobex.androidscanner.R.layout.activity_scan_result;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    /**
     * 创建的viewModel对象 指定了 OcrDataVM
     * 所有通过与viewModel相关的viewModel对象都对应这里
     *
     * @return
     */
    @Override
    public OcrDataVM initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel，这样ViewModel也能持有参数
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(OcrDataVM.class);
    }

    @Override
    public void initData() {
        super.initData();
        fileBeanCommonDaoUtils = DaoUtilsStore.getInstance().getFileDaoUtils();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        filePath = intent.getStringExtra("filePath");
        content = intent.getStringExtra("content");
        // Two full-size decodes run on a plain thread; the bitmaps are stored in the fields first,
        // and then message 1 asks the handler to display mSrcBitmap.
        new Thread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;//1--原图   2--改变一半大小
            if (mBitmap == null || mSrcBitmap == null) {
                //原图展示
                if (filePath != null) {
                    mSrcBitmap = BitmapFactory.decodeFile(filePath, options);
                    // The file is decoded a second time instead of reusing mSrcBitmap, and the
                    // converted result is kept apart from the original.
                    mBitmap = CacheManager.convertToBlackWhite(BitmapFactory.decodeFile(filePath, options));
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // With a path, the picture tab indicator starts selected; without one, the picture panel
        // is hidden because there is no image to show.
        if (!TextUtils.isEmpty(filePath)) {
            binding.viewSubTab1.setVisibility(View.VISIBLE);
            binding.viewSubTab2.setVisibility(View.GONE);
        } else {
            binding.picLl.setVisibility(View.GONE);
        }
        //设置切换事件
        binding.exportPicTv.setOnClickListener(this);
        binding.fanyiTv.setOnClickListener(this);
        binding.exportTv.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);
        //图像处理 黑白 彩色 夜光
        binding.oldTv.setOnClickListener(this);
        binding.nightTv.setOnClickListener(this);
        binding.blackTv.setOnClickListener(this);
        binding.colorTv.setOnClickListener(this);


        binding.backTv.setOnClickListener((view) -> {
            finish();
        });
        binding.subTab1.setOnClickListener(view -> {
            binding.picLl.setVisibility(View.VISIBLE);
            binding.textLl.setVisibility(View.GONE);
            binding.viewSubTab1.setVisibility(View.VISIBLE);
            binding.viewSubTab2.setVisibility(View.GONE);
        });
        binding.subTab2.setOnClickListener(view -> {
            //切换tab
            binding.picLl.setVisibility(View.GONE);
            binding.textLl.setVisibility(View.VISIBLE);
            binding.viewSubTab1.setVisibility(View.GONE);
            binding.viewSubTab2.setVisibility(View.VISIBLE);
        });

        //文字识别 拍照识别
        if ("拍照识字".equals(title)) {
            RecognizeService.recWebimage(this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    // An empty string is treated as a failure: a long toast is posted to the UI
                    // thread, the dialog is dismissed and the tabs are left as they were.
                    // Otherwise the text tab is selected and words_result is flattened through
                    // getWords.
                    if (!"".equals(result)) {
                        binding.viewSubTab2.setVisibility(View.VISIBLE);
                        binding.viewSubTab1.setVisibility(View.GONE);

                        binding.picLl.setVisibility(View.GONE);
                        binding.textLl.setVisibility(View.VISIBLE);


                        content = getWords(JsonEasy.getString(result, "words_result"));
                        binding.contentTv.setText(content);
                        // Only this photo branch sets the print type, so mPrintType is still null
                        // when ExportPopup opens after the other titles.
                        mPrintType = PrintType.TAKE_PICTURES;
                    } else {
                        runOnUiThread(() -> {
                            ToastUtils.showLong("无法识别");
                        });
                        dismissDialog();
                    }
                }
            });
        } else if ("文字识别".equals(title)) {
            RecognizeService.recGeneralBasic(this, filePath, new RecognizeService.ServiceListener() {
                @Override
                public void onResult(String result) {
                    if (!"".equals(result)) {
                        binding.viewSubTab2.setVisibility(View.VISIBLE);
                        binding.viewSubTab1.setVisibility(View.GONE);

                        binding.picLl.setVisibility(View.GONE);
                        binding.textLl.setVisibility(View.VISIBLE);

                        content = getWords(JsonEasy.getString(result, "words_result"));
                        binding.contentTv.setText(content);
                    } else {
                        runOnUiThread(() -> {
                            ToastUtils.showLong("无法识别");
                        });
                        dismissDialog();
                    }
                }
            });
        } else if ("二维码识别".equals(title)) {
            // No recognition call here; the text comes straight from the content extra.
            binding.contentTv.setText(content);
            binding.textLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提取识别的文字内容
     * @param result
     * @return
     */
    private String getWords(String result) {
        // result is a JSON array. Each element is read as a string, and its words field is
        // appended with no separator, so elements whose words are "ab" and "cd" give "abcd" and
        // line breaks between recognized lines are lost.
        List<String> beans = JsonEasy.toList(result, String.class);
        StringBuffer buffer = new StringBuffer();
        for (String bean : beans) {
            String words = JsonEasy.getString(bean, "words");
            buffer.append(words);
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case com.valrobex.androidscanner.R.id.export_pic_tv:
                // Saves whatever scanPicIv currently shows, including any black-and-white or light
                // change, on a worker thread; the result toast is posted back with runOnUiThread.
                new Thread(() -> {
                    boolean isSave = CacheManager.viewSaveToImage(this, binding.scanPicIv);
                    runOnUiThread(() -> {
                        ToastUtils.showShort(isSave ? "图片导出成功" : "图片导出失败");
                    });
                }).start();


                break;

            case com.valrobex.androidscanner.R.id.copy_tv:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", content));
                ToastUtils.showShort("已复制成功");

                break;
            case com.valrobex.androidscanner.R.id.fanyi_tv:
                Bundle bd = new Bundle();
                // The key content matches the extra that TranslateActivity reads in its initData.
                bd.putString("content", content);
                startActivity(TranslateActivity.class, bd);
                break;
            case com.valrobex.androidscanner.R.id.export_tv:
                // The popup gets the current text, the image view, the print type and the path.
                // Its entry animator is started before it is shown anchored to the bottom of the
                // window.
                ExportPopup popup = new ExportPopup(this, content, binding.scanPicIv, mPrintType, filePath);
                popup.mInValueAnimator.start();
                popup.showAtLocation(binding.textLl, Gravity.BOTTOM, 0, 0);
                break;
            //图像改变 黑白 彩色 夜光
            case R.id.black_tv:
                try {
                    if (mBitmap != null) {
                        Glide.with(this).load(mBitmap).into(binding.scanPicIv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.old_tv:
                // Calls changeLight with 0 and then reloads mSrcBitmap, which puts the colour
                // decode back in the view after a black_tv swap.
                CacheManager.changeLight(binding.scanPicIv, 0);
                if (mSrcBitmap != null) {
                    Glide.with(this).load(mSrcBitmap).into(binding.scanPicIv);
                }
                break;
            case R.id.night_tv:
                // Only the view's light setting changes, here with 90; the loaded bitmap stays as
                // it is.
                CacheManager.changeLight(binding.scanPicIv, 90);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //再加入View统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //在Activity销毁之前，加入View统计
        //记录Activity的页面，必须有
        //这句代码，否则统计时长会有问题
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stays null unless the photo-text OCR branch succeeds, and is passed to ExportPopup
     * unchanged.
     */
    private PrintType mPrintType;
}
