// Stand-in for the bytedance ad SDK's ad request (AdSlot): keeps the code id and the ad count;
// the image size, orientation, media extra and deep link do not shape a blank ad.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private int mAdCount = 1;

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {

        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
