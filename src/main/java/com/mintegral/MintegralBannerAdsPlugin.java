/*
 * Shows one Mintegral banner over the current activity, inside a full-width FrameLayout added to
 * the activity's content. The constructor reads the app and unit ids from SGAdsProxy configuration
 * and sizes the banner from the screen width. initPluginInActivity then starts the SDK. loadAds,
 * also reached through showAds, tears down any earlier banner view and container, builds new ones
 * and starts a load. The view is placed into the container only when bannerAdListener hears
 * onLoadSuccessed, and hideAds releases the view and removes the container, while load,
 * impression, click and close events go to the stored SGAdsListener.
 */
package com.mintegral;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.tools.AdsInitManager;
import com.mintegral.tools.DensityUtil;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGBannerAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralBannerAdsPlugin extends SGBannerAdsPluginAdapter {
    /**
     * isSupportMethod answers by looking the queried name up in this array, so any name not listed
     * here is reported as unsupported.
     */
    private String[] supportedMethods = {
            "initBanner",
            "loadBanner",
            "showBanner",
            "hideBanner",
            "onDestroy"
    };

    private SGAdsListener sgAdsListener;
    private MTGBannerView mtgBannerView;
    private String mAppId, mBannerUnitId;
    /**
     * Both values are fixed once in the constructor and passed to BannerSize; bannerHeight is also
     * converted with DensityUtil.dp2px to give the container's height.
     */
    private int bannerWidth, bannerHeight;
    private FrameLayout mBannerContainer;
    private FrameLayout.LayoutParams containerParam;

    public MintegralBannerAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("banners_48");
        mBannerUnitId = SGAdsProxy.getInstance().getString("banners_48_AdsID");
        // A missing id is replaced by "0" and logged, so initSDK and the banner's init never
        // receive null.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralBannerAdsPlugin::MintegralBannerAdsPlugin() , mAppId is null");
        }
        if (mBannerUnitId == null) {
            mBannerUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralBannerAdsPlugin::MintegralBannerAdsPlugin() , mBannerUnitId is null");
        }
        //按屏幕宽度和 640 : 100（width : height）的比例计算 bannerSize
        int width = DensityUtil.getScreenWidth(SGAdsProxy.getInstance().getActivity());
        bannerWidth = DensityUtil.px2dp(SGAdsProxy.getInstance().getActivity(),width);
        // The height follows the width at 6.4 to 1; for a bannerWidth of 360 this gives 360 / 6.4
        // = 56.25, which rounds to 56.
        bannerHeight = Math.round(bannerWidth / 6.4f);
    }

    /**
     * 初始化广告容器
     */

    private void initAdBannerContainer() {
        // An existing container is emptied and detached from its parent first, so repeated loads
        // leave one container in the activity's content instead of stacking several.
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            ((ViewGroup)mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
        mBannerContainer = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        // The container spans the full screen width in pixels and is as tall as bannerHeight
        // converted back from the banner's units.
        containerParam = new FrameLayout.LayoutParams(
                DensityUtil.getScreenWidth(SGAdsProxy.getInstance().getActivity()),
                DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), bannerHeight));
        // Landscape puts the banner at the top centre and portrait at the bottom centre; any other
        // orientation value leaves the gravity at its default.
        if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            containerParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        // addContentView layers the container over the activity's existing layout instead of
        // replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mBannerContainer,containerParam);
    }

    /**
     * 判断是否有该方法
     *
     * @param method : 要判断的方法名
     * @return true：该方法有效，false：无效，即实现类不能回传的方法
     */
    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    /**
     * 在Application中保存广告生命周期回调
     */

    @Override
    public void initPluginInApplication(SGAdsListener _sgAdsListener) {
        this.sgAdsListener = _sgAdsListener;
    }

    /**
     * 初始化广商的一些配置项，在Activity中的onCreate方法中调用，在loadAds方法前调用
     *
     * @param _sgAdsListener :广告生命周期回调
     */
    @Override
    public void initPluginInActivity(SGAdsListener _sgAdsListener) {
        this.sgAdsListener = _sgAdsListener;
        AdsInitManager.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);
    }

    /**
     * 实际请求广告的方法，loadAds是点击show广告前，提前请求load，缓存在广商自己本地的方法
     * 注意：这个方法请在initPluginInActivity方法后被调用
     */
    @Override
    public void loadAds() {
        // The previous banner view is released before a new one is made, so the plugin keeps at
        // most one MTGBannerView alive.
        if (mtgBannerView != null) {
            mtgBannerView.release();
            mtgBannerView = null;
        }
        initAdBannerContainer();//每次加载前重建容器
        // The view fills the container, but it is not added to the container here; that happens
        // only in onLoadSuccessed.
        mtgBannerView = new MTGBannerView(SGAdsProxy.getInstance().getActivity());
        mtgBannerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mtgBannerView.init(new BannerSize(4,bannerWidth,bannerHeight), mBannerUnitId);
        mtgBannerView.setAllowShowCloseBtn(true);
        mtgBannerView.setRefreshTime(30);// seconds
        mtgBannerView.setBannerAdListener(bannerAdListener);
        mtgBannerView.load();
    }

    /**
     * 显示广告的实际方法，重新加载banner，加载成功后加入容器
     *
     * @return null
     */
    @Override
    public String showAds() {
        // Each show rebuilds the container and the view and loads again, so the banner appears
        // only after the next onLoadSuccessed.
        loadAds();
        return null;
    }

    /**
     * 隐藏广告的实际方法，释放banner并移除容器
     */
    @Override
    public void hideAds() {
        // Without a container there is nothing shown to remove; once the container is cleared, a
        // late onLoadSuccessed finds no container and adds nothing.
        if (mBannerContainer != null) {
            if (mtgBannerView != null) {
                mtgBannerView.release();
                mtgBannerView = null;
            }
            mBannerContainer.removeAllViews();
            ((ViewGroup)mBannerContainer.getParent()).removeView(mBannerContainer);
            mBannerContainer = null;
        }
    }

    /**
     * 在Activity 的onDestroy 生命周期中回调
     */
    @Override
    public void onDestroy() {
        // Only the SDK view is released here; the container is left in the activity's content.
        if (mtgBannerView !=null){
            mtgBannerView.release();
        }
    }

    /**
     * 判断广告是否准备好的方法
     * banner 在 showAds 中直接加载显示，所以这里一直返回true
     *
     * @return true
     */
    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    /**
     * Bridges Mintegral banner events to sgAdsListener; each forward is skipped while no listener
     * has been stored.
     */
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onLoadFailed(String message) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral banner ads onLoadFailed: " +message);
            if (sgAdsListener != null) {
                // A load failure is reported with code 0; the SDK's message is only logged.
                sgAdsListener.onPreparedFailed(0);
            }
        }

        @Override
        public void onLoadSuccessed() {
            if (sgAdsListener != null) {
                // Readiness is reported before the view is attached to the container.
                sgAdsListener.onPrepared();
            }
            //add Banner View into your container
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                // A view that already has a parent cannot be added to another ViewGroup, so it is
                // detached first in case an earlier success attached it.
                if (mtgBannerView.getParent() != null) {
                    ((ViewGroup) mtgBannerView.getParent()).removeView(mtgBannerView);
                }
                mBannerContainer.addView(mtgBannerView);
            }
        }

        @Override
        public void onLogImpression() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onClick() {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        // Leaving the app and opening or closing full screen are not forwarded to the listener.
        @Override
        public void onLeaveApp() {

        }

        @Override
        public void showFullScreen() {

        }

        @Override
        public void closeFullScreen() {

        }

        @Override
        public void onCloseBanner() {
            // The close is only forwarded; the container stays in place until hideAds or the next
            // load rebuilds it.
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
        }
    };

    /**
     * 带参数的显示方法，此插件不支持
     *
     * @return null
     */
    @Override
    public String showAds(int x, int y, int width, int height) {
        // The position and size are ignored and nothing is shown.
        return null;
    }
}
