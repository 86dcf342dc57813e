// Stand-in for the Flutter engine: only its JNI bridge.
package io.flutter.embedding.engine;

public class FlutterEngine {
    public final FlutterJNI jni = new FlutterJNI();
}
