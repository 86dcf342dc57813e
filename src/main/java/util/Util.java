package util;

import android.os.Build;

public final class Util {
    public static final String DEVICE = Build.DEVICE;
}
