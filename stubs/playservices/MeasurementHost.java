// Stand-in for the measurement module of Google Play services (the binder behind
// IAppMeasurementDynamiteService), which is not on this machine. It reads the codes
// MeasurementClient's tasks send (1, 10, 15, 16, 19, 21, 23, 24), keeps every call it is sent in
// calls, and answers a call's callback with a Bundle holding the value under "r".
package playservices;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.almebex.picture.measurement.MeasurementConfig;
import com.almebex.picture.wrapper.ObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MeasurementHost extends Binder {

    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";
    private static final String RECEIVER = "com.google.android.gms.measurement.api.internal.IBundleReceiver";
    private static final int MAX_USER_PROPERTIES = 25;

    /**
     * One call as the host read it: wrapped objects unwrapped, the config rebuilt, callbacks left
     * out.
     */
    public static final class Call {
        public final int code;
        public final List<Object> args;

        Call(int code, Object... args) {
            this.code = code;
            this.args = Arrays.asList(args);
        }
    }

    /**
     * Every call is only recorded here; the real module also keeps and uploads the measurement
     * data, which this host never does.
     */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private long sessionId;
    private String screenClass;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle answer = new Bundle();
        IBinder callback = null;
        switch (code) {
            case 1: {
                Object context = ObjectWrapper.unwrap(data.readStrongBinder());
                MeasurementConfig config = data.readInt() != 0 ? MeasurementConfig.CREATOR.createFromParcel(data) : null;
                long time = data.readLong();
                // The session starts with initialize; its id is that time in seconds.
                sessionId = time / 1000;
                calls.add(new Call(code, context, config, time));
                break;
            }
            case 15: {
                Object activity = ObjectWrapper.unwrap(data.readStrongBinder());
                String screenName = data.readString();
                screenClass = data.readString();
                calls.add(new Call(code, activity, screenName, screenClass, data.readLong()));
                break;
            }
            case 23:
            case 24:
                calls.add(new Call(code, data.readString(), data.readLong()));
                break;
            case 10:
                calls.add(new Call(code, data.readString(), data.readString()));
                callback = data.readStrongBinder();
                // No conditional user property is ever set here, so the list is empty.
                answer.putParcelableArrayList("r", new ArrayList<Bundle>());
                break;
            case 16:
                callback = data.readStrongBinder();
                calls.add(new Call(code));
                answer.putLong("r", sessionId);
                break;
            case 19:
                callback = data.readStrongBinder();
                calls.add(new Call(code));
                answer.putInt("r", MAX_USER_PROPERTIES);
                break;
            case 21:
                callback = data.readStrongBinder();
                calls.add(new Call(code));
                answer.putString("r", screenClass);
                break;
            default:
                return false;
        }
        reply.writeNoException();
        if (callback != null) {
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
            try {
                request.writeInterfaceToken(RECEIVER);
                request.writeInt(1);
                answer.writeToParcel(request, 0);
                callback.transact(1, request, response, 0);
                response.readException();
            } finally {
                request.recycle();
                response.recycle();
            }
        }
        return true;
    }
}
