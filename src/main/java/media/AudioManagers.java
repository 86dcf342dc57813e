/*
 * Looks up the system AudioManager from a context; the lookup can return null.
 */
package media;

import android.content.Context;
import android.media.AudioManager;

public final class AudioManagers {
    public static final AudioManager get(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
