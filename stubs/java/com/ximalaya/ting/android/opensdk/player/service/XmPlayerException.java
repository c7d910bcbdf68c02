package com.ximalaya.ting.android.opensdk.player.service;

/** Stand-in for the Ximalaya open SDK's playback error (vendor SDK, no registry serves it). */
public class XmPlayerException extends Exception {
}
