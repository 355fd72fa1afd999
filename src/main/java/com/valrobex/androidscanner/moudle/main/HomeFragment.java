/*
 * Builds the home screen: three grids of feature tiles whose items come from the view model's
 * LiveData lists, a four-page banner kept in step with an indicator view, a feed ad container and
 * a popup that urges the user to get VIP. A tile click goes through switchType, which checks
 * login, phone binding, VIP status and the free-use count, then through switchFunction, which asks
 * for camera and storage permission and, in its callback, dispatches on the grid and position to a
 * camera or tool screen. Camera screens started for a result come back to onActivityResult, which
 * routes the returned file path by request code to a matching result screen. onResume and onPause
 * pair analytics page tracking with starting and stopping the indicator, and EventBus registration
 * lasts from the first onResume to onDestroy.
 */
package com.valrobex.androidscanner.moudle.main;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.cx.tool.activity.IndentPhotoActivity;
import com.cx.tool.activity.PDFToolActivity;
import com.cx.translate.activity.PhotoTranslationActivity;
import com.example.module_base.adapt.MyViewAdapter;
import com.example.module_base.utils.GsonUtils;
import com.valrobex.base.util.LogUtils;
import com.example.module_base.utils.ToastUtil;
import com.example.module_base.utils.permission.PermissionUtils;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.AppViewModelFactory;
import com.valrobex.androidscanner.common.app.CacheManager;
import com.valrobex.androidscanner.common.app.MyApplication;
import com.valrobex.androidscanner.common.entity.LoginBean;
import com.valrobex.androidscanner.common.message.EventMessage;
import com.valrobex.androidscanner.common.utils.PackageUtils;
import com.valrobex.androidscanner.databinding.FragmentHomeLayoutBinding;
import com.valrobex.androidscanner.fromwjm.adapter.recycleview.HomeBottomAdapter;
import com.valrobex.androidscanner.fromwjm.adapter.recycleview.HomeMiddleAdapter;
import com.valrobex.androidscanner.fromwjm.adapter.recycleview.HomeTopAdapter;
import com.valrobex.androidscanner.fromwjm.livedata.FreeCountLiveData;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.fromwjm.widget.ExitPopup;
import com.valrobex.androidscanner.logic.utils.UserVipUtil;
import com.valrobex.androidscanner.moudle.bind_phone.BindPhoneActivity;
import com.valrobex.androidscanner.moudle.login.LoginActivity;
import com.valrobex.androidscanner.moudle.main.model.HomeVM;
import com.valrobex.androidscanner.moudle.ocr.BankScanActivity;
import com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity;
import com.valrobex.androidscanner.moudle.ocr.DriverGoActivity;
import com.valrobex.androidscanner.moudle.ocr.DriverOcrActivity;
import com.valrobex.androidscanner.moudle.ocr.FileUtil;
import com.valrobex.androidscanner.moudle.ocr.TicketOcrActivity;
import com.valrobex.androidscanner.moudle.scan.ScanResultActivity;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.valrobex.base.activity.Camera2Activity;
import com.valrobex.base.activity.MapDepotActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.constant.UMStatistics;
import com.valrobex.base.viewmodel.CameraViewModel;
import com.valrobex.module_ad.advertisement.AdType;
import com.valrobex.module_ad.advertisement.FeedHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.zxinglibrary.android.CaptureActivity;
import me.goldze.mvvmhabit.zxinglibrary.bean.ZxingConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base fragment is typed by the generated binding of fragment_home_layout and by HomeVM, which
 * is why the binding and viewModel fields used below need no lookup here.
 */
public class HomeFragment extends BaseFragment<FragmentHomeLayoutBinding, HomeVM> {

    /**
     * The top grid has four columns, the middle grid two and the bottom grid four; each adapter is
     * created in initView and filled by the observers in initViewObservable.
     */
    private HomeTopAdapter mHomeTopAdapter;
    private HomeBottomAdapter mHomeBottomAdapter;
    private HomeMiddleAdapter mHomeMiddleAdapter;
    /**
     * Created in initView with a fixed VIP title, and shown by onReceiveMsg when a matching
     * EventMessage arrives.
     */
    private ExitPopup mExitPopup;

    //    生成PDF的RequestCode
    private static final int REQUEST_CODE_TO_PDF = 666;

    /**
     * 通用文字识别参数设置
     */
    public static final int REQUEST_CODE_GENERAL_BASIC = 106;
    /**
     * takeCamera uses this code; REQUEST_CODE_GENERAL_BASIC (106) belongs to picScan, and both
     * return an "outputFilePath" extra.
     */
    public static final int REQUEST_CODE_GENERAL_WEB_IMAGE = 110;
    /**
     * 身份证识别参数设置
     */
    private static final int REQUEST_CODE_ID_CARD_PREVIEW = 119;
    /**
     * 120 is the two-sided capture started by idCard; 119 is the preview step that follows it, and
     * an OK result from the preview starts idCard again.
     */
    private static final int REQUEST_CODE_ID_CARD = 120;
    /**
     * 二维码识别参数设置
     */
    public static final int REQUEST_CODE_QRCODE = 127;
    /**
     * Bound to mFeedContainer; it loads an ad only for non-VIP users and is released in onDestroy.
     */
    private FeedHelper mFeedHelper;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_home_layout;
    }

    @Override
    public int initVariableId() {
        // Fixed binding variable id that the base class uses to attach the view model to the
        // layout.
        return 4;
    }

    @Override
    public HomeVM initViewModel() {
        // The factory is built from the application instance, so HomeVM is created through it
        // rather than through the default no-argument path.
        AppViewModelFactory factory = AppViewModelFactory.getInstance(MyApplication.getInstance());
        return ViewModelProviders.of(this, factory).get(HomeVM.class);
    }

    @Override
    protected void initView() {
        // Four spans per row, so top-grid positions 0 to 3 fill the first row and 4 to 7 the
        // second.
        GridLayoutManager topGlm = new GridLayoutManager(getActivity(), 4);
        binding.mTopContent.setLayoutManager(topGlm);
        mHomeTopAdapter = new HomeTopAdapter();
        binding.mTopContent.setAdapter(mHomeTopAdapter);

        GridLayoutManager middleGlm = new GridLayoutManager(getActivity(), 2);
        binding.mMiddleContent.setLayoutManager(middleGlm);
        mHomeMiddleAdapter = new HomeMiddleAdapter();
        binding.mMiddleContent.setAdapter(mHomeMiddleAdapter);

        GridLayoutManager bottomGlm = new GridLayoutManager(getActivity(), 4);
        binding.mBottomContent.setLayoutManager(bottomGlm);
        mHomeBottomAdapter = new HomeBottomAdapter();
        binding.mBottomContent.setAdapter(mHomeBottomAdapter);

        mExitPopup = new ExitPopup(getActivity());
        mExitPopup.setTitle("该功能需要开通VIP会员");
        binding.mainTitle.setText(PackageUtils.getAppMetaData(mContext, "APP_NAME") + "");

        mFeedHelper = new FeedHelper(getActivity(), binding.mFeedContainer);

        // The banner has four pages, one per drawable, shown in this order.
        int[] images = {
                R.mipmap.show_time_page1, R.mipmap.show_time_page2,
                R.mipmap.show_time_page3, R.mipmap.show_time_page4
        };
        SparseArray<View> vArray = new SparseArray<>();//创建集合对象
        int total = 0;
        for (int image : images) {
            ImageView image_view = new ImageView(mContext);//创建视图对象
            // Every banner page opens the VIP screen and records the same click event, whichever
            // page is showing.
            image_view.setOnClickListener((v) -> {
                startActivity(new Intent(mContext, VipActivity.class));
                UMStatistics.INSTANCE.clickStatistics("10000_banner_goto_vip");
            });
            image_view.setImageResource(image);//设置图片
            // Keys run from 0 to 3 in image order, matching the pager positions that the adapter
            // serves.
            vArray.put(total++, image_view);//集合添加视图
        }

        MyViewAdapter adapter = new MyViewAdapter(vArray);
        ViewPager viewPager = binding.homeViewPager;
        viewPager.setAdapter(adapter);
        // Only page selection matters here: the chosen index is passed to gsView so the indicator
        // follows swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.gsView.changeStep(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The reverse link: when gsView asks for a page, the pager jumps to it; returning null
        // satisfies the Kotlin Unit return type of the listener.
        binding.gsView.setChangePageListener((v) -> {
            viewPager.setCurrentItem(v);
            return null;
        });

        // VIP status is checked once, at view creation; if it later turns true, the
        // UserVipLiveData observer hides the container, but nothing shows the ad again if it turns
        // false.
        if (!UserVipUtil.INSTANCE.isVip()) {
            mFeedHelper.showAd(AdType.SCANNING_PAGE);
        }
    }

    @Override
    protected void initEvent() {
        // The popup's confirm button leads to the VIP screen and closes the popup.
        mExitPopup.getMDiySure().setOnClickListener((v) -> {
            startActivity(new Intent(mContext, VipActivity.class));
            mExitPopup.dismiss();
        });
        // Each grid passes its own constant, so position 5 means a different feature in each grid;
        // the positions follow the order of the matching list in HomeVM.
        mHomeTopAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> switchType(i, topRv));
        mHomeMiddleAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> switchType(i, midRv));
        mHomeBottomAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> switchType(i, botRv));
    }

    /**
     * Grid identifiers passed from initEvent to switchType and switchFunction; botRv equals 2,
     * which is the value the phone-binding check in switchType tests against.
     */
    static final int topRv = 0;
    static final int midRv = 1;
    static final int botRv = 2;

    /**
     * Gatekeeper for every tile click; it decides whether to run the feature, redirect the user,
     * or send them to the VIP screen. Example: a non-VIP user with a stored login and a count of 2
     * taps a middle tile; the feature runs and useCount is called, and at a count of 0 the same
     * tap opens VipActivity.
     */
    private void switchType(int position, int type) {
        // The stored login is a JSON string under "loginBean" in the "login" preferences; when
        // parsing yields null, the user is handled as having no stored login.
        String spData = SPUtils.getInstance("login").getString("loginBean");
        LoginBean loginBean = GsonUtils.parseObject(spData, LoginBean.class);
        // Read once before any branch, so every check below uses the same value.
        int count = viewModel.getCount();
        //此功能需要登录并绑定手机号
        if (type == 2 && position == 5
                && (!UserVipUtil.INSTANCE.isLogin() || UserVipUtil.INSTANCE.needShowBindPhone())) {
            //判断是否需要绑定手机号
            if (UserVipUtil.INSTANCE.needShowBindPhone()) {
                // Phone binding is checked before login, so a user who needs binding is sent to
                // BindPhoneActivity even if the login check would also fail; either way the method
                // returns without touching the free count.
                startActivity(new Intent(requireContext(), BindPhoneActivity.class));
                ToastUtil.showToast("请先绑定手机再使用");
            } else if (!UserVipUtil.INSTANCE.isLogin()) {
                startActivity(new Intent(requireContext(), LoginActivity.class));
                ToastUtil.showToast("请先登录手机账号再使用");
            }
            return;
        }

        // Without a stored login bean VIP status is not consulted at all: only the free count
        // decides.
        if (loginBean == null) {

            // useCount runs after switchFunction returns, so with a count of 1 the feature is
            // dispatched and the next tap finds a count of 0 and opens VipActivity.
            if (count > 0) {
                switchFunction(position, type);
                viewModel.useCount();
            } else {
                startActivity(VipActivity.class);
            }
            return;
        }

        // With a stored login, VIP users skip the count entirely and never call useCount.
        if (UserVipUtil.INSTANCE.isVip()) {
            switchFunction(position, type);
        } else {
            if (count > 0) {
                switchFunction(position, type);
                viewModel.useCount();
            } else {
                startActivity(VipActivity.class);
            }
        }
    }

    /**
     * Opens the shared Camera2Activity; the string tells it which mode to use, and several tiles
     * also set CameraViewModel's take state first so the same label can behave differently.
     */
    private void goActivity(String useCamera) {
        Intent intent = new Intent(getActivity(), Camera2Activity.class);
        intent.putExtra("UseCamera", useCamera);
        startActivity(intent);
    }

    /**
     * 1:驾照 2.行驶证 3.银行卡 4.身份证
     *
     * @param localLoad 证件类型
     */
    private void goActivity(int localLoad) {
        // Opens the card camera with a numeric card type as listed above; the middle grid passes 1
        // to 4 for its first four tiles and the top grid's position 5 also passes 4.
        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        intent.putExtra("localLoad", localLoad);
        startActivity(intent);
    }

    /**
     * Runs a feature only through the permission callback: the dispatch below lives inside the
     * Function0 that askPermission receives.
     */
    private void switchFunction(int position, int type) {

        // Both permissions are requested together for every feature, including ones that do not
        // open a camera, such as translation or the PDF tools.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.CAMERA);


        Function0<Unit> unitFunction0 = new Function0<Unit>() {

            @Override
            public Unit invoke() {
                CacheManager cacheManager = new CacheManager();
                // Each branch records an analytics event before launching; a position outside a
                // grid's cases does nothing and the callback still returns normally.
                if (type == topRv) {
                    switch (position) {
                        case 0:
                            UMStatistics.INSTANCE.clickStatistics("10001_file_photograph");
                            // Top position 0 and position 3 open Camera2Activity with the same
                            // "文件扫描" label; only the take state set here, DanZhangTake versus
                            // DuoZhangTake, tells them apart.
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
                            goActivity("文件扫描");
                            LogUtils.d("文件拍照");
                            break;
                        case 1:
                            UMStatistics.INSTANCE.clickStatistics("10002_photograph_literacy");
                            // The result is shown under the title "拍照识字"; picScan's under
                            // "文字识别".
                            takeCamera();
                            break;
                        case 2:
                            UMStatistics.INSTANCE.clickStatistics("10003_image_recognition");
                            picScan();
                            break;
                        case 3:
                            UMStatistics.INSTANCE.clickStatistics("10004_scanner");
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
                            goActivity("文件扫描");
                            break;
                        case 4:
                            UMStatistics.INSTANCE.clickStatistics("10005_table_recognition");
                            goActivity("表格识别");
                            LogUtils.d("表格识别");
                            break;
                        case 5:
                            UMStatistics.INSTANCE.clickStatistics("10006_id_card_printing");
                            goActivity(4);
                            break;
                        case 6:
                            UMStatistics.INSTANCE.clickStatistics("10007_literal_translation");
                            startActivity(TranslateActivity.class);
                            break;
                        case 7:
                            UMStatistics.INSTANCE.clickStatistics("10008_qr_code");
                            qrCodeScan();
                            break;
                    }
                } else if (type == midRv) {
                    // Positions 0 to 3 open the card camera with types 1 to 4; positions 4 and 5
                    // start the general camera for a result whose file path is routed by
                    // onActivityResult.
                    switch (position) {
                        case 0:
                            UMStatistics.INSTANCE.clickStatistics("10009_drivers_license");
                            goActivity(1);
                            break;
                        case 1:
                            UMStatistics.INSTANCE.clickStatistics("10010_driving_license");
                            goActivity(2);
                            break;
                        case 2:
                            UMStatistics.INSTANCE.clickStatistics("10011_bank_card");
                            goActivity(3);
                            break;
                        case 3:
                            UMStatistics.INSTANCE.clickStatistics("10012_id_card_scanning");
                            goActivity(4);
                            break;
                        case 4:
                            UMStatistics.INSTANCE.clickStatistics("10013_general_notes_scanning");
                            toTicketOcr();
                            break;
                        case 5:
                            UMStatistics.INSTANCE.clickStatistics("10014_business_license");
                            toCompanyTicketOcr();
                            break;
                    }
                } else if (type == botRv) {
                    // Positions 6 and 8 both open Camera2Activity as "文字识别"; the take state set
                    // beforehand, ShouXieTake or DuoZhangTake, is what separates handwriting from
                    // batch recognition.
                    switch (position) {
                        case 0:
                            UMStatistics.INSTANCE.clickStatistics("10015_batch_scan");
                            goActivity("批量文件扫描");
                            LogUtils.d("批量扫描");
                            break;
                        case 1:
                            UMStatistics.INSTANCE.clickStatistics("10016_picture_to_pdf");
                            startActivity(new Intent(getActivity(), MapDepotActivity.class));
                            LogUtils.d("图片转PDF");
                            break;
                        case 2:
                            UMStatistics.INSTANCE.clickStatistics("10017_id_photo");
                            startActivity(new Intent(getActivity(), IndentPhotoActivity.class));
                            LogUtils.d("证件照");
                            break;
                        case 3:
                            UMStatistics.INSTANCE.clickStatistics("10018_picture_to_word");
                            goActivity("图片转Word");
                            LogUtils.d("图片转Word");
                            break;
                        case 4:
                            UMStatistics.INSTANCE.clickStatistics("10019_pdf_tools");
                            startActivity(new Intent(getActivity(), PDFToolActivity.class));
                            LogUtils.d("PDF工具");
                            break;
                        case 5:
                            UMStatistics.INSTANCE.clickStatistics("10020_old_photo_repair");
                            goActivity("老照片修复");
                            LogUtils.d("老照片修复");
                            break;
                        case 6:
                            UMStatistics.INSTANCE.clickStatistics("10021_handwriting_recognition");
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.ShouXieTake);
                            goActivity("文字识别");
                            LogUtils.d("手写识别");
                            break;
                        case 7:
                            UMStatistics.INSTANCE.clickStatistics("10022_photo_translation");
                            startActivity(new Intent(getActivity(), PhotoTranslationActivity.class));
                            LogUtils.d("拍照翻译");
                            break;
                        case 8:
                            UMStatistics.INSTANCE.clickStatistics("10023_batch_identification");
                            CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
                            goActivity("文字识别");
                            LogUtils.d("批量识别");
                            break;
                    }
                }
                // Returning null is how a Java implementation of the Kotlin Function0<Unit> ends.
                return null;
            }
        };
        // The prompt text is shown when asking for permission, and unitFunction0 is the callback
        // that performs the dispatch above.
        PermissionUtils.INSTANCE.askPermission(requireContext(), "相机和储存权限是拍摄图片和保存图片的必要权限是否开启", permissionList, unitFunction0);
    }

    @Override
    public void initViewObservable() {
        // Sets the title from the app name, replacing the metadata-based text set in initView if
        // that ran earlier.
        binding.mainTitle.setText(PackageUtils.getAppName(requireContext()));
        // Each grid shows whatever list its LiveData last emitted, observed with the fragment as
        // lifecycle owner.
        viewModel.getTopList().observe(this, data -> mHomeTopAdapter.setList(data));
        viewModel.getBottomList().observe(this, data -> mHomeBottomAdapter.setList(data));
        viewModel.getMiddleList().observe(this, data -> mHomeMiddleAdapter.setList(data));

        // The label shows the emitted count for non-VIP users and "unlimited" text for VIP users,
        // checking VIP status at each emission.
        FreeCountLiveData.INSTANCE.observe(this, (freeCount) -> {
            if (UserVipUtil.INSTANCE.isVip()) {
                binding.mainCount.setText("剩余免费使用次数：无限");
            } else {
                binding.mainCount.setText("剩余免费使用次数：" + freeCount);
            }
        });
        // Only a true value changes the view; false leaves the feed container as it was.
        UserVipLiveData.INSTANCE.observe(this, isVip -> {
            if (isVip) {
                binding.mFeedContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches a request code with RESULT_OK; a cancelled or failed result falls
        // through every branch and nothing is started.
        super.onActivityResult(requestCode, resultCode, data);
        // The QR scanner returns its decoded text as "codedContent"; it is passed on under the
        // title "二维码识别".
        if (requestCode == REQUEST_CODE_QRCODE & resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Bundle bundle = new Bundle();
                bundle.putString("title", "二维码识别");
                bundle.putString("content", content);
                startActivity(CodeResultActivity.class, bundle);
            }
        } else if (requestCode == REQUEST_CODE_GENERAL_BASIC & resultCode == Activity.RESULT_OK) {
            // picScan's result: the captured image path goes to ScanResultActivity with the title
            // "文字识别".
            String filePath = data.getStringExtra("outputFilePath");
            Bundle bundle = new Bundle();
            bundle.putString("title", "文字识别");
            bundle.putString("filePath", filePath);
            startActivity(ScanResultActivity.class, bundle);
        } else if (requestCode == REQUEST_CODE_GENERAL_WEB_IMAGE && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Bundle bundle = new Bundle();
            bundle.putString("title", "拍照识字");
            bundle.putString("filePath", filePath);
            startActivity(ScanResultActivity.class, bundle);
        } else if (requestCode == REQUEST_CODE_ID_CARD & resultCode == RESULT_OK) {
            // The two-sided capture returns both paths, which go to PictureActivity as "front" and
            // "verso" for preview.
            String frontFilePath= data.getStringExtra("front_file_path");
            String versoFilePath= data.getStringExtra("verso_file_path");
            startActivityForResult(new Intent(getActivity(), PictureActivity.class)
                    .putExtra("front",frontFilePath)
                    .putExtra("verso",versoFilePath), REQUEST_CODE_ID_CARD_PREVIEW);
        } else if (requestCode == REQUEST_CODE_ID_CARD_PREVIEW && resultCode == RESULT_OK) {
            // Confirming the preview calls idCard, which starts the two-sided capture again with
            // the same file paths.
            idCard();
        } else if (requestCode == REQUEST_CODE_TO_PDF & resultCode == RESULT_OK) {
            // Result of toPdf: the image path goes to ToPdfActivity.
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), ToPdfActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 121 & resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), DriverGoActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 142 & resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), DriverOcrActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 111 & resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), BankScanActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 124 & resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), TicketOcrActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        } else if (requestCode == 123 & resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("outputFilePath");
            Intent intent = new Intent(getActivity(), CompanyTicketOcrActivity.class);
            intent.putExtra("filePath", filePath);
            startActivity(intent);
        }
    }

    /**
     * 行驶证拍照
     */
    private void toDriverGo() {
        // Each of the launchers below starts the same camera activity with a save path from
        // FileUtil and a content type, and they differ only in that type and the request code used
        // to route the result.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 121);
    }

    /**
     * 驾驶证拍照
     */
    private void toDriverOcr() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 142);
    }

    /**
     * 银行卡拍照
     */
    private void toBankScan() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "bankCard");
        // The only launcher that asks for the "bankCard" content type; the others use "general".
        startActivityForResult(intent, 111);
    }

    /**
     * 通用票据拍照
     */
    private void toTicketOcr() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 124);
    }

    /**
     * 营业执照拍照
     */
    private void toCompanyTicketOcr() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, 123);
    }

    /**
     * 图片转PDF
     */
    private void toPdf() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_TO_PDF);
    }

    // 拍照识字
    private void takeCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_GENERAL_WEB_IMAGE);
    }

    // 图片识别
    private void picScan() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC);
    }

    // 证件打印
    private void idCard() {
        // Both sides are stored under the same directory with fixed names, for example
        // SD_IMAGE_DIR + "/front.jpg" and SD_IMAGE_DIR + "/verso.jpg", so each capture overwrites
        // the previous pair.
        String SD_IMAGE_DIR = CacheManager.SD_IMAGE_DIR;
        String front_file_path = SD_IMAGE_DIR + File.separator + "front" + ".jpg";
        String verso_file_path = SD_IMAGE_DIR + File.separator + "verso" + ".jpg";
        // The "isPrint" flag is passed to the camera together with both paths, and the result
        // comes back under REQUEST_CODE_ID_CARD.
        startActivityForResult(new Intent(getActivity(), CameraActivity.class)
                .putExtra("front_file_path", front_file_path)
                .putExtra("verso_file_path", verso_file_path)
                .putExtra("contentType", "general")
                .putExtra("isPrint", true), REQUEST_CODE_ID_CARD);
    }

    private void qrCodeScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanner reads its settings from the "zxingConfig" extra: no beep, barcodes enabled,
        // accent-colored frame, corners and scan line, and decoding limited to the scan frame.
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(false);//是否播放扫描声音
        config.setDecodeBarCode(true);//是否扫描条形码
        config.setReactColor(R.color.colorAccent);//设置扫描框四个角的颜色
        config.setFrameLineColor(R.color.colorAccent);//设置扫描框边框颜色
        config.setScanLineColor(R.color.colorAccent);//设置扫描线的颜色
        config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
        intent.putExtra("zxingConfig", config);

        // The decoded text comes back through onActivityResult under REQUEST_CODE_QRCODE.
        startActivityForResult(intent, REQUEST_CODE_QRCODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same name, so each visible
        // period is counted once.
        MobclickAgent.onPageStart("MainScreen");
        // onResume runs on every return to the fragment, so the isRegistered check stops EventBus
        // from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with stopChange in onPause, so gsView only runs while the fragment is resumed.
        binding.gsView.startChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        binding.gsView.stopChange();
    }

    /**
     * Sticky delivery means the last posted EventMessage reaches this method as soon as the
     * fragment registers, and main-thread mode lets it show the popup directly.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        if (message.isMessage()) {
            // The popup's animator starts before the popup appears, centered and anchored on the
            // top grid.
            mExitPopup.mInValueAnimator.start();
            mExitPopup.showAtLocation(binding.mTopContent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onPause keeps events arriving while the fragment is
        // paused but not yet destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // mFeedHelper is only set in initView, so the check guards the release against a helper
        // that was never created.
        if (mFeedHelper != null) {
            mFeedHelper.releaseAd();
        }
    }

}
