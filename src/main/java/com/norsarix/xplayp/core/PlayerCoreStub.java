/*
 * Turns incoming binder transactions into calls on the PlayerCoreInterface methods, which a
 * subclass such as PlayerCoreBinder implements. The constructor registers the object under the
 * interface descriptor. That lets asInterface hand the object straight to in-process callers and
 * wrap any other binder in PlayerCoreProxy. For each known code, onTransact checks the descriptor,
 * reads arguments in the order the caller wrote them, runs the method, and writes a no-exception
 * header followed by any result.
 */
package com.norsarix.xplayp.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PlayerCoreStub extends Binder implements PlayerCoreInterface {
    public PlayerCoreStub() {
        // Without this, queryLocalInterface would return null and even same-process callers would
        // go through PlayerCoreProxy.
        attachInterface(this, "com.norsarix.xplayp.core.PlayerCoreInterface");
    }

    public static PlayerCoreInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
        // A local object that does not implement the interface is also wrapped, so a non-null
        // binder always yields a PlayerCoreInterface.
        if (iin == null || !(iin instanceof PlayerCoreInterface)) {
            return new PlayerCoreProxy(obj);
        }
        return (PlayerCoreInterface) iin;
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Codes 1 to 26 are fixed by this switch; renumbering any case breaks clients that still send
     * the old number.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface fails the call with a SecurityException when the parcel does
                // not start with this descriptor.
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                prepareTrack();
                // The exception header is written before any result, so the client reads it first.
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                playSelectedTrack();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                reloadPlaylist();
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                playNextInList();
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                playPreviousInList();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                boolean result = isPlaying();
                reply.writeNoException();
                // Booleans cross the binder as int 1 or 0.
                reply.writeInt(result ? 1 : 0);
                return true;
            case 7:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                stopPlayback();
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                pausePlayback();
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                startPlayback();
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                long duration = getDuration();
                reply.writeNoException();
                // Duration and position travel as longs, though MediaPlayer reports ints.
                reply.writeLong(duration);
                return true;
            case 11:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                long position = getCurrentPosition();
                reply.writeNoException();
                reply.writeLong(position);
                return true;
            case 12:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                // The position arrives as a long, and PlayerCoreBinder always answers 0.
                long seekResult = seekTo(data.readLong());
                reply.writeNoException();
                reply.writeLong(seekResult);
                return true;
            case 13:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                int bufferProgress = getBufferProgress();
                reply.writeNoException();
                reply.writeInt(bufferProgress);
                return true;
            case 14:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                int audioSessionId = getAudioSessionId();
                reply.writeNoException();
                reply.writeInt(audioSessionId);
                return true;
            case 15:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                refreshService();
                reply.writeNoException();
                return true;
            case 16:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                stopService();
                reply.writeNoException();
                return true;
            case 17:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                // Java evaluates arguments left to right, so the first int read is the band and
                // the second the level.
                setBandLevel(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 18:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                int bandLevel = getBandLevel(data.readInt());
                reply.writeNoException();
                reply.writeInt(bandLevel);
                return true;
            case 19:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                // Any nonzero int counts as true, matching the 1 or 0 written for boolean replies.
                setEqualizerEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 20:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                setBassBoostEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 21:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                setBassBoostStrength(data.readInt());
                reply.writeNoException();
                return true;
            case 22:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                // An int argument is read here, so the caller must write one for code 22.
                int bassBoostStrength = getBassBoostStrength(data.readInt());
                reply.writeNoException();
                reply.writeInt(bassBoostStrength);
                return true;
            case 23:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                setVirtualizerEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            case 24:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                setVirtualizerStrength(data.readInt());
                reply.writeNoException();
                return true;
            case 25:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                int virtualizerStrength = getVirtualizerStrength();
                reply.writeNoException();
                reply.writeInt(virtualizerStrength);
                return true;
            case 26:
                data.enforceInterface("com.norsarix.xplayp.core.PlayerCoreInterface");
                int centerFreq = getCenterFreq(data.readInt());
                reply.writeNoException();
                reply.writeInt(centerFreq);
                return true;
            // It replies with the descriptor only, without
            // enforceInterface or an exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.norsarix.xplayp.core.PlayerCoreInterface");
                return true;
            default:
                // Unknown codes go to Binder.onTransact, which returns false for codes it does not
                // handle.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
