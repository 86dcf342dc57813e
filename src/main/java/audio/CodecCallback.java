/*
 * Receives asynchronous MediaCodec callbacks for an encoder thread. Each output buffer is handed
 * straight back to the codec without being read, and codec errors go to the thread, which stores
 * them and quits its looper.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

public final class CodecCallback extends MediaCodec.Callback {
    public final EncoderThread thread;

    public CodecCallback(EncoderThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Releasing with render false returns the buffer so the codec can fill it again; its bytes
        // are not read here.
        codec.releaseOutputBuffer(index, false);
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        this.thread.onError(e);
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
