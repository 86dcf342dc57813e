/*
 * Holds the Flutter engine that task 23 acts on in HostTasksTest.
 */
package flutter;

import io.flutter.embedding.engine.FlutterEngine;

public final class EngineHolder {
    public FlutterEngine engine;
}
