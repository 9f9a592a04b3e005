/*
 * Self-rendered native feed ad placed at caller-given screen coordinates. initPluginInActivity
 * starts the SDK and creates a NativeUnifiedAD that reports back to this object. loadAds requests
 * one ad, and onADLoaded or onNoAD stores the result and notifies the listener. showAds with a
 * position builds a new container, fills it with a view from NativeUnifiedADViewHelper, and wires
 * the close view to hideAds. hideAds removes the container, drops the ad and loads the next one.
 * mAdData holds the single current ad, and mLoadingAd keeps requests from overlapping.
 */
package com.tencent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.soul.sdk.utils.Arrays;
import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.tencent.tools.GDTAdInitHelper;
import com.tencent.tools.NativeUnifiedADViewHelper;

import java.util.List;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGTTNativeExpresAdsPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

/**优量汇自渲染信息流广告*/
public class TencentGdtNativeExpresAdsPluginAdapter extends SGTTNativeExpresAdsPluginAdapter implements NativeADUnifiedListener {
    private String[] supportedMethods = new String[]{"initAds","loadAds","showAds","isAdsPrepared","onDestroy","onBackPressed"};//需要的方法
    private volatile SGAdsListener sgAdsListener;
    //优量汇广告业务对象
    private NativeUnifiedAD mNativeUnifiedAD;
    //优量汇广告数据对象
    private NativeUnifiedADData mAdData;
    //广告容器
    private FrameLayout mNativeAdContainer;
    //布局参数
    private FrameLayout.LayoutParams containerParam;
    //是否正在拉取广告中
    private boolean mLoadingAd = false;

    //output appid
    private String mTencentGdtAppId;
    //output pos id
    private String mTencentGdtPosId;
    /**
     * A missing config value falls back to "0" and is logged, so the SDK init and ad object always
     * get a non-null id.
     */
    public TencentGdtNativeExpresAdsPluginAdapter(){
        mTencentGdtAppId = SGAdsProxy.getInstance().getString("ttnativeexpress_25");
        mTencentGdtPosId = SGAdsProxy.getInstance().getString("ttnativeexpress_25_AdsID");

        if (mTencentGdtAppId == null) {
            mTencentGdtAppId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtNativeExpresAdsPluginAdapter::initData() , mTencentGdtAppId is null");
        }

        if (mTencentGdtPosId == null) {
            mTencentGdtPosId = "0";
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGdtNativeExpresAdsPluginAdapter::initData() , mTencentGdtSplashPosId is null");
        }
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {
        this.sgAdsListener=sgAdsListener;
    }
    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener=sgAdsListener;

        // 优量汇初始化
        GDTAdInitHelper.initGDTAds(SGAdsProxy.getInstance().getActivity(), mTencentGdtAppId);
        // 优量汇初始化广告业务
        mNativeUnifiedAD = new NativeUnifiedAD(SGAdsProxy.getInstance().getActivity(), mTencentGdtPosId, this);
        // 设置视频播放策略
        mNativeUnifiedAD.setVideoPlayPolicy(1);
        // 设置视频广告容器渲染方式
        mNativeUnifiedAD.setVideoADContainerRender(1);
    }
    /**
     *	初始化广告容器
     */
    private void initADContainer(int x,int y,int width,int height) {
        // Removing the previous container first keeps repeated showAds calls from stacking
        // containers on the activity.
        if(mNativeAdContainer!=null){
            mNativeAdContainer.removeAllViews();
            ((ViewGroup) mNativeAdContainer.getParent()).removeView(mNativeAdContainer);
            mNativeAdContainer=null;
        }
        mNativeAdContainer = new NativeAdContainer(SGAdsProxy.getInstance().getActivity());
        containerParam = new FrameLayout.LayoutParams(width, height);

        // The coordinates and size come straight from the caller. For example, (0, 100, 720, 400)
        // places a 720 by 400 container 100 down from the top of the activity content.
        mNativeAdContainer.setX(x);
        mNativeAdContainer.setY(y);

        SGAdsProxy.getInstance().getActivity().addContentView(mNativeAdContainer,containerParam);
    }

    @Override
    public void loadAds() {
        if (mLoadingAd) {
            return;
        }
        // The held ad is destroyed before a new request, so mAdData stays null and isAdsPrepared
        // stays false until onADLoaded stores a fresh ad.
        if(mAdData != null){
            mAdData.destroy();
            mAdData = null;
        }
        if (mNativeUnifiedAD != null) {
            // The flag is set only when a request is actually sent.
            mLoadingAd = true;
            // 一次拉取一条广告
            mNativeUnifiedAD.loadData(1);
        }
    }

    @Override
    public boolean isAdsPrepared() {
        // Ready as soon as any ad data is held, including video ads that never triggered
        // onPrepared.
        if(mAdData != null){
            return true;
        }else {
            loadAds();
            return false;
        }
    }

    @Override
    public String showAds() {
        // This variant cannot place the ad without coordinates, so it only logs and returns null.
        SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render News Feed ads need to pass in coordinates and dimensions.");
        return null;
    }

    @Override
    public String showAds(final int x, final int y, final int width, final int height) {
        // The container is created even when no ad is held, leaving an empty view at that position
        // until hideAds runs.
        initADContainer(x,y,width,height);
        if (mAdData != null) {
            // The helper gets the listener so it can report events from the rendered view; a click
            // on its close view, if it has one, runs hideAds.
            NativeUnifiedADViewHelper helper = new NativeUnifiedADViewHelper(mAdData, sgAdsListener);
            View adView = helper.getAdView();
            View closeView =helper.getCloseView();
            if(closeView!=null){
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAds();
                    }
                });
            }
            mNativeAdContainer.removeAllViews();
            mNativeAdContainer.addView(adView);
        }
        return "";
    }

    @Override
    public void hideAds() {
        if(mNativeAdContainer!=null){

            // The ad is destroyed together with its view, since each shown ad is used once.
            if(mAdData != null){
                mAdData.destroy();
            }

            mNativeAdContainer.removeAllViews();
            ((ViewGroup) mNativeAdContainer.getParent()).removeView(mNativeAdContainer);
            mNativeAdContainer=null;
        }
        // Cleared even when no container existed, then a new load starts so the next showAds has
        // fresh data.
        mAdData = null;
        loadAds();
    }

    @Override
    public boolean isSupportMethod(String methodname) {
        return Arrays.contain(supportedMethods,methodname);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adsDataList) {
        mLoadingAd = false;
        // A null or empty list is reported as a failure with code 0 instead of an SDK error code.
        if (adsDataList == null || adsDataList.size() == 0) {
            SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render News Feed ads load fail, onADLoaded: adsDataList is null or empty. "+"\t"+adsDataList);
            if (sgAdsListener != null) {
                sgAdsListener.onPreparedFailed(0);
            }
            return;
        }
        mAdData = adsDataList.get(0);
        // Only the first ad is kept. Video ads are stored but produce no onPrepared callback,
        // although isAdsPrepared still reports them ready.
        if(sgAdsListener!=null && mAdData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) { //视频类型广告不回调准备完成
            sgAdsListener.onPrepared();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        mLoadingAd = false;
        SGLog.e(AnalyseConstant.SGADSLOGTAG, "TencentGDT native self-render News Feed ads load fail, onNoAD: errCode = "+ adError.getErrorCode()+", errMsg: "+adError.getErrorMsg());
        mAdData = null;
        if(sgAdsListener!=null){
            sgAdsListener.onPreparedFailed(adError.getErrorCode());
        }
    }

    @Override
    public void onResume(){
        if(mAdData != null){
            mAdData.resume();
        }
    }

    @Override
    public void onDestroy(){
        // Releases only the ad data; an attached container stays on screen.
        if(mAdData != null){
            mAdData.destroy();
            mAdData = null;
        }
    }

    @Override
    public void clickAd() {

    }
}
