package bandwidth;

/**
 * Wraps a meter so it can be held through a weak reference, as NetworkChangeTask does.
 */
public final class MeterEntry {
    public BandwidthMeter meter;
}
