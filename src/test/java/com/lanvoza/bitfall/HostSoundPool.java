package com.lanvoza.bitfall;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's sound: each sample load reports completion, as a device does once it has decoded it.
 */
@Implements(SoundPool.class)
public class HostSoundPool extends ShadowSoundPool {
    @Override
    @Implementation
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        // Success is reported at once so that load listeners fire on the host. The id assigned by
        // the base shadow is kept.
        notifyResourceLoaded(resId, true);
        return soundId;
    }
}
