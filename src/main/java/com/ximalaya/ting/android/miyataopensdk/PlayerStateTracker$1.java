/*
 * Receives the sound info fetched for the player. On success it stores the info on tracker and
 * then has it show or skip the audition-over dialog using the auditionOver flag; on error it
 * clears the stored info.
 */
package com.ximalaya.ting.android.miyataopensdk;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayInfoCallback;

public class PlayerStateTracker$1 implements PlayInfoCallback<PlayingSoundInfo> {

    /**
     * Must be set before either callback fires, since both pass it to static helpers that
     * dereference it.
     */
    public PlayerStateTracker tracker;
    public boolean auditionOver;

    @Override
    public void onSuccess(@Nullable PlayingSoundInfo info) {
        handleInfo(info);
    }

    @Override
    public void onError(int code, String message) {
        PlayerStateTracker.setCurrentSoundInfo(tracker, null);
    }

    private void handleInfo(@Nullable PlayingSoundInfo info) {
        PlayerStateTracker.setCurrentSoundInfo(tracker, info);
        PlayerStateTracker.triggerAuditionOver(tracker, auditionOver);
    }


}
