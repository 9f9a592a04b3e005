// Stand-in for the Pangle (JinRiTouTiao) ad SDK's ad request (com.bytedance.sdk.openadsdk), which is not
// served by any registry. It carries what a load needs: the placement (code) id, how many ads and the
// express view size in dp. Deep links, image sizes and orientation are taken and not read: the
// stand-in's ads have no images and open no links.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final String mCodeId;
    final int mAdCount;
    final float mExpressWidth;
    final float mExpressHeight;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mAdCount = builder.mAdCount;
        mExpressWidth = builder.mExpressWidth;
        mExpressHeight = builder.mExpressHeight;
    }

    /** True when the placement id can be served: not empty and not "0". */
    boolean fills() {
        return mCodeId != null && !mCodeId.trim().isEmpty() && !"0".equals(mCodeId.trim());
    }

    public static class Builder {

        private String mCodeId;
        private int mAdCount = 1;
        private float mExpressWidth;
        private float mExpressHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            mAdCount = count;
            return this;
        }

        /** The express view size in dp; a height of 0 lets the view be as tall as its content. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressWidth = width;
            mExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
