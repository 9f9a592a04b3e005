/*
 * Loads and shows a Mintegral rewarded video for the SG ad framework. The constructor reads the
 * app and unit ids from SGAdsProxy, initPluginInActivity starts the SDK, and loadAds replaces
 * mtgRewardVideoHandler with a fresh handler and loads it. showAds plays a ready video or loads
 * again, and isAdsPrepared starts the first load on demand. rewardVideoListener forwards SDK
 * events to the stored SGAdsListener and reloads after a close or a show failure.
 */
package com.mintegral;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.mintegral.tools.AdsInitManager;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGMediaAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class MintegralMediaAdsPlugin extends SGMediaAdsPluginAdapter {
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

    /**
     * volatile makes a write to the listener or the handler on one thread visible to reads on
     * other threads.
     */
    private volatile SGAdsListener sgAdsListener;
    private volatile MTGRewardVideoHandler mtgRewardVideoHandler;
    private String mAppId, mMediaUnitId;

    public MintegralMediaAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos_48");
        mMediaUnitId = SGAdsProxy.getInstance().getString("videos_48_AdsID");
        // A missing id falls back to "0" and is logged, so initSDK and the handler constructor
        // never receive null.
        if (mAppId == null) {
            mAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMediaAdsPlugin::MintegralMediaAdsPlugin() , mAppId is null");
        }
        if (mMediaUnitId == null) {
            mMediaUnitId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "MintegralMediaAdsPlugin::MintegralMediaAdsPlugin() , mMediaUnitId is null");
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
        // Every call builds a new handler and drops the old reference, so showAds and
        // isAdsPrepared always act on the most recent load.
        mtgRewardVideoHandler = new MTGRewardVideoHandler(SGAdsProxy.getInstance().getActivity(), mMediaUnitId);
        mtgRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        if (mtgRewardVideoHandler != null) {
            mtgRewardVideoHandler.load();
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
        if (mtgRewardVideoHandler != null && mtgRewardVideoHandler.isReady()) {
            mtgRewardVideoHandler.show("1");
        } else {
            // When there is no handler or it is not ready, a new load replaces the current one and
            // nothing is shown on this call.
            loadAds();
        }
        return null;
    }

    /**
     * 判断广告是否准备好的方法
     * 还没有创建过广告时先加载并返回false
     *
     * @return true ： 广告已准备好，可以show ；false广告还未准备好，不能show
     */
    @Override
    public boolean isAdsPrepared() {
        if (mtgRewardVideoHandler != null) {
            // A handler whose load failed is kept, so this keeps returning its readiness instead
            // of loading again; the next load comes from showAds, a show failure or a close.
            return mtgRewardVideoHandler.isReady();
        } else {
            loadAds();
            return false;
        }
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
     * 在Activity 的onDestroy 生命周期中回调
     */
    @Override
    public void onDestroy() {

    }

    //Mintegral 广告回调接口实例
    private volatile RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(String placementId) {

        }

        @Override
        public void onVideoLoadSuccess(String placementId) {
            // Readiness is reported only once the video stream has loaded; onLoadSuccess above
            // does nothing.
            if (sgAdsListener != null) {
                sgAdsListener.onPrepared();
            }
        }

        @Override
        public void onVideoLoadFail(String errorMsg) {
            // The handler is kept after a failure; the listener is told with code 0 and the error
            // text is only logged.
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onVideoLoadFail: " + errorMsg);
            if (sgAdsListener != null) {
                sgAdsListener.onPreparedFailed(0);
            }
        }

        @Override
        public void onAdShow() {
            if (sgAdsListener != null) {
                sgAdsListener.onExposure();
            }
        }

        @Override
        public void onShowFail(String errorMsg) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onShowFail: " + errorMsg);
            if (sgAdsListener != null) {
                // The failure is reported with code 0, as a load failure is, and the next load starts.
                sgAdsListener.onPreparedFailed(0);
            }
            loadAds();
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            if (sgAdsListener != null) {
                sgAdsListener.onClicked();
            }
        }

        @Override
        public void onVideoComplete(String placementId) {
            if (sgAdsListener != null) {
                // Finishing the video is what reports the reward to the listener.
                sgAdsListener.onIncentived();
            }
        }

        @Override
        public void onEndcardShow(String placementId) {
            // The end card is only logged and not forwarded.
            SGLog.i(AnalyseConstant.SGADSLOGTAG, "Mintegral RewardVideo ads onEndcardShow: " + placementId);
        }

        @Override
        public void onAdClose(boolean converted, String userID, float ivRewardNum) {
            // The conversion flag, user id and reward amount are ignored; the listener hears of
            // the close and then a new video starts loading.
            if (sgAdsListener != null) {
                sgAdsListener.onClosed();
            }
            loadAds();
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
