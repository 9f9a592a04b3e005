// Stand-in for one of the ads framework's plug-in bases (sdk.ggs), which is not served by any registry.
package sdk.ggs.p;

public abstract class SGBannerAdsPluginAdapter extends SGPluginAdapter {
}
