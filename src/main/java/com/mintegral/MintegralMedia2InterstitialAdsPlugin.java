/*
 * Loads and shows a Mintegral interstitial video for the SG ad framework. The constructor reads
 * the app and unit ids from SGAdsProxy, initPluginInActivity starts the SDK, and loadAds replaces
 * mtgInterstitialVideoHandler with a fresh handler and loads it. showAds plays the video when that
 * handler reports ready and otherwise loads again, while isAdsPrepared starts the first load on
 * demand. interstitialVideoListener forwards SDK events to the stored SGAdsListener, drops the
 * handler after a load failure, and starts a new load after a close or a show failure.
 */
package com.mintegral;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.tools.AdsInitManager;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMedia2InterstitialAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralMedia2InterstitialAdsPlugin extends SGMedia2InterstitialAdsPluginAdapter {

    /**
     * isSupportMethod answers by searching this array, so names outside it are reported as
     * unsupported.
     */
    private String[] supportedMethods = {
            "initAds",
            "loadAds",
            "showAds",
            "isAdsPrepared",
            "onDestroy",
            "onBackPressed"
    };

    private SGAdsListener sgAdsListener;
    private MTGInterstitialVideoHandler mtgInterstitialVideoHandler;
    private String mAppId, mMedia2IntersUnitId;

    public MintegralMedia2InterstitialAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos2inters_48");
        mMedia2IntersUnitId = SGAdsProxy.getInstance().getString("videos2inters_48_AdsID");
        // A missing id falls back to "0" and is logged, so initSDK and the handler constructor
        // never receive null.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMedia2InterstitialAdsPlugin::MintegralMedia2InterstitialAdsPlugin() , mAppId is null");
        }
        if (mMedia2IntersUnitId == null) {
            mMedia2IntersUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMedia2InterstitialAdsPlugin::MintegralMedia2InterstitialAdsPlugin() , mMedia2IntersUnitId is null");
        }
    }

    /**
     * 在Application中保存广告生命周期回调
     *
     * @param _sgAdsListener :广告生命周期回调
     */
    @Override
    public void initPluginInApplication(SGAdsListener _sgAdsListener) {
        this.sgAdsListener = _sgAdsListener;
    }

    @Override
    public void initPluginInActivity(SGAdsListener _sgAdsListener) {
        // The listener given here replaces any stored earlier by initPluginInApplication.
        this.sgAdsListener = _sgAdsListener;
        AdsInitManager.initSDK(SGAdsProxy.getInstance().getAdsApplicationContext(), mAppId);
    }

    /**
     * 实际请求广告的方法，loadAds是点击show广告前，提前请求load，缓存在广商自己本地的方法
     * 注意：这个方法请在initPluginInActivity方法后被调用
     */
    @Override
    public void loadAds() {
        // Every call builds a new handler and drops the old reference, so readiness checks and
        // show always use the most recent load.
        mtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(SGAdsProxy.getInstance().getActivity(), mMedia2IntersUnitId);
        // Every handler is given the same listener field, so all of them report into the same
        // sgAdsListener.
        mtgInterstitialVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
        mtgInterstitialVideoHandler.playVideoMute(2);
        if (mtgInterstitialVideoHandler != null) {
            mtgInterstitialVideoHandler.load();
        }
    }

    /**
     * 判断广告是否准备好的方法
     * 还没有创建过广告时先加载并返回当前是否就绪，已创建过则返回其是否就绪
     *
     * @return true ： 广告已准备好，可以show ；false广告还未准备好，不能show
     */
    @Override
    public boolean isAdsPrepared() {
        // The first call starts a load and returns the new handler's readiness at that moment.
        // After that it returns the handler's readiness.
        if (mtgInterstitialVideoHandler == null) {
            loadAds();
            return mtgInterstitialVideoHandler.isReady();
        }else {
            return mtgInterstitialVideoHandler.isReady();
        }
    }

    /**
     * 显示广告的实际方法
     *
     * @return null
     */
    @Override
    public String showAds() {
        //已就绪则展示，否则重新加载
        if (mtgInterstitialVideoHandler != null && mtgInterstitialVideoHandler.isReady()) {
            // After a show, the next handler comes from onAdClose or onShowFail, since both call
            // loadAds.
            mtgInterstitialVideoHandler.show();
        } else {
            // When there is no handler or it is not ready, a new load replaces the current handler
            // and nothing is shown on this call.
            loadAds();
        }
        return null;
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
     * 屏蔽Back键的方法
     *
     * @return true ：屏蔽，false：不屏蔽
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 设置AlertDialog提示窗口的文本内容，此插件不使用
     */
    public void setAlertDialogText(String prefix, String title, String positiveText, String negativeText) {

    }

    /**
     * 在Activity 的onDestroy 生命周期中回调
     */
    @Override
    public void onDestroy() {

    }


    //Mintegral 广告回调接口实例
    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        //广告加载成功
        @Override
        public void onLoadSuccess(String placementId) {

        }

        //广告视频流加载成功，可进行广告展示
        @Override
        public void onVideoLoadSuccess(String placementId) {
            // Readiness is reported only once the video stream has loaded; the earlier
            // onLoadSuccess above does nothing.
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
        }

        //广告加载失败
        @Override
        public void onVideoLoadFail(String errorMsg) {
            // The error text is only logged; the listener receives code 0.
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onVideoLoadFail: " + errorMsg);
            // Without an ad the next readiness check loads again, as the first one does.
            mtgInterstitialVideoHandler = null;
            if (sgAdsListener != null) {
                sgAdsListener.onPreparedFailed(0);
            }
        }

        //广告展示成功的回调
        @Override
        public void onAdShow() {
            // Exposure is reported when the SDK says the ad was shown.
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        //广告展示失败
        @Override
        public void onShowFail(String errorMsg) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onShowFail: " + errorMsg);
            if (sgAdsListener != null) {
                // The failure is reported with code 0, as a load failure is, and the next load starts.
                sgAdsListener.onPreparedFailed(0);
            }
            loadAds();
        }

        //广告点击回调
        @Override
        public void onVideoAdClicked(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete(String placementId) {
            if (sgAdsListener != null) {
                // Finishing the video is reported to the listener as the incentive event.
                sgAdsListener.onIncentived();
            }
        }

        //广告关闭的回调
        @Override
        public void onAdClose(boolean converted) {
            // The listener hears of the close before the next load starts.
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
            loadAds();
        }

        //出现endcard 的回调
        @Override
        public void onEndcardShow(String placementId) {
            // The end card is only logged and not forwarded.
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "Mintegral Media2Inters ads onEndcardShow: " + placementId);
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
