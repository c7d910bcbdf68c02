/*
 * Gives a do-nothing implementation of the player status listener. Subclasses override only the
 * player events they care about.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * Every callback has an empty body, so registering an instance of this class without overrides has
 * no effect on playback.
 */
public class EmptyPlayerStatusListener implements IXmPlayerStatusListener {
    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        // Returns false for every error, and nothing else happens here.
        return false;
    }
}
