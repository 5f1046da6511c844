package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's AdSlot: the request for an ad position. The placeholder ads use the
 * ad count and the express view size; the other settings are accepted and have no use here.
 */
public class AdSlot {
    private int adCount = 1;
    private float expressWidth;
    private float expressHeight;

    public int getAdCount() {
        return adCount;
    }

    /** Width in dp the express view should take, 0 when not set. */
    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    /** Height in dp the express view should take, 0 for "as needed". */
    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
