/*
 * Shows one template banner ad from the ad SDK inside a FrameLayout overlay added to the host
 * activity's content view. The constructor reads the app id and slot id from the proxy config and
 * sizes the banner from the screen width in dp. initPluginInActivity has to run before loadAds or
 * showAds, because it creates mTTAdNative. loadAds destroys any earlier ad, rebuilds the container
 * and requests a single ad; the container stays invisible until a render succeeds and the rendered
 * view is put in it. A load error, an empty result, a render failure and a dislike each go through
 * hideAds, which destroys the ad and detaches the container; ad events are passed on to the
 * SGAdsListener.
 */
package com.syroro;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.MainThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syroro.tools.DensityUtil;
import com.syroro.tools.TTAdManagerHolder;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class JinRiTouTiaoBannersAdsPlugin extends SGBannerAdsPluginAdapter {
    /**
     * isSupportMethod treats a method name as supported only if it appears in this array.
     */
    private String[] supportedMethods = {"initBanner", "loadBanner", "showBanner", "hideBanner", "onDestroy"};
    private SGAdsListener sgAdsListener = null;
    private TTAdNative mTTAdNative = null;
    private TTNativeExpressAd mTTAd = null;
    /**
     * Read during field initialization, before the constructor body runs; a missing key gives
     * null, which the constructor replaces.
     */
    private String mJinRiTouTiaoAppId = SGAdsProxy.getInstance().getString("banners_39");
    private String mJinRiTouTiaoBannerPosId = SGAdsProxy.getInstance().getString("banners_39_AdsID");
    /**
     * Null whenever no banner overlay is attached; hideAds resets it to null after detaching it.
     */
    private FrameLayout mBannerContainer;
    private FrameLayout.LayoutParams mContainerParam;
    private int bannerWidth;
    private int bannerHeight;

    public JinRiTouTiaoBannersAdsPlugin() {
        // A missing id is replaced with "0" and logged, so the AdSlot builder always gets a
        // non-null string.
        if (null == mJinRiTouTiaoAppId) {
            mJinRiTouTiaoAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoBannersAdsPlugin::JinRiTouTiaoBannersAdsPlugin() , mJinRiTouTiaoAppId is null");
        }
        if (null == mJinRiTouTiaoBannerPosId) {
            mJinRiTouTiaoBannerPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiaoBannersAdsPlugin::JinRiTouTiaoBannersAdsPlugin() , mJinRiTouTiaoBannerPosId is null");
        }
        int deviceWidth = DensityUtil.getScreenWidth(SGAdsProxy.getInstance().getActivity());
        // The width is converted from pixels to dp because the express view size in the AdSlot is
        // given in dp.
        bannerWidth = DensityUtil.px2dp(SGAdsProxy.getInstance().getActivity(), deviceWidth);
        // Keeps a 6.4:1 width-to-height ratio; for example, a 360 dp wide screen gives 360 / 6.4 =
        // 56.25, which rounds to 56 dp.
        bannerHeight = Math.round(bannerWidth / 6.4f);
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao Banners Ads bannerWidth = " + bannerWidth + ", bannerHeight = " + bannerHeight);
    }

    @Override
    public void initPluginInApplication(SGAdsListener newSGAdsListener) {
        // Only stores the listener; the SDK and mTTAdNative are set up later in
        // initPluginInActivity.
        sgAdsListener = newSGAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener newSGAdsListener) {
        sgAdsListener = newSGAdsListener;
        // The SDK is initialized before createAdNative is called; loadBannerExpressAd dereferences
        // mTTAdNative, so loading before this point throws a NullPointerException.
        TTAdManagerHolder.init(SGAdsProxy.getInstance().getActivity(), mJinRiTouTiaoAppId);
        mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(SGAdsProxy.getInstance().getActivity());
    }

    private void initAdBannerContainer() {
        // Any earlier container is emptied and removed from its parent, so repeated loads replace
        // the overlay instead of stacking new ones.
        if (null != mBannerContainer) {
            mBannerContainer.removeAllViews();
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }

        final Activity activity = SGAdsProxy.getInstance().getActivity();
        mBannerContainer = new FrameLayout(activity);
        // The width is the full screen width in pixels, and the height is bannerHeight converted
        // back from dp to pixels.
        mContainerParam = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, bannerHeight));

        int screenOrientation = activity.getResources().getConfiguration().orientation;
        // In landscape the banner sits at the top; in any other orientation it sits at the bottom,
        // centred horizontally in both cases.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mContainerParam.gravity = Gravity.TOP | Gravity.CENTER;
        } else {
            mContainerParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }

        // 将banner容器添加到当前activity
        activity.addContentView(mBannerContainer, mContainerParam);
    }

    @Override
    public void loadAds() {
        // The previous ad is destroyed before a new request, so at most one ad object is held at a
        // time.
        if (null != mTTAd) {
            mTTAd.destroy();
            mTTAd = null;
        }

        initAdBannerContainer();
        loadBannerExpressAd();
        // The container keeps its layout space but stays invisible until onRenderSuccess adds the
        // rendered view and makes it visible.
        mBannerContainer.setVisibility(View.INVISIBLE); // 把控件的视图设置为不可见，但仍保留控件在页面中所占的空间
    }

    @Override
    public String showAds() {
        // Showing is just a fresh load; the banner appears later, once the load and render
        // callbacks have run, and the method returns null.
        loadAds();
        return null;
    }

    /**
     * 加载广告
     */
    private void loadBannerExpressAd() {
        // Requests one ad sized to the constructor's banner dimensions in dp, with deep links
        // enabled.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mJinRiTouTiaoBannerPosId)//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(bannerWidth, bannerHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            @MainThread
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is reported as failure code 0, and the container is
                // removed.
                if (null == ads || ads.size() == 0) {
                    if (null != sgAdsListener) {
                        sgAdsListener.onPreparedFailed(0);
                    }
                    hideAds();
                    return;
                }
                // Only the first ad in the list is used.
                mTTAd = ads.get(0);

                if (null != sgAdsListener) {
                    sgAdsListener.onPrepared();
                }

                mTTAd.setSlideIntervalTime(30 * 1000);
                // The listeners are bound before render() so that the render result reaches
                // onRenderSuccess or onRenderFail.
                bindAdListener(mTTAd);
                mTTAd.render();
            }

            @Override
            @MainThread
            public void onError(int errCode, String errMsg) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao banner ads load fail, onError: errCode = " + errCode + ", errMsg: " + errMsg);
                if (null != sgAdsListener) {
                    sgAdsListener.onPreparedFailed(errCode);
                }
                // A load error removes the container through hideAds as well as reporting the
                // error code.
                hideAds();
            }
        });

        // 发送播放广告的Analyse数据
        Map<String, String> map = new HashMap<>();
        // Both analytics events are sent as soon as the request is issued, before any load result,
        // so they are counted even when the load later fails.
        map.put(AnalyseConstant.ADS_NETTYPE, "39");
        map.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, map);

        // 报告展示广告
        Map<String, String> showAdsMap = new HashMap<>();
        showAdsMap.put(AnalyseConstant.ADS_NETTYPE, "39");
        showAdsMap.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, showAdsMap);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // Routes click, show and render events to the SGAdsListener, then sets the dislike
        // handling.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (sgAdsListener != null) {
                    sgAdsListener.onClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (sgAdsListener != null) {
                    // Every show reports both an exposure and an incentive.
                    sgAdsListener.onExposure();
                    sgAdsListener.onIncentived();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "JinRiTouTiao banner ads render fail, onRenderFail: errCode = " + code + ", errMsg: " + msg);
                // A render failure reports the failure and removes the container.
                if (sgAdsListener != null) {
                    sgAdsListener.onPreparedFailed(code);
                }
                hideAds();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The container is null if hideAds ran before rendering finished; the rendered
                // view is then dropped. Otherwise it replaces any earlier child view.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(view);
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        bindDislike(ad);
    }

    /**
     * 设置广告的不喜欢回调，选择不喜欢后隐藏广告。
     */
    private void bindDislike(TTNativeExpressAd ad) {
        // Choosing a dislike reason removes the banner; cancelling or refusing leaves it in place.
        ad.setDislikeCallback(SGAdsProxy.getInstance().getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                hideAds();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Positioned showing is not supported for banners; the call only logs and returns null.
        SGLog.d(AnalyseConstant.SGADSLOGTAG, "This method is only used for News Feed ads, it's not suitable for banner ads.");
        return null;
    }

    @Override
    public void hideAds() {
        // Does nothing when no container is attached, so a second call has no effect.
        if (mBannerContainer != null) {
            if (null != mTTAd) {
                mTTAd.destroy();
                mTTAd = null;
            }

            mBannerContainer.removeAllViews();
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the ad but leaves mTTAd and the container attached.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public boolean isAdsPrepared() {
        // Always reports prepared, whatever the load state.
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
