// Stand-in for the Flutter engine's JNI bridge: records what it was asked.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public boolean fontManagerPrefetched;

    public void prefetchDefaultFontManager() {
        this.fontManagerPrefetched = true;
    }
}
