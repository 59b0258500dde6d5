/*
 * Wraps one shared SoundPool that holds every game sound, keeping the pool, the sound IDs and the
 * flags in static fields so any class can call the static methods once an Audio has been built.
 * The constructor builds the pool, registers a load listener, queues every clip, choosing at
 * random among alternatives for the collision, jump and pickup sounds, and then turns playback on.
 * Each play, stop and pitch method returns early until playback is on and at least one clip has
 * finished loading, while StopAll and SetMute act on the pool without those checks.
 */
package com.lanvoza.bitfall;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.Random;

public class Audio {
    private static final String TAG = Audio.class.getSimpleName();

    /**
     * Set by buildSoundPool and shared by every static method, so building a second Audio replaces
     * the pool the earlier IDs belong to.
     */
    private static SoundPool soundPool				= null;
    /**
     * Becomes true when the first sample finishes loading, so a clip may be asked to play before
     * its own load has finished.
     */
    private static boolean loaded					= false;
    /**
     * Acts as the mute switch: true from the end of the constructor, flipped by SetMute.
     */
    public static boolean doPlayAudio				= false;
    private static final float volume				= 1.0f;

    /**
     * Sound IDs returned by SoundPool.load, to be passed to the play methods; they are not stream
     * IDs.
     */
    public static int buttonDown;
    public static int buttonUp;
    public static int playerCollision;
    public static int playerJump;
    public static int explosion;
    public static int gameload;
    public static int gamestart;
    public static int gameend;
    public static int pickupcollected;

    public Audio(Context context) {
        buildSoundPool();
        // Cleared before any load is queued so the flag reflects this pool rather than an earlier
        // one.
        loaded = false;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Set whatever the status argument reports.
                Audio.loaded = true;
            }
        });

        buttonDown					= soundPool.load(context, R.raw.buttondown, 1);
        buttonUp					= soundPool.load(context, R.raw.buttonup, 1);
        
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, one per branch below; sets 1 and 2 both reuse the
        // button-down clip for collisions.
        int UseSet = random.nextInt(3);
        Log.d(TAG, "USESET: " + UseSet);
        if(UseSet == 0) {
            playerCollision			= soundPool.load(context, R.raw.bounce10, 1);
            playerJump				= soundPool.load(context, R.raw.bounce11, 1);
        }
        else if(UseSet == 1) {
            playerCollision			= soundPool.load(context, R.raw.buttondown, 1);
            playerJump				= soundPool.load(context, R.raw.bounce07, 1);
        }
        // A plain if rather than else if, but UseSet holds one value, so exactly one branch
        // assigns the pair.
        if(UseSet == 2)	{
            playerCollision			= soundPool.load(context, R.raw.buttondown, 1);
            playerJump				= soundPool.load(context, R.raw.bounce10, 1);
        }


        explosion					= soundPool.load(context, R.raw.explosion2, 1);
        
        // Drawn independently of UseSet, so any pickup clip can pair with any collision and jump
        // set.
        int pickUpCol = random.nextInt(3);
        if(pickUpCol == 0)  pickupcollected = soundPool.load(context, R.raw.pickup0, 1);
        else if(pickUpCol == 1) pickupcollected = soundPool.load(context, R.raw.bitmove2, 1);
        else pickupcollected = soundPool.load(context, R.raw.bounce08, 1);


        gameload				    = soundPool.load(context, R.raw.gameloaded, 1);
        gamestart					= soundPool.load(context, R.raw.gamestart, 1);
        gameend						= soundPool.load(context, R.raw.gameend, 1);

        // Playback is enabled only after every load has been queued.
        doPlayAudio = true;
    }

    private static SoundPool buildSoundPool(){
        // Both branches cap the pool at four simultaneous streams; the older constructor routes
        // sound to the music stream.
        if(Build.VERSION.SDK_INT >= 21){
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(audioAttrib)
                    .build();
        }
        else{
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }
    
    //play sound with same right and left sound volume
    public static void playSound(int soundID) {
        if(doPlayAudio == false || loaded == false) return;
        // Plays once at full volume on both channels and discards the stream ID, so this sound
        // cannot be stopped or re-pitched later.
        if(soundPool != null) soundPool.play(soundID, volume, volume, 1, 0, 1f);
    }

    public static void playSound(int soundID, float vol, float rate) {
        if(doPlayAudio == false || loaded == false) return;
        if(soundPool != null) {
            // The pitch argument here is fixed at 1f and setRate then changes the stream that play
            // returns.
            int streamID = soundPool.play(soundID, vol, vol, 1, 0, 1f);
            // The rate is applied after the stream starts, so its first instant may play at normal
            // speed.
            soundPool.setRate(streamID, rate);
        }
    }
    
    //play sound with same right and left sound volume
    //loop is passed straight to the sound pool
    public static void playSound(int soundID, int loop) {
        if(doPlayAudio == false || loaded == false) return;
        // A loop of 0 plays once and -1 repeats until stopped; the stream ID is again discarded.
        if(soundPool != null) soundPool.play(soundID, volume, volume, 1, loop, 1f);
    }
    
    //STOP PLAYING SPECIFIC AUDIO
    public static void stopSound(int streamID) {
        if(doPlayAudio == false || loaded == false) return;
        // Expects a stream ID as returned by play, not one of the sound IDs above.
        if(soundPool != null) soundPool.stop(streamID);
    }

    //stream may still be playing this affects that steam not just the next call
    public static void ChangePitch(int streamID, float rate){
        if(doPlayAudio == false || loaded == false) return;
        if(soundPool != null) soundPool.setRate(streamID, rate);
    }


    //stop all audio calls
    public static void StopAll() {
        // Skips the mute and loaded checks, so it still runs right after SetMute has turned
        // playback off.
        soundPool.stop(buttonDown);
        soundPool.stop(buttonUp);
        soundPool.stop(playerCollision);
        soundPool.stop(playerJump);
        soundPool.stop(explosion);
        soundPool.stop(gameload);
        soundPool.stop(gamestart);
        soundPool.stop(gameend);
        soundPool.stop(pickupcollected);
    }

    /**
     * Toggles between muted and unmuted.
     */
    public static void SetMute() { SetMute(!doPlayAudio); }
    private static void SetMute(boolean playAudio) {
        doPlayAudio = playAudio;
        // Muting also stops sounds already playing, not just future ones.
        if(doPlayAudio == false) StopAll();
    }
}
