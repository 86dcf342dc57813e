/*
 * Listens for the audio-becoming-noisy broadcast, which the system sends when output is about to
 * leave headphones or a similar route. In response it runs task 27 with this receiver; every other
 * action is ignored.
 */
package media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.lifecycle.TaskRunnable;

import player.PlayerCore;
import receivers.ReceiverRegistration;

public final class AudioBroadcastReceiver extends BroadcastReceiver {
    public ReceiverRegistration state;
    public PlayerCore listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // The task runs synchronously on the thread delivering the broadcast.
            new TaskRunnable(27, this).run();
        }
    }
}
