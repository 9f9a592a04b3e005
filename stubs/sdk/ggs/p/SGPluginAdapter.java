// Stand-in for the ads framework's plug-in base (sdk.ggs), which is not served by any registry. The
// framework drives each plug-in through these methods; every one has a plain default.
package sdk.ggs.p;

import java.util.HashMap;
import java.util.Map;

import sdk.ggs.l.SGAdsListener;

public abstract class SGPluginAdapter {

    private final Map<String, String> mAnalyseData = new HashMap<>();

    public void initPluginInApplication(SGAdsListener listener) {
    }

    public void initPluginInActivity(SGAdsListener listener) {
    }

    public void loadAds() {
    }

    public String showAds() {
        return null;
    }

    public String showAds(int x, int y, int width, int height) {
        return showAds();
    }

    public boolean isAdsPrepared() {
        return false;
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void hideAds() {
    }

    public void clickAd() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    /** The name of the activity that shows this plug-in's splash, or null. */
    public String getSplashClass() {
        return null;
    }

    public void setAnalyseData(String key, String value) {
        mAnalyseData.put(key, value);
    }

    public String getOneAnalyseData(String key) {
        return mAnalyseData.get(key);
    }
}
