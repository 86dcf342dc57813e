// Stand-in for the Flutter engine's platform view updater: keeps the value it was given.
package io.flutter.plugin.platform;

public class PlatformViewUpdater {
    public Boolean value;

    public void update(boolean value) {
        this.value = value;
    }
}
