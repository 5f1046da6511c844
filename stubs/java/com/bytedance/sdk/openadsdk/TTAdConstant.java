package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's TTAdConstant: the constants the app reads.
 */
public class TTAdConstant {
    /** Interaction type of an ad that downloads an app (the placeholder ads never do). */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** Video orientation asked for in AdSlot.Builder.setOrientation. */
    public static final int VERTICAL = 1;
}
