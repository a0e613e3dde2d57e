// Stand-in for the MSA OAID SDK: answers as a device without the identifier service unless a test sets an OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static String oaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String deviceOaid = oaid;
        listener.OnSupport(deviceOaid != null, new IdSupplier() {
            public boolean isSupported() {
                return deviceOaid != null;
            }

            public String getOAID() {
                return deviceOaid;
            }
        });
        return 0;
    }
}
