// Stand-in for the Kuaishou ad SDK's ad request (com.kwad.sdk), which is not served by any registry: the
// placement id and how many ads to return.
package com.kwad.sdk.protocol.model;

public class AdScene {

    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
