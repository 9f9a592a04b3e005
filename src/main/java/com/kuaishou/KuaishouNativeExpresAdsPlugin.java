/*
 * Shows one Kuaishou native ad as a floating panel over the host activity, for the host ad proxy.
 * The constructor reads the app and position ids from proxy config and starts the SDK. loadAds
 * asks for one ad and keeps it in ksNativeAd. showAds(x, y, w, h) then builds a padded FrameLayout
 * at those coordinates, inflates a layout chosen by the ad's material type, fills it, and uses up
 * the cached ad while the next load starts. Clicks, exposure, reward and failure events go to the
 * static sgAdsListener; hideAds and the dislike button remove the panel and reload.
 */
package com.kuaishou;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kuaishou.helper.DensityUtil;
import com.kuaishou.helper.SDKInitHelper;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGTTNativeExpresAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**
 * The plugin keeps at most one cached ad and one on-screen container at a time; the load, show and
 * hide paths all go through ksNativeAd and mNativeExpressContainer.
 */
public class KuaishouNativeExpresAdsPlugin extends SGTTNativeExpresAdsPluginAdapter {
    /**
     * Static, so both init methods write it through the instance and the last listener set wins
     * for every instance; each callback null-checks it before use.
     */
    public static SGAdsListener sgAdsListener;
    private String mAppId = null;
    private String mPosId = null;

    //广告是否是加载中的标识
    private volatile boolean adLoading = false;

    //要初始化用到的广告bean！
    private volatile KsNativeAd ksNativeAd;
    private FrameLayout.LayoutParams containerParam;
    private FrameLayout mNativeExpressContainer;


    /**
     * The names isSupportMethod checks against; the lookup compares exact strings.
     */
    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy","onBackPressed"};
    public KuaishouNativeExpresAdsPlugin(){
        // Missing config keys fall back to "0" so the SDK init and Long.parseLong in loadAds still
        // get a value; mPosId must hold a decimal long or parseLong throws.
        this.mAppId = SGAdsProxy.getInstance().getString("ttnativeexpress_47") ;
        this.mPosId = SGAdsProxy.getInstance().getString("ttnativeexpress_47_AdsID");
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"KuaishouInterstitialAdsPlugin::KuaishouInterstitialAdsPlugin() , mAppId is null");
        } if (mPosId == null) {
            mPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG,"KuaishouInterstitialAdsPlugin::KuaishouInterstitialAdsPlugin() , mPosId is null");
        }
        // The SDK is started once here, before any loadAds call can reach KsAdSDK.getAdManager().
        SDKInitHelper.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);//初始化！
    }

    @Override
    public void initPluginInApplication(SGAdsListener listener) {
        this.sgAdsListener = listener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;

        // Preloading at activity init lets an ad be cached before the first showAds call.
        loadAds();
    }

    @Override
    public void loadAds() {
        // While a request is in flight, further calls return at once; the pending callback will
        // fill the cache.
        if (adLoading)
            return;

        // Any ad still cached is dropped, so a reload replaces an unshown ad rather than keeping
        // it.
        if (ksNativeAd != null)
            ksNativeAd = null;

        AdScene adScene = new AdScene (Long.parseLong(mPosId));//这儿请使用快手平台后台申请的 位ID，而不是APPID
        // Only one ad is requested; onNativeAdLoad uses only the first element.
        adScene.adNum = 1;
        adLoading = true;
        KsAdSDK.getAdManager().loadNativeAd(adScene, new IAdRequestManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                // Cleared before the listener is called, so a listener that calls loadAds from
                // onPreparedFailed is not blocked by the guard.
                adLoading = false;
                SGLog.e(AnalyseConstant.SGADSLOGTAG,"Kuaishou Native2Express ads loadAds.onError: " + code + ", msg: " + msg);
                if (sgAdsListener != null)
                    sgAdsListener.onPreparedFailed(code);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                adLoading = false;

                // An empty result is reported with code 0. A successful load notifies no listener;
                // callers find out through isAdsPrepared.
                if (list == null || list.isEmpty()) {
                    SGLog.e(AnalyseConstant.SGADSLOGTAG,"Kuaishou Native2Express ads loadAds.onNativeAdLoad KsNativeAd list is null or empty: " + list);

                    if (sgAdsListener != null)
                        sgAdsListener.onPreparedFailed(0);
                } else {
                    ksNativeAd = list.get(0);
                }
            }
        });
    }

    @Override
    public String showAds() {
        // The overload without coordinates draws nothing; only the positioned overload puts an ad
        // on screen.
        return "";
    }

    @Override
    public String showAds(int x, int y, int w, int h) {
        // With no cached ad, nothing is drawn and any existing container stays as it is.
        if (ksNativeAd != null) {
            View adView = null;
            // Replaces any previous container first, so at most one ad panel is on screen.
            initContainer(x, y, w, h);
            // 素材类型：1 视频，2 单图，3 组图
            switch (ksNativeAd.getMaterialType()) {
                case 1:
                    adView = getVideoItemView(mNativeExpressContainer, ksNativeAd);
                    break;
                case 2:
                    adView = getSingleImageItemView(mNativeExpressContainer, ksNativeAd);
                    break;
                case 3:
                    adView = getGroupImageItemView(mNativeExpressContainer, ksNativeAd);
                    break;
                default:
                    // An unknown material type gets a placeholder view with no ad bound to it, so
                    // no clicks or exposure are registered for it.
                    adView = getNormalItemView(mNativeExpressContainer);
                    break;
            }

            // Item views are inflated with attachToRoot false, so their parent is normally null
            // here. The cache is cleared only once the view is added, and a new load begins so the
            // next show has an ad.
            if (adView != null && adView.getParent() == null) {
                mNativeExpressContainer.addView(adView);
                ksNativeAd = null; //用完一定要置空！
                loadAds();//显示之后，要重新引入
            }
        }
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        // A poll that finds no ad also starts a load; repeated polls during a load are absorbed by
        // the adLoading guard.
        if (ksNativeAd != null) {
            return true;
        } else {
            loadAds();
            return false;
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void hideAds() {
        // Hiding also drops any cached ad. loadAds runs even when no container existed, so every
        // hide leads to a fresh request.
        if (mNativeExpressContainer != null) {
            if (ksNativeAd != null)
                ksNativeAd = null;

            mNativeExpressContainer.removeAllViews();
            ((ViewGroup) mNativeExpressContainer.getParent()).removeView(mNativeExpressContainer);
            mNativeExpressContainer = null;
        }
        loadAds();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clickAd() {

    }

    //画个弹框！
    private void initContainer(int x, int y, int w, int h) {
        // The old panel is emptied and detached from its parent before the reference is replaced,
        // so it does not stay on screen.
        if (mNativeExpressContainer != null) {
            mNativeExpressContainer.removeAllViews();
            ((ViewGroup) mNativeExpressContainer.getParent()).removeView(mNativeExpressContainer);
            mNativeExpressContainer = null;
        }

        // The container belongs to the proxy's current activity; w and h become its layout size in
        // pixels, and setX/setY place its top-left corner.
        mNativeExpressContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        containerParam = new FrameLayout.LayoutParams(w, h);
        mNativeExpressContainer.setX(x);
        mNativeExpressContainer.setY(y);
        // The padding is given as 15 dp and converted to pixels for the activity's display before
        // it is applied on all four sides.
        int padding = DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 15.0F);
        mNativeExpressContainer.setPadding(padding, padding, padding, padding);

        // addContentView layers the panel over the activity's existing content instead of
        // replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mNativeExpressContainer, containerParam);
    }

    @SuppressLint("ResourceType")
    private void setBackgroundAnimation(View v) {
        // nextInt(4) returns 0 to 3, so each of the four animations is chosen with equal chance
        // and the default branch is never taken.
        switch (new Random().nextInt(4)) {
            case 0:
                v.setBackgroundResource(R.anim.anim1);
                break;
            case 1:
                v.setBackgroundResource(R.anim.anim2);
                break;
            case 2:
                v.setBackgroundResource(R.anim.anim3);
                break;
            case 3:
                v.setBackgroundResource(R.anim.anim4);
                break;
            default:
                v.setBackgroundResource(R.anim.anim1);
                break;
        }

        // The cast requires each chosen resource to inflate to an AnimationDrawable. start() is
        // posted so it runs on a later pass of the view's message queue.
        final AnimationDrawable animationDrawable = (AnimationDrawable) v.getBackground();
        v.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }


    /**
     * Placeholder item whose text says no ad is available; it binds no ad data and registers no
     * interaction.
     */
    private View getNormalItemView(ViewGroup parent) {
        View convertView = LayoutInflater.from(SGAdsProxy.getInstance().getActivity())
                .inflate(R.layout.native_item_normal, parent, false);

        NormalViewHolder normalViewHolder = new NormalViewHolder(convertView);
        normalViewHolder.textView.setText("没有广告");

        return convertView;
    }

    /**
     * Fills up to three slots by list index: 0 goes left, 1 middle, 2 right. For a list of four
     * images where the second is invalid, left and right load, middle stays empty, and the fourth
     * is ignored.
     */
    private View getGroupImageItemView(ViewGroup parent, KsNativeAd adData) {
        LayoutInflater inflater = LayoutInflater.from(SGAdsProxy.getInstance().getActivity());
        View convertView = inflater.inflate(R.layout.native_item_group_image, parent, false);
        AdGroupImageViewHolder groupImageViewHolder = new AdGroupImageViewHolder(convertView);

        bindCommonData((ViewGroup) convertView, groupImageViewHolder, adData);

        List<KsImage> imageInfoList = adData.getImageList();
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            for (int i = 0; i < imageInfoList.size(); i++) {
                // Fetches the list again from the ad on each pass instead of using imageInfoList.
                KsImage imageInfo = adData.getImageList().get(i);
                if (imageInfo != null && imageInfo.isValid()) {
                    if (i == 0) {
                        Glide.with(SGAdsProxy.getInstance().getActivity()).load(imageInfo.getImageUrl()).into(groupImageViewHolder.mAdImageLeft);
                    } else if (i == 1) {
                        Glide.with(SGAdsProxy.getInstance().getActivity()).load(imageInfo.getImageUrl()).into(groupImageViewHolder.mAdImageMid);
                    } else if (i == 2) {
                        Glide.with(SGAdsProxy.getInstance().getActivity()).load(imageInfo.getImageUrl()).into(groupImageViewHolder.mAdImageRight);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Only the first image is used, and only if it is non-null and valid; otherwise the image view
     * keeps its layout default.
     */
    private View getSingleImageItemView(ViewGroup parent, KsNativeAd adData) {
        View convertView = LayoutInflater.from(SGAdsProxy.getInstance().getActivity())
                .inflate(R.layout.native_item_single_image, parent, false);
        AdSingleImageViewHolder singleImageViewHolder = new AdSingleImageViewHolder(convertView);

        bindCommonData((ViewGroup) convertView, singleImageViewHolder, adData);

        if (adData.getImageList() != null && !adData.getImageList().isEmpty()) {
            KsImage imageInfo = adData.getImageList().get(0);
            if (imageInfo != null && imageInfo.isValid()) {
                Glide.with(SGAdsProxy.getInstance().getActivity()).load(imageInfo.getImageUrl()).into(singleImageViewHolder.mAdImage);
            }
        }
        return convertView;
    }

    /**
     * Besides the common text and click binding, this places the SDK's video view in the layout
     * and maps playback events to listener calls.
     */
    protected View getVideoItemView(ViewGroup parent, KsNativeAd adData) {
        View convertView = LayoutInflater.from(SGAdsProxy.getInstance().getActivity()).
                inflate(R.layout.native_item_video, parent, false);

        AdVideoViewHolder videoViewHolder = new AdVideoViewHolder(convertView);

        bindCommonData((ViewGroup) convertView, videoViewHolder, adData);

        adData.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                // Playback start reports exposure; onAdShow in bindCommonData also reports
                // exposure for every material type.
                if (sgAdsListener != null)
                    sgAdsListener.onExposure();
            }

            @Override
            public void onVideoPlayComplete() {
                // The reward is tied to finishing the video. onAdShow reports it only for the other
                // material types.
                if (sgAdsListener != null)
                    sgAdsListener.onIncentived();
            }

            @Override
            public void onVideoPlayError(int errCode, int errMsgCode) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG,"Kuaishou Native2VideoStream ads onVideoPlayError, errCode =  " + errCode + "\terrMsg: " + errMsgCode);
                // A playback error is passed on as a preparation failure, using the SDK's error
                // code.
                if (sgAdsListener != null)
                    sgAdsListener.onPreparedFailed(errCode);
            }
        });
        // The config turns on sound and data-flow autostart for the video view built from it.
        KSAdVideoPlayConfig videoPlayConfig = new KSAdVideoPlayConfig.Builder()
                .setVideoSoundEnable(true)
                .setDataFlowAutoStart(true)
                .build();//是否是静音等等。。
        View videoView = adData.getVideoView(SGAdsProxy.getInstance().getActivity(), videoPlayConfig);
        // The video view is attached only if the SDK returned one with no parent; otherwise the
        // container keeps whatever the layout gave it.
        if (videoView != null && videoView.getParent() == null) {
            videoViewHolder.mAdVideoContainer.removeAllViews();
            videoViewHolder.mAdVideoContainer.addView(videoView); //添加view到布局
        }

        return convertView;
    }

    /**
     * Registers the whole item with the SDK for clicks and exposure, fills text by interaction
     * type, and makes the dislike button hide the panel.
     */
    private void bindCommonData(ViewGroup convertView, AdBaseViewHolder holder, KsNativeAd adData) {
        List<View> container = new ArrayList<>();
        container.add(convertView);
        // The clickable list holds only the root item view, so the SDK tracks interaction on the
        // item as a whole.
        adData.registerViewForInteraction(convertView, container, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd adData) {
                if (adData == null)
                    return;

                if (sgAdsListener != null)
                    sgAdsListener.onClicked();
            }

            @Override
            public void onAdShow(KsNativeAd adData) {
                if (adData == null)
                    return;

                if (sgAdsListener != null) {
                    sgAdsListener.onExposure();
                    // A video ad earns the reward once played through, in onVideoPlayComplete.
                    if (adData.getMaterialType() != 1)
                        sgAdsListener.onIncentived();
                }
            }
        });
        holder.mAdDes.setText(adData.getAdDescription());
        // 该广告是否是应用推广：1 应用下载，2 落地页
        switch (adData.getInteractionType()) {
            case 1:
                // An empty or null icon URL hides the icon instead of loading nothing into it.
                if (TextUtils.isEmpty(adData.getAppIconUrl())) {
                    holder.mAppIcon.setVisibility(View.GONE);
                } else {
                    holder.mAppIcon.setVisibility(View.VISIBLE);
                    Glide.with(SGAdsProxy.getInstance().getActivity()).load(adData.getAppIconUrl()).into(holder.mAppIcon);
                }
                holder.mAppName.setText(adData.getAppName());
                holder.mAppDesc.setText(adData.getAdDescription());
                holder.mAppDownloadBtn.setText(adData.getActionDescription());
                // The download listener then keeps the download button's text in step with the
                // download state.
                bindDownloadListener(holder, adData);
                holder.mAppContainer.setVisibility(View.VISIBLE);
                holder.mH5Container.setVisibility(View.GONE);

                holder.mConversionContainer.setVisibility(View.VISIBLE);
                holder.mAdConversion.setText(adData.getActionDescription());
                break;

            case 2:
                holder.mH5Desc.setText(adData.getAdDescription());
                holder.mH5OpenBtn.setText(adData.getActionDescription());
                holder.mAppContainer.setVisibility(View.GONE);
                holder.mH5Container.setVisibility(View.VISIBLE);

                holder.mConversionContainer.setVisibility(View.VISIBLE);
                holder.mAdConversion.setText(adData.getActionDescription());
                break;
        }

        holder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike goes through hideAds, so it removes the panel, drops the cached ad and
                // starts a new load.
                hideAds();
            }
        });
    }

    /**
     * Changes the button text over the download's life: the action text when idle, a progress
     * count while downloading, then fixed labels once finished and once installed.
     */
    private void bindDownloadListener(final AdBaseViewHolder adBaseViewHolder, KsNativeAd adData) {
        adData.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAppDownloadBtn.setText(adData.getActionDescription());
            }

            @Override
            public void onProgressUpdate(int progress) {
                // %s with an int gives the plain number, so progress 42 shows as "42/100".
                adBaseViewHolder.mAppDownloadBtn.setText(String.format("%s/100", progress));
            }

            @Override
            public void onDownloadFinished() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即安装");
            }

            @Override
            public void onInstalled() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即打开");
            }
        });
    }

    /**
     * Holds the three image slots filled in index order by getGroupImageItemView.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        public AdGroupImageViewHolder(View convertView) {
            super(convertView);
            mAdImageLeft = (ImageView) convertView.findViewById(R.id.ad_image_left);
            mAdImageMid = (ImageView) convertView.findViewById(R.id.ad_image_mid);
            mAdImageRight = (ImageView) convertView.findViewById(R.id.ad_image_right);
        }
    }


    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        public AdSingleImageViewHolder(View convertView) {
            super(convertView);
            mAdImage = (ImageView) convertView.findViewById(R.id.ad_image);
        }
    }


    /**
     * mAdVideoContainer receives the SDK video view in getVideoItemView.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        public AdVideoViewHolder(View convertView) {
            super(convertView);
            mAdVideoContainer = (FrameLayout) convertView.findViewById(R.id.video_container);
        }
    }

    /**
     * Looks up the views that bindCommonData fills for every ad layout. Each inflated layout must
     * define these ids, or findViewById returns null and the later setText or setVisibility calls
     * throw.
     */
    private static class AdBaseViewHolder {
        TextView mAdDes;

        ViewGroup mAppContainer;
        ImageView mAppIcon;
        TextView mAppName;
        TextView mAppDesc;
        TextView mAppDownloadBtn;

        ViewGroup mH5Container;
        TextView mH5Desc;
        TextView mH5OpenBtn;

        ViewGroup mConversionContainer;
        TextView mAdConversion;

        ImageView mDislikeBtn;

        public AdBaseViewHolder(View convertView) {
            mAdDes = (TextView) convertView.findViewById(R.id.ad_desc);

            mAppContainer = (ViewGroup) convertView.findViewById(R.id.ad_download_container);
            mAppIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            mAppName = (TextView) convertView.findViewById(R.id.app_title);
            mAppDesc = (TextView) convertView.findViewById(R.id.app_desc);
            mAppDownloadBtn = (TextView) convertView.findViewById(R.id.app_download_btn);

            mH5Container = (ViewGroup) convertView.findViewById(R.id.ad_h5_container);
            mH5Desc = (TextView) convertView.findViewById(R.id.h5_desc);
            mH5OpenBtn = (TextView) convertView.findViewById(R.id.h5_open_btn);

            mConversionContainer = (ViewGroup) convertView.findViewById(R.id.ad_conversion_container);
            mAdConversion = (TextView) convertView.findViewById(R.id.tv_ad_conversion);

            mDislikeBtn = (ImageView) convertView.findViewById(R.id.ad_dislike);
        }
    }

    /**
     * Wraps the single text view of the placeholder layout shown for unknown material types.
     */
    private static class NormalViewHolder {
        TextView textView;

        public NormalViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tv);
        }
    }
}
