/*
 * Registers a lifecycle callback directly on one Activity, first rejecting a null activity or
 * callback through Checks before making the platform call.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import checks.Checks;

public abstract class ActivityLifecycleRegistrar {
    public static final void registerActivityCallbacks(Activity activity, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        Checks.checkNotNullParameter(activity, "activity");
        Checks.checkNotNullParameter(activityLifecycleCallbacks, "callback");
        activity.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
