/*
 * Binder stub that answers flag lookups sent across processes: onTransact checks the caller's
 * interface descriptor, reads each call's arguments from the Parcel in a fixed order, hands them
 * to this object as a FlagReader and writes the result. Code 1 passes a remote handle to init, and
 * codes 2 to 5 fetch a boolean, int, long or string flag by name, default and an int.
 */
package app.flag.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import provider.FlagProvider;
import provider.FlagReader;
import remote.RemoteHandle;

public class FlagServiceBinder
        extends Binder
        implements IInterface {

    public FlagServiceBinder(final String str) {
        // attachInterface makes queryLocalInterface with this descriptor return this object, so
        // same-process callers skip the Parcel path.
        attachInterface(this, str);
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        boolean result = false;

        // Codes above IBinder.LAST_CALL_TRANSACTION (0xffffff) go to Binder; one it does not
        // handle reaches the default case and returns false.
        if (code > 0xffffff) {
            result = super.onTransact(code, data, reply, flags);
        }
        else {
            // Throws SecurityException when the caller wrote a different descriptor, before any
            // argument is read.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (result) {
            // Handled by the base class.
        }
        else {
            // The cast needs the runtime object to be a FlagProvider, or every call code fails
            // here.
            final FlagReader stub = (FlagProvider) this;
            switch (code) {
                case 1: {
                    stub.init(RemoteHandle.FlagServiceStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    final String name = data.readString();
                    // Reading the field initializes FlagConstants.
                    final int unused = FlagConstants.DEFAULT_VALUE;
                    // Arguments are evaluated left to right, so the boolean, sent as a nonzero
                    // int, is read before the final int, matching the caller's write order.
                    final boolean value =
                            stub.getBooleanFlagValue(
                                    name,
                                    (data.readInt() != 0),
                                    data.readInt());
                    reply.writeNoException();
                    reply.writeInt(value ? 1 : 0);
                    break;
                }
                case 3: {
                    final int value =
                            stub.getIntFlagValue(
                                    data.readString(),
                                    data.readInt(),
                                    data.readInt());
                    reply.writeNoException();
                    reply.writeInt(value);
                    break;
                }
                case 4: {
                    final long value =
                            stub.getLongFlagValue(
                                    data.readString(),
                                    data.readLong(),
                                    data.readInt());
                    reply.writeNoException();
                    reply.writeLong(value);
                    break;
                }
                case 5: {
                    final String value =
                            stub.getStringFlagValue(
                                    data.readString(),
                                    data.readString(),
                                    data.readInt());
                    reply.writeNoException();
                    reply.writeString(value);
                    break;
                }
                default: {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
