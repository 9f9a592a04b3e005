// Stand-in for the Kuaishou ad SDK's app download listener (com.kwad.sdk), which is not served by any
// registry.
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {

    void onIdle();

    /** progress is 0 to 100. */
    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onInstalled();
}
