// Stand-in for the ads framework's entry point (com.soul.sdk), which is not served by any registry.
// It reads assets/sg_ads_config.properties, creates each configured plug-in by class name, maps scenes
// to plug-ins and turns each plug-in's listener events into callback types for the latest show.
package com.soul.sdk.plugin.ads;

import android.app.Activity;
import android.os.Bundle;

import com.soulgame.sgsdkproject.sgtool.SGLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import sdk.ggs.l.SGAdsListener;
import sdk.ggs.p.SGPluginAdapter;
import sdk.ggs.proxy.SGAdsProxy;
import sdk.ggs.s.AnalyseConstant;

public class AdsProxy {

    public static final String CONFIG_FILE = "sg_ads_config.properties";
    private static final String TAG = AnalyseConstant.SGADSLOGTAG;
    private static final AdsProxy INSTANCE = new AdsProxy();

    private final Map<String, SGPluginAdapter> mPlugins = new LinkedHashMap<>();
    private final Map<String, PluginListener> mListeners = new LinkedHashMap<>();
    private boolean mConfigLoaded;

    public static AdsProxy getInstance() {
        return INSTANCE;
    }

    /** Loads the configuration and creates the plug-ins, once. */
    public void initAdsConfig(Activity activity) {
        if (mConfigLoaded) {
            return;
        }
        SGAdsProxy.getInstance().setActivity(activity);
        Properties config = SGAdsProxy.getInstance().getConfig();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            config.load(in);
        } catch (IOException e) {
            SGLog.e(TAG, "no " + CONFIG_FILE + ": " + e);
        }
        mConfigLoaded = true;
        for (String key : config.stringPropertyNames()) {
            if (!key.endsWith(".plugin")) {
                continue;
            }
            String adsKey = key.substring(0, key.length() - ".plugin".length());
            try {
                SGPluginAdapter plugin = (SGPluginAdapter) Class.forName(config.getProperty(key).trim())
                        .getDeclaredConstructor().newInstance();
                PluginListener listener = new PluginListener(adsKey);
                mPlugins.put(adsKey, plugin);
                mListeners.put(adsKey, listener);
                plugin.initPluginInApplication(listener);
            } catch (Throwable e) {
                SGLog.e(TAG, "plugin " + adsKey + " skipped: " + e);
            }
        }
    }

    /** Inits what is not done yet and hands the game activity to every plug-in. */
    public void initAds(Activity activity) {
        initAdsConfig(activity);
        SGAdsProxy.getInstance().setActivity(activity);
        for (Map.Entry<String, SGPluginAdapter> entry : mPlugins.entrySet()) {
            entry.getValue().initPluginInActivity(mListeners.get(entry.getKey()));
        }
    }

    private String adsKeyOf(String scene) {
        return SGAdsProxy.getInstance().getString("scene." + scene);
    }

    private SGPluginAdapter pluginOf(String scene) {
        String adsKey = adsKeyOf(scene);
        return adsKey == null ? null : mPlugins.get(adsKey);
    }

    private boolean prepareShow(String scene, ISGAdsCallback callback) {
        SGPluginAdapter plugin = pluginOf(scene);
        if (plugin == null) {
            SGLog.e(TAG, "no plugin for scene " + scene);
            callback.onCallback(2, new PluginListener(adsKeyOf(scene)).bundle(scene));
            return false;
        }
        PluginListener listener = mListeners.get(adsKeyOf(scene));
        listener.mScene = scene;
        listener.mCallback = callback;
        plugin.setAnalyseData(AnalyseConstant.SENCES_NAME, scene);
        return true;
    }

    public void showWithScene(String scene, ISGAdsCallback callback) {
        if (prepareShow(scene, callback)) {
            pluginOf(scene).showAds();
        }
    }

    public void showWithScene(String scene, int x, int y, int width, int height, ISGAdsCallback callback) {
        if (prepareShow(scene, callback)) {
            pluginOf(scene).showAds(x, y, width, height);
        }
    }

    public void hideWithScene(String scene) {
        SGPluginAdapter plugin = pluginOf(scene);
        if (plugin != null) {
            plugin.hideAds();
        }
    }

    public void clickAd(String scene) {
        SGPluginAdapter plugin = pluginOf(scene);
        if (plugin != null) {
            plugin.clickAd();
        }
    }

    public boolean isReady(String scene) {
        SGPluginAdapter plugin = pluginOf(scene);
        return plugin != null && plugin.isAdsPrepared();
    }

    /** The activity class of the configured splash plug-in, or null when there is none. */
    public Class getSplashClass() {
        String adsKey = SGAdsProxy.getInstance().getString("splash");
        SGPluginAdapter plugin = adsKey == null ? null : mPlugins.get(adsKey);
        String name = plugin == null ? null : plugin.getSplashClass();
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            SGLog.e(TAG, "splash class " + name + " not found");
            return null;
        }
    }

    /** No plug-in here serves native ad data: the listener is answered with none. */
    public void showNativeAds(String scene, ISGNativeAdsListener listener) {
        SGLog.i(TAG, "showNativeAds " + scene + ": no native ad data");
        listener.onCallback("");
    }

    public void onNativeAdsExposure() {
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UEMNG_SHOWADS, null, null);
    }

    public void onNativeAdsClick() {
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, null);
    }

    public void onResume() {
        for (SGPluginAdapter plugin : mPlugins.values()) {
            plugin.onResume();
        }
    }

    public void onDestroy() {
        for (SGPluginAdapter plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
    }

    public boolean onBackPressed() {
        boolean handled = false;
        for (SGPluginAdapter plugin : mPlugins.values()) {
            handled |= plugin.onBackPressed();
        }
        return handled;
    }

    /** Forwards one plug-in's events to the callback of its latest show. */
    private static class PluginListener implements SGAdsListener {

        private final String mType;
        private final String mNet;
        private String mScene = "";
        private ISGAdsCallback mCallback;

        PluginListener(String adsKey) {
            int cut = adsKey == null ? -1 : adsKey.lastIndexOf('_');
            mType = cut < 0 ? "" : adsKey.substring(0, cut);
            mNet = cut < 0 ? "" : adsKey.substring(cut + 1);
        }

        Bundle bundle(String scene) {
            Bundle bundle = new Bundle();
            bundle.putString("adsSencesNameKey", scene);
            bundle.putString("adsTypeKey", mType);
            bundle.putString("adsPlatformKey", mNet);
            return bundle;
        }

        private void send(int type) {
            SGLog.i(TAG, mType + "_" + mNet + " callback " + type);
            if (mCallback != null) {
                mCallback.onCallback(type, bundle(mScene));
            }
        }

        public void onIncentived() {
            send(1);
        }

        public void onPreparedFailed(int code) {
            SGLog.e(TAG, mType + "_" + mNet + " failed: " + code);
            send(2);
        }

        public void onExposure() {
            send(3);
        }

        public void onClicked() {
            send(4);
        }

        public void onClosed() {
            send(5);
        }

        public void onPrepared() {
            send(6);
        }
    }
}
