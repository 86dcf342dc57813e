// Stand-in for the Flutter engine's holder of a listener.
package io.flutter.plugin.editing;

public class ListenerHolder {
    public Object target;
}
