/*
 * Declares what a client can ask of the player service across a binder. This covers track
 * transport and seeking, playback queries, service refresh and stop, playlist reload, and
 * equalizer, bass boost and virtualizer controls. Every method may throw RemoteException, since
 * the call can cross processes.
 */
package com.norsarix.xplayp.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the player service. Transaction codes
 * come from PlayerCoreStub.onTransact, so the order here does not set them. The stub and
 * PlayerCoreProxy must agree on the codes.
 */
public interface PlayerCoreInterface extends IInterface {
    int getAudioSessionId() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    int getBassBoostStrength(int i) throws RemoteException;

    int getBufferProgress() throws RemoteException;

    int getCenterFreq(int band) throws RemoteException;

    /**
     * Position and duration are in milliseconds, as MediaPlayer reports them, widened to long.
     */
    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void pausePlayback() throws RemoteException;

    void playSelectedTrack() throws RemoteException;

    void playNextInList() throws RemoteException;

    void prepareTrack() throws RemoteException;

    void playPreviousInList() throws RemoteException;

    void refreshService() throws RemoteException;

    /**
     * The service implementation always answers 0, whatever position was requested.
     */
    long seekTo(long position) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setBassBoostEnabled(boolean enabled) throws RemoteException;

    void setBassBoostStrength(int strength) throws RemoteException;

    void setEqualizerEnabled(boolean enabled) throws RemoteException;

    void setVirtualizerEnabled(boolean enabled) throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    void startPlayback() throws RemoteException;

    void stopPlayback() throws RemoteException;

    void stopService() throws RemoteException;

    void reloadPlaylist() throws RemoteException;
}
