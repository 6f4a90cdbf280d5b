// Stand-in for the terminal's printer service app (recieptservice.com.recieptservice), a device
// service: takes the Binder transactions that MainActivity sends, keeps what arrived in order and
// prints each.
package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrinterServiceStandIn extends Binder {
    /** A String for text (code 3), a byte[] for bytes (code 1), an Integer for the command (code 9). */
    public final List<Object> received = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 3 && code != 9) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("recieptservice.com.recieptservice.PrinterInterface");
        Object got = code == 3 ? data.readString() : code == 1 ? data.createByteArray() : (Object) data.readInt();
        received.add(got);
        System.out.println("printer received (" + code + "): "
                + (got instanceof byte[] ? Arrays.toString((byte[]) got) : got));
        reply.writeNoException();
        return true;
    }
}
