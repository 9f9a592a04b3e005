// Stand-in for the ads framework's analytics constants (sdk.ggs), which are not served by any registry.
// Each event pairs the framework's name with the Umeng event id that reportAnalyse sends.
package sdk.ggs.s;

public class AnalyseConstant {

    public static String SGADSLOGTAG = "SGAds";

    public static String ADS_NETTYPE = "ads_nettype";
    public static String ADS_TYPENAME = "ads_typename";
    public static String SENCES_NAME = "sences_name";

    public static String PLAY_ADS_BEGIN = "play_ads_begin";
    public static String PLAY_ADS_SUC = "play_ads_suc";
    public static String PLAY_ADS_FAIL = "play_ads_fail";
    public static String SHOW_ADS = "show_ads";
    public static String SHOW_ADS_SUCCESS = "show_ads_success";
    public static String CLICK_ADS = "click_ads";
    public static String CLOSE_ADS = "close_ads";
    public static String PLAY_CONVERGE_ADS_SHOW = "play_converge_ads_show";
    public static String PLAY_CONVERGE_ADS_SHOW_SUCCESS = "play_converge_ads_show_success";

    public static String UMENG_PLAYADSBEGIN = "umeng_playads_begin";
    public static String UMENG_PLAYADSSUCCESS = "umeng_playads_success";
    public static String UMENG_PLAYADSFAIL = "umeng_playads_fail";
    public static String UEMNG_SHOWADS = "umeng_showads";
    public static String UMENG_SHOWADS_SUCCESS = "umeng_showads_success";
    public static String UMENG_CLICKADS = "umeng_clickads";
    public static String UMENG_CLOSEADS = "umeng_closeads";
    public static String UMENG_CONVERGE_SHOWADS = "umeng_converge_showads";
    public static String UMENG_CONVERGE_SHOWADS_SUCCESS = "umeng_converge_showads_success";
}
