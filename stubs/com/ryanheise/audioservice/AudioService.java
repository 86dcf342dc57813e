// Stand-in for the audio_service plugin's foreground service.
package com.ryanheise.audioservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioService extends Service {
    public boolean notificationCreated;

    public Notification buildNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("audio_service", "Playback", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, "audio_service").setSmallIcon(android.R.drawable.ic_media_play).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binds nothing; the plugin's service, a media browser service, returns a binder.
        return null;
    }
}
