// Stand-in for the Kuaishou ad SDK's full-screen video options (com.kwad.sdk), which is not served by any
// registry.
package com.kwad.sdk.video;

public class VideoPlayConfig {

    private final boolean mShowLandscape;

    private VideoPlayConfig(Builder builder) {
        mShowLandscape = builder.mShowLandscape;
    }

    public static class Builder {

        private boolean mShowLandscape;

        public Builder showLandscape(boolean landscape) {
            mShowLandscape = landscape;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(this);
        }
    }
}
