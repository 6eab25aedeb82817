/*
 * Checks an in-process binder round trip. A proxy with the stub's own descriptor gets its integer
 * back plus one, and a proxy with another descriptor gets a SecurityException instead of an
 * answer.
 */
package ipc;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderCallTest {
    /**
     * The stub writes the no-exception header and then the sent value plus one, so sending 41
     * returns 42.
     */
    private final RemoteStub stub = new RemoteStub("auth.Service") {
        @Override
        protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            reply.writeInt(data.readInt() + 1);
            return true;
        }
    };

    private static class Proxy extends RemoteProxy {
        Proxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        int next(int value) throws RemoteException {
            Parcel data = createRequestParcel();
            data.writeInt(value);
            // Sends transaction code 1 and gets back the reply parcel.
            Parcel reply = transact(1, data);
            try {
                return reply.readInt();
            } finally {
                // The reply is recycled even when readInt throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void callReachesStubOnlyWithItsDescriptor() throws RemoteException {
        assertEquals(42, new Proxy(stub, "auth.Service").next(41));
        try {
            // Reaching the next line means the call was not refused, and it fails the test.
            new Proxy(stub, "other.Service").next(1);
            throw new AssertionError("a foreign interface token was accepted");
        } catch (SecurityException expected) {
        }
    }
}
