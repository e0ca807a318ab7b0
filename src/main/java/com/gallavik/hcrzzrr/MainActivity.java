/*
 * Demo screen for the ad helper. Two spinners record the chosen ad type to show and to hide, and
 * the show and hide buttons dispatch those stored positions to XlabHelper calls. Other buttons
 * throw a test exception and copy the OAID to the clipboard. After creation, the real-name
 * authentication dialog and the anti-addiction tips are shown. The back key is handed to
 * XlabHelper.appExit instead of closing the screen.
 */
package com.gallavik.hcrzzrr;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;

import java.util.Arrays;

/**
 * 广告API接入，使用此页面来演示各广告尺寸使用方法
 */
public class MainActivity extends Activity {
    private Activity mActivity;
    /**
     * Position of the last item picked in the show spinner, read by showAd.
     */
    private int ShowType = 0;
    /**
     * Position of the last item picked in the hide spinner, read by hideAd.
     */
    private int HideType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;

        // 广告显示下拉框
        Spinner showSpinner = findViewById(R.id.spinner_show);
        showSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("xlab", "showAd type:" + position);
                // Only records the choice; showAd reads it when btn_show is pressed, so picking an
                // item shows nothing by itself.
                ShowType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // 广告显示
        findViewById(R.id.btn_show).setOnClickListener(view -> showAd());
        // 广告隐藏下拉框
        Spinner hideSpinner = findViewById(R.id.spinner_hide);
        hideSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e("xlab", "showAd type:" + position);
                // Same pattern for hiding: hideAd reads HideType when btn_hide is pressed.
                HideType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // 广告关闭
        findViewById(R.id.btn_hide).setOnClickListener(view -> hideAd());

        // 错误上报测试
        findViewById(R.id.btn_crash).setOnClickListener(view -> crash());

        // 获取并复制OAID 按钮
        findViewById(R.id.btn_get_and_copy_oaid).setOnClickListener(view -> getAndCopyOaid());

        // 显示设备支持的ABI
        ((TextView) findViewById(R.id.tv_framework)).setText(Arrays.toString(Build.SUPPORTED_ABIS));

        // Posting to the decor view defers the dialogs until after onCreate has returned and the
        // window is set up, instead of showing them while the layout is still being built.
        getWindow().getDecorView().post(() -> {
            // 实名认证 & 防沉迷
            XlabHelper.showAuthenticationDialog();
            XlabHelper.showAntiAddictionTips();
        });
    }

    /**
     * 显示广告
     */
    private void showAd() {
        // Positions are spinner item indexes, so reordering the items changes which ad each one
        // triggers. For example, the third item gives ShowType 2 and a bottom banner. Position 6
        // only shows a toast, and any position above 8 is logged as an error.
        switch (ShowType) {
            case 0:
                XlabHelper.showBannerAd(XlabHelper.GRAVITY_TOP);
                break;
            case 1:
                XlabHelper.showBannerAd(XlabHelper.GRAVITY_CENTER);
                break;
            case 2:
                XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
                break;
            case 3:
                XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
                break;
            case 4:
                XlabHelper.showInterstitialAd();
                break;
            case 5:
                XlabHelper.showHalfInsertScreen(); // 半屏插屏
                break;
            case 6:
                Toast.makeText(mActivity, "暂时为空", Toast.LENGTH_LONG).show();
                break;
            case 7:
                XlabHelper.showRewardVideoAd(null); // 激励视频
                break;
            case 8:
                XlabHelper.showFeedInterstitialAd();  // 展示弹窗类原生广告
                break;
            default:
                Log.e("xlab", "showAd type error");
        }
    }

    private void hideAd() {
        // Only two positions act: 0 hides the banner and 1 hides the native ad; any other position
        // is logged as an error.
        switch (HideType) {
            case 0:
                XlabHelper.hideBannerAd();
                break;
            case 1:
                XlabHelper.hideNativeAd();
                break;
            default:
                Log.e("xlab", "hideAd type error");
        }
    }

    private void crash() {
        // Left uncaught, so it escapes the click handler on the main thread for the error-report
        // test.
        throw new IllegalArgumentException("hello");
    }

    /**
     * 获取并复制 OAID
     */
    private void getAndCopyOaid() {
        // The OAID arrives through the callback, not as a return value, so the clipboard copy is
        // done inside it, labelled with the package name.
        MdidSdkHelper.InitSdk(this, true, (isSupported, idSupplier) -> {
            LogUtils.d("OnSupport isSupported: " + isSupported
                    + ", oaid: " + idSupplier.getOAID());

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(getPackageName(), idSupplier.getOAID()));
        });
    }

    @Override
    public void onBackPressed() {
        // Not calling super keeps the default back action from finishing the activity; exiting is
        // left to XlabHelper.appExit.
        XlabHelper.appExit();
    }
}
