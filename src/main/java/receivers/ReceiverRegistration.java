/*
 * Tracks an audio receiver, the context it belongs to and an active flag.
 */
package receivers;

import android.content.Context;

import media.AudioBroadcastReceiver;

public final class ReceiverRegistration {
    public Context context;
    public AudioBroadcastReceiver receiver;
    public boolean active;
}
