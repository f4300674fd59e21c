// Stand-in for the advertising-id service of Google Play services (the binder behind
// IAdvertisingIdService), which is not on this machine. It keeps an id and the limit-tracking
// flag: code 1 answers the id, 6 the flag, 2 sets the flag and answers it.
package playservices;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdHost extends Binder {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;
    private boolean limited;

    public AdvertisingIdHost(String id) {
        this.id = id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 2:
                limited = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(limited ? 1 : 0);
                return true;
            case 6:
                reply.writeNoException();
                reply.writeInt(limited ? 1 : 0);
                return true;
            default:
                return false;
        }
    }
}
