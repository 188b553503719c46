/*
 * Watches connectivity broadcasts and reports NetworkUtil.getNetworkType to the current listener
 * on each one. The receiver is registered on the application context at most once at a time.
 * registeredContext records that context so unregister can undo the registration and a later
 * register can add it again. The listener is independent of registration and can be replaced at
 * any time. Broadcasts that arrive with no listener are dropped.
 */
package android.support.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Reports each connectivity change, as a NetworkUtil type, to the listener set last.
 */
public class NetworkMonitor {

    public interface NetworkChangeListener {
        void onNetworkChanged(int netType);
    }

    private static Context registeredContext;

    private static NetworkChangeListener listener;

    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                listener.onNetworkChanged(NetworkUtil.getNetworkType(context));
            }
        }
    };

    public static synchronized void register(Context context) {
        // Repeat calls while already registered do nothing.
        if (registeredContext == null) {
            registeredContext = context.getApplicationContext();
            registeredContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void setListener(NetworkChangeListener networkChangeListener) {
        listener = networkChangeListener;
    }

    public static synchronized void unregister() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(receiver);
            registeredContext = null;
        }
    }
}
