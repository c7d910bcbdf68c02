package com.ximalaya.ting.android.opensdk.player.service;

/** Stand-in for the Ximalaya open SDK's play list control (vendor SDK, no registry serves it): its play modes. */
public class XmPlayListControl {

    public enum PlayMode {
        /** In list order, stopping after the last track (the player's initial mode). */
        PLAY_MODEL_LIST,
        /** In list order, going from the last track back to the first. */
        PLAY_MODEL_LIST_LOOP
    }
}
