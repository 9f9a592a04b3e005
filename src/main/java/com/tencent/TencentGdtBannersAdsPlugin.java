/*
 * Adapts a banner ad view from the ad SDK to the host's banner plugin interface.
 * initPluginInActivity initializes the SDK and builds one listener that forwards ad events to the
 * host's SGAdsListener. Each show rebuilds both a FrameLayout container laid over the proxy
 * activity's content and a fresh banner view. The container stays invisible until onADReceive puts
 * the banner into it, and hideAds tears both down; mContainer, bannerView and containerParam are
 * shared across these paths.
 */
package com.tencent;

import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.GDTAdInitHelper;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class TencentGdtBannersAdsPlugin extends SGBannerAdsPluginAdapter {
    private String[] supportedMethods = new String[]{"initBanner","loadBanner","showBanner","hideBanner","onDestroy"};
    private UnifiedBannerView bannerView;
    private UnifiedBannerADListener bannerADListener;
    private FrameLayout.LayoutParams containerParam;

    private String mTencentGdtAppId;
    private String mTencentGdtBannerPosId;
    private FrameLayout mContainer;

    private SGAdsListener sgAdsListener;

    /**
     * Reads the app and slot IDs from the proxy's config; a missing value becomes "0" and is
     * logged.
     */
    public TencentGdtBannersAdsPlugin() {
        mTencentGdtAppId =  SGAdsProxy.getInstance().getString("banners_25");
        mTencentGdtBannerPosId = SGAdsProxy.getInstance().getString("banners_25_AdsID");

        if (mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtBannerAdsPlugin::TencentGdtBannerAdsPlugin() , mTencentGdtAppId is null");
        }
        if (mTencentGdtBannerPosId == null) {
            mTencentGdtBannerPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtBannerAdsPlugin::TencentGdtBannerAdsPlugin() , mTencentGdtBannerPosId is null");
        }
    }


    @Override
    public boolean isAdsPrepared() {
        // Always reports ready, because loading happens on each showAds call instead.
        return true;
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void initPluginInActivity(final SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;
        GDTAdInitHelper.initGDTAds(SGAdsProxy.getInstance().getActivity(),mTencentGdtAppId);
        // Created once and reused by every banner view that loadAds creates, so
        // initPluginInActivity must run before loadAds.
        bannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT banner ads load fail, NoAD : errCode = " + adError.getErrorCode()
                        + ",\terrMsg: " + adError.getErrorMsg());
                if (sgAdsListener != null) {
                    // Passes the SDK's error code straight through as the failure code.
                    sgAdsListener.onPreparedFailed(adError.getErrorCode());
                }
            }

            @Override
            public void onADReceive() {
                if (sgAdsListener != null) {
                    sgAdsListener.onPrepared();
                }

                if (mContainer != null) {
                    // A view can have only one parent, so the banner is detached before it is
                    // added to the current container.
                    if (bannerView.getParent() != null) {
                        ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                    }
                    // Uses the same params object as the container, so the banner takes the
                    // container's full size.
                    mContainer.addView(bannerView, containerParam);
                    mContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onADExposure() {
                if (sgAdsListener != null) {
                    sgAdsListener.onExposure();
                    // Each exposure also fires onIncentived on the host listener.
                    sgAdsListener.onIncentived();
                }
            }

            @Override
            public void onADClosed() {
                if (sgAdsListener != null) {
                    sgAdsListener.onClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (sgAdsListener != null) {
                    sgAdsListener.onClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        };
    }

    private void initBannerContainer() {
        // Any earlier container is emptied and removed from its parent, so repeated loads do not
        // stack containers.
        if (mContainer != null) {
            mContainer.removeAllViews();
            ((ViewGroup)mContainer.getParent()).removeView(mContainer);
        }
        mContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        Point outSize = new Point();
        SGAdsProxy.getInstance().getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        // Full screen width by width / 6.4 in height: a screen 1080 pixels wide gives 1080 x 169
        // (168.75 rounded).
        containerParam = new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x/6.4f));
        if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The gravity bits do not overlap, so XOR here equals OR: centered at the top in
            // landscape and at the bottom in portrait; any other orientation leaves gravity unset.
            containerParam.gravity =  Gravity.CENTER_HORIZONTAL ^ Gravity.TOP;
        } else if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            containerParam.gravity = Gravity.CENTER_HORIZONTAL ^ Gravity.BOTTOM;
        }
        // Added on top of the activity's existing content rather than replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mContainer, containerParam);
    }

    @Override
    public void loadAds() {
        // The previous banner is destroyed before the container it sits in is replaced.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        initBannerContainer();
        bannerView = new UnifiedBannerView(SGAdsProxy.getInstance().getActivity(), mTencentGdtBannerPosId
                , bannerADListener); //banner 有刷新机制，会定时拉取广告
        // The banner refreshes itself on this interval, so one load keeps serving ads until
        // hideAds or the next load.
        bannerView.setRefresh(30);
        bannerView.loadAD();
        // Hidden until onADReceive attaches the banner and shows it; after onNoAD it stays
        // invisible.
        mContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public String showAds() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(AnalyseConstant.ADS_NETTYPE, "25");
        params.put(AnalyseConstant.ADS_TYPENAME, "banners");
        // Two analytics events are reported before loading: show begin, then show.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, params);

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(AnalyseConstant.ADS_NETTYPE, "25");
        params1.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS,AnalyseConstant.UEMNG_SHOWADS,null,params1);

        // Every show reloads from scratch and destroys any banner already on screen.
        loadAds();
        return "";
    }

    @Override
    public String showAds(int x, int y, int width, int height) {
        // Position and size are ignored; placement comes from initBannerContainer.
        showAds();
        return "";
    }

    @Override
    public void hideAds() {
        // Does nothing when no container exists; otherwise it destroys the banner and removes the
        // container, so the next show starts fresh.
        if (mContainer != null) {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            mContainer.removeAllViews();
            ((ViewGroup)mContainer.getParent()).removeView(mContainer);
            mContainer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner but leaves the reference and the container in place.
        if(bannerView != null){
            bannerView.destroy();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Tests whether the name is in supportedMethods.
        return Arrays.contain(supportedMethods,methodName);
    }
}
