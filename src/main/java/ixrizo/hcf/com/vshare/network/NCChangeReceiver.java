package ixrizo.hcf.com.vshare.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.utilities.Util;

/**
 * Keeps AppGlobals.isOnline in step with the connectivity the device reports on each
 * CONNECTIVITY_ACTION broadcast.
 */
public class NCChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppGlobals.isOnline = Util.isDeviceOnline(context);
    }
}
