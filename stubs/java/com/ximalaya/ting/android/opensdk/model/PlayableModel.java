package com.ximalaya.ting.android.opensdk.model;

/**
 * Stand-in for the Ximalaya open SDK's playable item type (vendor SDK, no registry serves it): what the
 * player reports in onSoundSwitch. Track is the only kind here.
 */
public class PlayableModel {
}
