/*
 * Server side of a Binder interface. It attaches itself under a descriptor so that local lookups
 * return this object. It checks that each user call carries that descriptor and then passes the
 * call to handleTransact, which subclasses override.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes up to LAST_CALL_TRANSACTION are user calls; higher ones go to the framework.
        if (code <= IBinder.LAST_CALL_TRANSACTION) {
            // Throws SecurityException when the caller's token differs, so handleTransact only
            // sees user calls that match this interface.
            data.enforceInterface(this.getInterfaceDescriptor());
            handled = false;
        } else {
            // Framework codes that the base Binder does not handle also fall through to
            // handleTransact.
            handled = super.onTransact(code, data, reply, flags);
        }

        if (handled) {
            return true;
        } else {
            return this.handleTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
    
    /**
     * The default handles nothing; returning false reports the code as unknown.
     */
    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
