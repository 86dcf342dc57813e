/*
 * The app's activity; it adds nothing to Activity and is the one the tests launch.
 */
package com.thirdhub.app;

import android.app.Activity;

public class MainActivity extends Activity {
}
