/*
 * Pairs a weak reference to a meter entry with a monitor that classifies the active network. The
 * entry can therefore be collected while this task still exists. The monitor's codes match the
 * network types that BandwidthMeter.initialBitrate switches on.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import bandwidth.MeterEntry;

import java.lang.ref.WeakReference;

public final class NetworkChangeTask {
    public WeakReference<MeterEntry> meterReference;
    public final Monitor monitor = new Monitor();

    public static final class Monitor {
        public Context context;

        /**
         * 0 unknown, 1 offline, 2 wifi, 6 cellular, 7 ethernet, 8 other.
         */
        public final int getNetworkType() {
            // With no connectivity service there is nothing to ask, so the type is unknown, 0.
            ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return 0;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as offline, 1.
            if (info == null || !info.isConnected()) {
                return 1;
            }
            // Example: a connected Wi-Fi network gives 2, which BandwidthMeter starts at
            // 6,000,000. Types outside these three, such as Bluetooth or VPN, give 8.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                case ConnectivityManager.TYPE_MOBILE:
                    return 6;
                case ConnectivityManager.TYPE_ETHERNET:
                    return 7;
                default:
                    return 8;
            }
        }
    }
}
