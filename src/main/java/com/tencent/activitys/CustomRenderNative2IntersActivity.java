/*
 * Shows one full-screen, custom-rendered GDT native ad as an interstitial page and reports its
 * lifecycle to the static sgAdsListener of TencentGdtCustomRenderNative2InterstitialAdsPlugin.
 * onCreate reads the app and placement IDs from SGAdsProxy, initialises the SDK, starts a 3-second
 * timeout and requests a single ad; the activity itself receives the load, ad-event and video
 * callbacks. A loaded ad cancels the timeout, is drawn by renderAdUi and bound to the container,
 * while an empty result, onNoAD or the timeout reports failure and finishes the page. The current
 * ad and the handler are shared across callbacks and released in onDestroy.
 */
package com.tencent.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.TencentGdtCustomRenderNative2InterstitialAdsPlugin;
import com.tencent.tools.GDTAdInitHelper;
import com.tencent.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class CustomRenderNative2IntersActivity extends Activity implements NativeADUnifiedListener, NativeADEventListener, NativeADMediaListener
{
    /**
     * The ad currently shown, replaced by each load. The event callbacks and updateAdAction read
     * it, and loadAds and onDestroy destroy it.
     */
    private NativeUnifiedADData mAdData;

    private NativeAdContainer mNativeAdContainer;
    private MediaView mMediaView;
    private ImageView mImagePoster;
    private Button mDownloadButton;
    private ImageButton mCloseButton;

    private AQuery mAQuery;

    private String mTencentGdtAppId;
    private String mTencentGdtPosId;

    private NativeUnifiedAD mNativeUnifiedAD;

    private Handler mHandler;

    /**
     * Set while a request is outstanding so loadAds will not start a second one; both onADLoaded
     * and onNoAD clear it.
     */
    private boolean isAdsLoading = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int layout_id = ResourceUtil.getResId(this, "activity_native_custom_render_inters_ad", "layout");
        this.setContentView(layout_id);

        initView();
        initData();

        // initData must run before this line, because the SDK init and the NativeUnifiedAD
        // constructor read the IDs it fills in, including the "0" fallbacks.
        GDTAdInitHelper.initGDTAds(this, mTencentGdtAppId);

        mNativeUnifiedAD = new NativeUnifiedAD(this, mTencentGdtPosId, this);
        mNativeUnifiedAD.setMaxVideoDuration(60);

        // The callback handles no messages; the handler only schedules the timeout runnable, which
        // is removed on a successful load or in onDestroy.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        // 3秒内未加载到广告则关闭页面
        mHandler.postDelayed(runnable, 3000);

        // initView must have run first, since loadAds shows the container and close button that it
        // looked up.
        loadAds();
    }

    private void initView()
    {

        mAQuery = new AQuery(this);

        int native_ad_container_id = ResourceUtil.getResId(this, "native_ad_container", "id");
        mNativeAdContainer = findViewById(native_ad_container_id);

        int gdt_media_view_id = ResourceUtil.getResId(this, "gdt_media_view", "id");
        mMediaView = findViewById(gdt_media_view_id);

        int img_poster_id = ResourceUtil.getResId(this, "img_poster", "id");
        mImagePoster = findViewById(img_poster_id);

        int btn_download_id = ResourceUtil.getResId(this, "btn_download", "id");
        mDownloadButton = findViewById(btn_download_id);

        int close_button_id = ResourceUtil.getResId(this, "close_button", "id");
        mCloseButton = findViewById(close_button_id);
        // Closing reports onClosed and goes through finish(), so onDestroy releases the ad and the
        // handler.
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
                    TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onClosed();
                }
                finish();
            }
        });

    }

    private void initData()
    {
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("customRenderNative2inters_25");
        mTencentGdtPosId = SGAdsProxy.getInstance().getString("customRenderNative2inters_25_AdsID");

        // A missing value is replaced with "0" and logged, so the SDK calls in onCreate never
        // receive a null ID.
        if (null == mTencentGdtAppId) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity"+"::initData() , mTencentGdtAppId is null");
        }
        if (null == mTencentGdtPosId) {
            mTencentGdtPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "CustomRenderNative2IntersActivity"+"::initData() , mTencentGdtSplashPosId is null");
        }
    }

    private void loadAds() {
        if (isAdsLoading) {
            return;
        }

        // Releases any earlier ad before requesting a new one, so at most one ad object is held at
        // a time.
        if (null != mAdData) {
            mAdData.destroy();
            mAdData = null;
        }

        if (null != mNativeUnifiedAD) {
            isAdsLoading = true;

            mNativeAdContainer.setVisibility(View.VISIBLE);
            mCloseButton.setVisibility(View.VISIBLE);

            mNativeUnifiedAD.setVideoPlayPolicy(1);
            mNativeUnifiedAD.setVideoADContainerRender(1);

            // Requests exactly one ad; onADLoaded uses only the first entry of the result.
            mNativeUnifiedAD.loadData(1);
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adsList) {
        isAdsLoading = false;
        // An answer that comes after the page was closed (the timeout, the close button) is dropped:
        // onDestroy may already have released the handler.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A null or empty list counts as a failure with code 0, the same code the timeout reports.
        if (adsList == null || adsList.size() <= 0) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render inter ads load fail, onADLoaded: adsList is null or empty. \t" + adsList);

            if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
                TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }
            finish();
            return;
        }

        mAdData = adsList.get(0);
        // The 3-second timeout is cancelled only once an ad is in hand; after an empty result it
        // stays pending until finish() leads to onDestroy.
        mHandler.removeCallbacks(runnable);

        // 视频广告(类型2)在视频就绪时再通知
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener && mAdData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
        }

        initAd(mAdData);
    }

    @Override
    public void onNoAD(AdError adError) {
        isAdsLoading = false;

        SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render inter ads load fail, onNoAD: errCode = " + adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(adError.getErrorCode());
        }

        // Failure closes the page, and onDestroy clears the timeout that is still pending.
        mAdData = null;
        finish();
    }

    private void initAd(NativeUnifiedADData ad) {
        // Views are filled before binding; for a video ad the poster is hidden afterwards and the
        // media view takes its place.
        renderAdUi(ad);

        // 可点击的控件
        List<View> clickableViews = new ArrayList<View>();
        // Only the download button is passed to bindAdToView as a click target, so the rest of the
        // container is not registered as clickable.
        clickableViews.add(mDownloadButton);

        ad.bindAdToView(this, mNativeAdContainer, null, clickableViews);
        // 设置广告事件监听器
        ad.setNativeAdEventListener(this);
        // 设置视频播放事件监听器
        if(ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO)
        {
            mImagePoster.setVisibility(View.GONE);
            mMediaView.setVisibility(View.VISIBLE);
            // The options come from getVideoOption, which builds them whenever the activity has an
            // intent and returns null otherwise.
            ad.bindMediaView(mMediaView, getVideoOption(getIntent()), this);
        }

        // Sets the first button label; onADStatusChanged calls this again as the app status or
        // download progress changes.
        updateAdAction(mDownloadButton, mAdData);
    }

    @Override
    public void onADExposed() {
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onExposure();
        }
        // Non-video ads count as rewarded as soon as they are exposed; video ads report
        // onIncentived only from onVideoCompleted.
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener && mAdData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
        }
    }

    @Override
    public void onADClicked() {
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onClicked();
        }
    }

    @Override
    public void onADError(AdError adError) {
        SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render inter ads event listener onADError: errCode = " + adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            // This reports onPreparedFailed even after the ad was shown, and the page stays open;
            // only the close button or the end of the activity closes it.
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(adError.getErrorCode());
        }
    }

    @Override
    public void onADStatusChanged() {
        updateAdAction(mDownloadButton, mAdData);
    }

    @Override
    public void onVideoReady() {
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            // Video ads report onPrepared here rather than in onADLoaded, so the listener hears it
            // once the video is ready.
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPrepared();
        }
    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoLoaded(int i) {

    }

    @Override
    public void onVideoError(AdError adError) {
        SGLog.e("TencentGDT native self-render inter video ads media listener onVideoError: errCode = " +
                adError.getErrorCode() + ", errMsg: " + adError.getErrorMsg());
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            // As with onADError, the failure is reported but the page is not finished.
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(adError.getErrorCode());
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {
        // The only place video ads report onIncentived.
        if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
            TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onIncentived();
        }
    }

    @Override
    public void onVideoStop() {

    }

    /**
     * 渲染广告UI
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        int patternType = ad.getAdPatternType();
        // Pattern 1 and NATIVE_VIDEO share the logo, poster, title and description views; AQuery's
        // image(url, false, true) skips its memory cache but uses its file cache.
        if (patternType == 1 || patternType == AdPatternType.NATIVE_VIDEO) {
            mAQuery.id(ResourceUtil.getResId(this, "img_logo", "id")).image(ad.getIconUrl(), false, true);
            mAQuery.id(ResourceUtil.getResId(this, "img_poster", "id")).image(ad.getImgUrl(), false, true, 0, 0,
                    new BitmapAjaxCallback() {
                        @Override
                        protected void callback(String url, ImageView iv, Bitmap bitmap,
                                                AjaxStatus status) {
                            // The poster loads asynchronously; if initAd has meanwhile hidden the
                            // poster for a video ad, the arriving bitmap is dropped.
                            if (iv.getVisibility() == View.VISIBLE) {
                                iv.setImageBitmap(bitmap);
                            }
                        }
                    });
            mAQuery.id(ResourceUtil.getResId(this, "text_title", "id")).text(ad.getTitle());
            mAQuery.id(ResourceUtil.getResId(this, "text_desc", "id")).text(ad.getDesc());
        } else if (patternType == 3) {
            // Pattern 3 reads indexes 0 to 2 of the image list directly, so it expects at least
            // three URLs.
            mAQuery.id(ResourceUtil.getResId(this, "img_1", "id")).image(ad.getImgList().get(0), false, true);
            mAQuery.id(ResourceUtil.getResId(this, "img_2", "id")).image(ad.getImgList().get(1), false, true);
            mAQuery.id(ResourceUtil.getResId(this, "img_3", "id")).image(ad.getImgList().get(2), false, true);
            mAQuery.id(ResourceUtil.getResId(this, "native_3img_title", "id")).text(ad.getTitle());
            mAQuery.id(ResourceUtil.getResId(this, "native_3img_desc", "id")).text(ad.getDesc());
        } else if (patternType == 4) {
            // Pattern 4 puts the main image into the logo view and clears the poster; any other
            // pattern type leaves every view unfilled.
            mAQuery.id(ResourceUtil.getResId(this, "img_logo", "id")).image(ad.getImgUrl(), false, true);
            mAQuery.id(ResourceUtil.getResId(this, "img_poster", "id")).clear();
            mAQuery.id(ResourceUtil.getResId(this, "text_title", "id")).text(ad.getTitle());
            mAQuery.id(ResourceUtil.getResId(this, "text_desc", "id")).text(ad.getDesc());
        }
    }

    /**
     * 获取视频播放配置
     */
    private static VideoOption getVideoOption(Intent intent) {
        // Returns null only when there is no intent; nothing else in the intent is read.
        if (null == intent) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Autoplay starts muted, while the detail page plays with sound and the user gets no
        // playback controls.
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);

        return builder.build();
    }

    /**
     * 根据广告状态设置按钮文案
     */
    private static void updateAdAction(Button button, NativeUnifiedADData ad) {
        // Non-app ads always get the browse label. App ads map getAppStatus to a label; for
        // example, status 4 with progress 37 shows "37%", and any unlisted status falls back to
        // the browse label.
        if (!ad.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mAdData) {
            // Passes the activity's resume on to the bound ad.
            mAdData.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mAdData) {
            mAdData.destroy();
        }

        if (null != mHandler) {
            // Removing all callbacks cancels a still-pending timeout, so onPreparedFailed and
            // finish() are not triggered after the page is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Timeout action: it reports the failure to sgAdsListener and closes the page.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread 3 seconds after onCreate unless onADLoaded received an ad
            // first; it reports failure code 0.
            if (null != TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener) {
                TencentGdtCustomRenderNative2InterstitialAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }
            finish();
        }
    };

}
