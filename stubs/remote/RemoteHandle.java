/* Stand-in for a handle passed through a binder; asInterface gives back the handle attached to the binder under DESCRIPTOR, or one that only holds the binder. */
package remote;

import android.os.IBinder;
import android.os.IInterface;

public interface RemoteHandle extends IInterface {

    String DESCRIPTOR = "remote.RemoteHandle";

    class FlagServiceStub {

        public static RemoteHandle asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteHandle) {
                return (RemoteHandle) local;
            }
            return () -> binder;
        }
    }
}
