/*
 * Holds the state of a bandwidth estimate: network type, country, running and total byte counts, a
 * sliding percentile of samples, and the latest sample. initialBitrate picks a starting estimate
 * from a network type, and onSample records the newest measurement.
 */
package bandwidth;

import android.content.Context;

public final class BandwidthMeter {
    public Context context;
    public int networkType;
    public boolean resetOnNetworkChange;
    public String countryCode;
    public long bitrateEstimate;
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public final SlidingPercentile percentile = new SlidingPercentile();
    public int lastSampleElapsedMs;
    public long lastSampleBytes;
    public long lastSampleBitrate;

    /**
     * The estimate to start from on a network type: 2 wifi, 6 cellular, 7 ethernet.
     */
    public final long initialBitrate(int networkType) {
        // Worked cases: type 2 gives 6,000,000 and type 7 gives 10,000,000; any other value falls
        // to the default of 1,000,000.
        switch (networkType) {
            case 2:
                return 6_000_000L;
            case 7:
                return 10_000_000L;
            default:
                return 1_000_000L;
        }
    }

    public final void onSample(int elapsedMs, long bytes, long bitrate) {
        // Only the last-sample fields change; totals, the percentile and the estimate are left
        // untouched.
        this.lastSampleElapsedMs = elapsedMs;
        this.lastSampleBytes = bytes;
        this.lastSampleBitrate = bitrate;
    }
}
