// Stand-in for the Kuaishou ad SDK's native video options (com.kwad.sdk), which is not served by any
// registry.
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {

    private final boolean mVideoSoundEnable;
    private final boolean mDataFlowAutoStart;

    private KSAdVideoPlayConfig(Builder builder) {
        mVideoSoundEnable = builder.mVideoSoundEnable;
        mDataFlowAutoStart = builder.mDataFlowAutoStart;
    }

    public static class Builder {

        private boolean mVideoSoundEnable;
        private boolean mDataFlowAutoStart;

        public Builder setVideoSoundEnable(boolean enable) {
            mVideoSoundEnable = enable;
            return this;
        }

        public Builder setDataFlowAutoStart(boolean autoStart) {
            mDataFlowAutoStart = autoStart;
            return this;
        }

        public KSAdVideoPlayConfig build() {
            return new KSAdVideoPlayConfig(this);
        }
    }
}
