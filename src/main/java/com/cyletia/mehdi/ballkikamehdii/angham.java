/*
 * Loads two raw sounds into a SoundPool when constructed and plays one or the other at full volume
 * on demand. MainActivity creates one per game, calling goodjob on each catch and badjob at game
 * over.
 */
package com.cyletia.mehdi.ballkikamehdii;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * Plays the two game sounds. The pool and sound IDs are static, so each new instance releases and
 * replaces them for all.
 */
public class angham {

    private static SoundPool soundPool;
    private static int pointSoundId;
    private static int boomSoundId;
    private AudioAttributes audioAttributes;

    /**
     * Caps simultaneous playback at two streams.
     */
    final int maxStreams = 2;

    public angham(Context context) {

        if (soundPool != null) soundPool.release();

        // The Builder API and AudioAttributes need API 21, so older devices use the constructor
        // that takes a stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(maxStreams)
                    .build();

        } else {

            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);

        }

        // load runs asynchronously, so a play call made before loading finishes may produce no
        // sound.
        pointSoundId = soundPool.load(context, R.raw.point, 1);
        boomSoundId = soundPool.load(context, R.raw.boom, 1);
    }


    public void goodjob() {
        // Left and right volume 1, priority 1, no loop, normal playback rate.
        soundPool.play(pointSoundId, 1f, 1f, 1, 0, 1f);
    }

    public void badjob() {
        soundPool.play(boomSoundId, 1f, 1f, 1, 0, 1f);
    }

}
