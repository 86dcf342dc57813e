package bandwidth;

import java.util.ArrayList;

/**
 * State of a weighted sliding percentile: the samples, a sort order, the next index and the summed
 * weight.
 */
public final class SlidingPercentile {
    public final ArrayList<Object> samples = new ArrayList<>();
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}
