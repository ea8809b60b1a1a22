/*
 * Turns each PlayerCoreInterface call into a blocking binder transaction with its own code, all
 * through one marshalling helper. call writes the interface token, then an optional long, then the
 * ints in order, transacts, and checks the reply's exception header. callVoid, callInt and
 * callLong then read at most one value and recycle the reply. The order of arguments written here
 * must be the order the receiving side reads them.
 */
package com.norsarix.xplayp.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of the binder, used when PlayerCore lives in another process. Descriptor and codes
 * match PlayerCoreStub.onTransact; booleans travel as int.
 */
final class PlayerCoreProxy implements PlayerCoreInterface {
    private final IBinder remote;

    PlayerCoreProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends the token and the int arguments, and returns the reply after its exception header.
     * The caller reads the result and recycles the reply.
     */
    private Parcel call(int code, Long longArg, int... args) throws RemoteException {
        // The request parcel is always recycled in finally; the reply is recycled here only when
        // the transaction fails, otherwise it passes to the caller.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.norsarix.xplayp.core.PlayerCoreInterface");
            // The long goes before any int; only seekTo passes one.
            if (longArg != null) data.writeLong(longArg);
            for (int arg : args) data.writeInt(arg);
            // Flags 0 make a two-way call that waits for the reply.
            this.remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply before any result is
            // read.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private void callVoid(int code, int... args) throws RemoteException {
        // No value comes back, but call has still checked the exception header.
        call(code, null, args).recycle();
    }

    private int callInt(int code, int... args) throws RemoteException {
        Parcel reply = call(code, null, args);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    private long callLong(int code, Long longArg) throws RemoteException {
        Parcel reply = call(code, longArg);
        long result = reply.readLong();
        reply.recycle();
        return result;
    }

    public void prepareTrack() throws RemoteException { callVoid(1); }

    public void playSelectedTrack() throws RemoteException { callVoid(2); }

    public void reloadPlaylist() throws RemoteException { callVoid(3); }

    public void playNextInList() throws RemoteException { callVoid(4); }

    public void playPreviousInList() throws RemoteException { callVoid(5); }

    /**
     * The remote int is read as true when nonzero.
     */
    public boolean isPlaying() throws RemoteException { return callInt(6) != 0; }

    public void stopPlayback() throws RemoteException { callVoid(7); }

    public void pausePlayback() throws RemoteException { callVoid(8); }

    public void startPlayback() throws RemoteException { callVoid(9); }

    public long getDuration() throws RemoteException { return callLong(10, null); }

    public long getCurrentPosition() throws RemoteException { return callLong(11, null); }

    /**
     * Sends the position as a long and reads a long back.
     */
    public long seekTo(long position) throws RemoteException { return callLong(12, position); }

    public int getBufferProgress() throws RemoteException { return callInt(13); }

    public int getAudioSessionId() throws RemoteException { return callInt(14); }

    public void refreshService() throws RemoteException { callVoid(15); }

    public void stopService() throws RemoteException { callVoid(16); }

    public void setBandLevel(int band, int level) throws RemoteException { callVoid(17, band, level); }

    public int getBandLevel(int band) throws RemoteException { return callInt(18, band); }

    /**
     * false travels as 0, true as 1.
     */
    public void setEqualizerEnabled(boolean enabled) throws RemoteException { callVoid(19, enabled ? 1 : 0); }

    public void setBassBoostEnabled(boolean enabled) throws RemoteException { callVoid(20, enabled ? 1 : 0); }

    public void setBassBoostStrength(int strength) throws RemoteException { callVoid(21, strength); }

    public int getBassBoostStrength(int i) throws RemoteException { return callInt(22, i); }

    public void setVirtualizerEnabled(boolean enabled) throws RemoteException { callVoid(23, enabled ? 1 : 0); }

    public void setVirtualizerStrength(int strength) throws RemoteException { callVoid(24, strength); }

    public int getVirtualizerStrength() throws RemoteException { return callInt(25); }

    public int getCenterFreq(int band) throws RemoteException { return callInt(26, band); }
}
