/*
 * Plays asset voice clips one after another through one MediaPlayer held by a lazily built
 * singleton. playSequence opens a clip, prepares it in the background and starts it when ready.
 * Its completion listener calls playSequence with the next index, so the list advances one clip
 * per callback until the index passes the end. A call-state listener set up at construction pauses
 * playback during calls.
 */
package com.ixmevia.hipal.sports.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixmevia.hipal.sports.SportsMainService;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.PrefHelper;

import java.util.List;

public class SoundPlayUitls {
    Context context;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    /**
     * Set to false while a call rings or is active, and back to true when idle; going idle does
     * not resume a paused clip.
     */
    boolean phoneIdle = true;
    private boolean ready = false;
    MediaPlayer mediaPlayer;
    private AssetManager assetManager;
    /**
     * playSequence overwrites this with its index argument on every call.
     */
    int currentIndex = 0;
    private static SoundPlayUitls instance = null;
    /**
     * When true, names are opened from the asset root instead of a voice folder; the flag is
     * cleared once a sequence played in this mode runs past its end.
     */
    boolean localMode = false;

    private SoundPlayUitls(Context context) {
        // Keeps the application context, because the singleton outlives any single caller.
        this.context = context.getApplicationContext();

        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        phoneIdle = true;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        phoneIdle = false;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        phoneIdle = false;
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        break;
                }
            }
        };
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 创建mediaPlayer并加载资源
        initPlayer();
        assetManager = this.context.getAssets();
    }

    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    public static SoundPlayUitls getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayUitls(context);
        }
        return instance;
    }

    /**
     * Sets the field to null so initPlayer builds a fresh player the next time a sequence plays.
     */
    public void release() {
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setLocalMode(boolean bool){
        localMode = bool;
    }
    public boolean getLocalMode(){
        return localMode;
    }



    public void playSequence(final List<String> sequence, int index, final boolean loop) {
        String path = "";
        // The voice folder comes from the VOICE_TYPE preference, defaulting to Child_katie; for
        // example "distance" becomes "Child_katie/distance.mp3".
        if (!localMode){
             path  =  PrefHelper.getString(context, "VOICE_TYPE","Child_katie")+"/";
        }
        currentIndex = index;
        // An index at or past the end plays nothing, which is how the chain of completion
        // callbacks stops.
        if (currentIndex < sequence.size()) {
            try {
                // A clip still playing is stopped and its player replaced, so a new sequence cuts
                // off the old one.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    mediaPlayer = new MediaPlayer();
                }
                initPlayer();
                // reset returns the player to the idle state that setDataSource requires.
                mediaPlayer.reset();
                String audiofile = path + sequence.get(currentIndex) + ".mp3";
                // Voice folders other than Child_katie get substitute clips for the finish,
                // new-day and busy-day names.
                if (!path.equals("Child_katie/")){
                    if (sequence.get(currentIndex).equals(SoundFileName.activityFinishTooGreat)){
                        audiofile =path + SoundFileName.nullSound200+".mp3";
                    }
                    if (sequence.get(currentIndex).equals(SoundFileName.activityStartedNewDay)){
                        audiofile =path + SoundFileName.activityStarted+".mp3";
                    }
                    if (sequence.get(currentIndex).equals(SoundFileName.activityStartedBusyDay)){
                        audiofile =path + SoundFileName.activityStarted+".mp3";
                    }
                }
                if (path.equals("Female_Lily/")){
                    if (sequence.get(currentIndex).equals(SoundFileName.screenOffReminder)){
                        audiofile =path + SoundFileName.nullSound200+".mp3";
                    }
                }
                // A missing clip makes openFd throw; the catch reports it and prepareAsync never
                // runs, so no completion callback follows and the rest of the list is skipped.
                AssetFileDescriptor descriptor = assetManager.openFd(audiofile);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        currentIndex=currentIndex+1;
                        // With a two-clip list, after clip 0 ends the call receives 1 and resets
                        // currentIndex to 1 despite the post-increment. After clip 1 ends it
                        // receives 2, plays nothing, and the checks below see the end.
                        playSequence(sequence, currentIndex++, loop);
                        if (localMode && currentIndex >= sequence.size()){
                            localMode = false;
                        }
                        // A non-looping sequence that has reached its end releases the player
                        // unless SportsMainService is running; with loop set, the player is kept.
                        if (currentIndex >= sequence.size() && !loop && MobileUtils.isServiceRunning(context, SportsMainService.class)==false) {
                            release();
                        }
                    }
                });

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                BugTagUtils.reportException(e);
            }
        }


    }

}
