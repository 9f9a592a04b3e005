// Stand-in for the ads framework's proxy (sdk.ggs), which is not served by any registry. It holds the ads
// configuration, the game activity and the analytics report, which it hands to Umeng.
package sdk.ggs.proxy;

import android.app.Activity;
import android.content.Context;

import com.soulgame.sgsdkproject.sgtool.SGLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Properties;

import sdk.ggs.s.AnalyseConstant;

public class SGAdsProxy {

    private static final SGAdsProxy INSTANCE = new SGAdsProxy();
    private final Properties mConfig = new Properties();
    private Activity mActivity;
    private Context mContext;

    public static SGAdsProxy getInstance() {
        return INSTANCE;
    }

    public Properties getConfig() {
        return mConfig;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getAdsApplicationContext() {
        return mContext;
    }

    /** The configured value, or null when the key is missing. */
    public String getString(String key) {
        return mConfig.getProperty(key);
    }

    public void reportAnalyse(String event, String umengEvent, String scene, Map<String, String> params) {
        SGLog.i(AnalyseConstant.SGADSLOGTAG, "reportAnalyse " + event + " scene=" + scene + " " + params);
        if (mContext != null) {
            MobclickAgent.onEvent(mContext, umengEvent);
        }
    }
}
