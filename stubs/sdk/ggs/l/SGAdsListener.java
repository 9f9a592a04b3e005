// Stand-in for the ads framework's plug-in listener (sdk.ggs), which is not served by any registry.
package sdk.ggs.l;

public interface SGAdsListener {

    void onPrepared();

    void onPreparedFailed(int code);

    void onExposure();

    void onClicked();

    void onClosed();

    void onIncentived();
}
