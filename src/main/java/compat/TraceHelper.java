package compat;

public final class TraceHelper {
    public static int state;
}
