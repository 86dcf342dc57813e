/*
 * A named handler thread that holds an encoder's codec, format, output sink factory, sink and
 * destination settings. An error reported by the codec callback is kept in error, and the thread's
 * loop is ended.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;

import output.OutputSink;

public final class EncoderThread extends HandlerThread {
    public MediaFormat format;
    public String codecName;
    public final Settings settings = new Settings();
    public OutputSink.Factory sinkFactory;
    public float bytesPerMicrosecond;
    public MediaCodec codec;
    public OutputSink sink;
    public Exception error;

    public EncoderThread() {
        super("EncoderThread");
    }

    public final void onError(Exception error) {
        this.error = error;
        // quit stops the looper without processing messages still queued.
        quit();
    }

    public static final class Settings {
        public String destination;
    }
}
