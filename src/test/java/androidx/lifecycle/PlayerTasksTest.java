/*
 * Robolectric tests that run TaskRunnable with one task number and one target at a time, then
 * check what that task did to the target. The effects checked are listener events, a delivered
 * message, a posted notification, a woken renderer, an unregistered receiver, a started encoder
 * and a reset bandwidth meter. Each test sets the public fields a task reads before running it.
 * Work posted to the main looper only runs when the test idles that looper's shadow. Assertions
 * made before and after idle() therefore separate what a task does inline from what it posts.
 */
package androidx.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import audio.EncoderThread;
import bandwidth.BandwidthMeter;
import bandwidth.MeterEntry;
import com.ryanheise.audioservice.AudioService;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import media.AudioBroadcastReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import output.OutputSink;
import player.PlaybackException;
import player.PlayerCore;
import player.PlayerImpl;
import player.PlayerMessage;
import receivers.ReceiverRegistration;
import renderer.MediaRenderer;
import renderer.WakeTracker;
import ui.AudioSessionState;
import util.HandlerWrapper;
import util.ListenerSet;
import util.NetworkChangeTask;
import util.SessionIdEvent;

@RunWith(RobolectricTestRunner.class)
public class PlayerTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Adds a listener that stores a SessionIdEvent as it is and any other event as "flag:id", so a
     * test can compare the sequence with a list of strings; for example flag 1034 with event id 28
     * becomes "1034:28".
     */
    private static List<Object> record(ListenerSet listeners) {
        List<Object> heard = new ArrayList<>();
        listeners.add((flag, event) -> heard.add(event instanceof SessionIdEvent ? event : flag + ":" + event.id));
        return heard;
    }

    @Test
    public void sessionIdIsPostedToListeners() {
        PlayerImpl player = new PlayerImpl();
        player.context = app;
        AudioSessionState state = player.audioSessionState;
        state.eventHandler = new HandlerWrapper();
        state.eventHandler.handler = new Handler(Looper.getMainLooper());
        List<Object> heard = record(state.listeners);
        new TaskRunnable(1, player).run();
        // The task only posts to the event handler, so nothing is heard until the main looper is
        // idled.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The task assigns a positive session id, and the one event heard must carry that same id.
        assertTrue(state.audioSessionId > 0);
        assertEquals(state.audioSessionId, (int) ((SessionIdEvent) heard.get(0)).sessionId);
    }

    @Test
    public void collectorAndListenerSetEvents() {
        PlayerCore core = new PlayerCore();
        List<Object> heard = record(core.analyticsCollector.listeners);
        new TaskRunnable(core, 7).run();
        new TaskRunnable(5, core.analyticsCollector).run();
        new TaskRunnable(core, 7).run();
        // The expected list fixes the order and the flag:id of every event the three runs send,
        // and that there are only two of them.
        assertEquals(List.of("1034:28", "1028:8"), heard);

        ListenerSet listeners = new ListenerSet();
        List<Object> set = record(listeners);
        new TaskRunnable(6, listeners).run();
        // On a bare ListenerSet, task 6 sends a single event with flag -1 and id 9.
        assertEquals(List.of("-1:9"), set);
    }

    @Test
    public void messageIsDeliveredAndAFailureRethrownWrapped() {
        PlayerMessage message = new PlayerMessage();
        List<Object> got = new ArrayList<>();
        message.messageType = 4;
        message.messagePayload = "volume";
        message.target = (type, payload) -> got.add(type + ":" + payload);
        new TaskRunnable(new PlayerCore(), message).run();
        // The target receives type and payload together, recorded as "4:volume", and the message
        // ends marked both processed and delivered.
        assertEquals(List.of("4:volume"), got);
        assertTrue(message.processed && message.delivered);

        PlayerMessage failing = new PlayerMessage();
        failing.target = (type, payload) -> {
            throw new PlaybackException("renderer gone");
        };
        // A PlaybackException from the target reaches the caller wrapped in a RuntimeException
        // whose cause is that same exception; the message is still marked processed, and the same
        // exception object appears in the log.
        RuntimeException thrown = assertThrows(RuntimeException.class, new TaskRunnable(new PlayerCore(), failing)::run);
        assertTrue(thrown.getCause() instanceof PlaybackException);
        assertTrue(failing.processed);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable == thrown.getCause()));
    }

    @Test
    public void notificationIsRepostedOnceCreated() {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        new TaskRunnable(4, service).run();
        // While notificationCreated is false, the task posts nothing.
        assertEquals(0, shadowOf(manager).size());
        service.notificationCreated = true;
        new TaskRunnable(4, service).run();
        // Once the flag is set, the notification is posted under id 1124.
        assertNotNull(shadowOf(manager).getNotification(1124));
    }

    @Test
    public void rendererKeptAwakeAfterFiveMinutes() {
        WakeTracker tracker = new WakeTracker();
        tracker.owner = new PlayerCore();
        tracker.owner.renderer = new MediaRenderer();
        // 299,999 ms is one below the 300,000 ms threshold, so the first run leaves the renderer
        // asleep; at exactly 300,000 the run sets keepAwake and resets the counter to 0.
        tracker.awakeTimeMs = 299_999;
        new TaskRunnable(7, tracker).run();
        assertFalse(tracker.owner.renderer.keepAwake);
        tracker.awakeTimeMs = 300_000;
        new TaskRunnable(7, tracker).run();
        assertTrue(tracker.owner.renderer.keepAwake);
        assertEquals(0, tracker.awakeTimeMs);
    }

    @Test
    public void becomingNoisyPausesOnlyWhileActiveThenUnregisters() {
        AudioBroadcastReceiver receiver = new AudioBroadcastReceiver();
        receiver.listener = new PlayerCore();
        PlayerImpl player = receiver.listener.player = new PlayerImpl();
        player.playWhenReady = true;
        receiver.state = new ReceiverRegistration();
        receiver.state.context = app;
        receiver.state.receiver = receiver;
        app.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is registered but state.active is false, so the noisy broadcast leaves
        // playback untouched.
        assertTrue(player.playWhenReady);

        receiver.state.active = true;
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        // Once active, the same broadcast clears playWhenReady and records reason 3.
        assertFalse(player.playWhenReady);
        assertEquals(3, player.playStateReason);

        new TaskRunnable(26, receiver.state).run();
        // Task 26 on the registration removes this receiver from the application's registered
        // receivers.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(wrapper -> wrapper.broadcastReceiver == receiver));
    }

    /**
     * Starts the thread, sets its format, codec name, destination and sink factory, then runs task
     * 24 inline on the calling thread.
     */
    private EncoderThread encoder(OutputSink.Factory sinkFactory) {
        EncoderThread thread = new EncoderThread();
        thread.start();
        thread.format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        thread.codecName = "aac.encoder";
        thread.settings.destination = "out.aac";
        thread.sinkFactory = sinkFactory;
        new TaskRunnable(24, thread).run();
        return thread;
    }

    @Test
    public void encoderStartsItsCodecOrReportsTheFailure() throws Exception {
        // The factory returns a sink only for "out.aac", the destination encoder() sets.
        EncoderThread thread = encoder(destination -> destination.equals("out.aac") ? new OutputSink() { } : null);
        // 0.1764 matches 44,100 Hz times 2 channels times 2 bytes, which is 176,400 bytes per
        // second, divided by 1,000,000 microseconds.
        assertEquals(0.1764F, thread.bytesPerMicrosecond, 1e-6F);
        assertNotNull(thread.codec);
        assertNotNull(thread.sink);
        thread.quit();

        IOException full = new IOException("disk full");
        EncoderThread failing = encoder(destination -> {
            throw full;
        });
        // When the sink factory throws, no codec is kept and the exact exception thrown is stored
        // as error.
        assertNull(failing.codec);
        assertSame(full, failing.error);
        // The failed thread must end on its own within one second.
        failing.join(1000);
        assertFalse(failing.isAlive());
    }

    @Test
    public void networkChangeResetsTheMeterOrOnlyStoresAnOfflineType() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        MeterEntry entry = new MeterEntry();
        BandwidthMeter meter = entry.meter = new BandwidthMeter();
        meter.context = app;
        meter.streamCount = 1;
        // The open sample began 500 ms ago and holds 4,000 bytes, which the reset should move into
        // the last-sample fields.
        meter.sampleStartTimeMs = SystemClock.elapsedRealtime() - 500;
        meter.sampleBytes = 4000;
        meter.totalBytes = 9000;
        meter.percentile.samples.add(1);
        NetworkChangeTask task = new NetworkChangeTask();
        // entry stays in a local to the end, so the weak reference cannot be cleared during the
        // test.
        task.meterReference = new WeakReference<>(entry);
        task.monitor.context = app;
        new TaskRunnable(28, task).run();
        // A connected network stores type 2, the country upper-cased as "DE", and the meter's
        // initial bitrate for type 2 as the estimate.
        assertEquals(List.of(2, "DE", meter.initialBitrate(2)), List.of(meter.networkType, meter.countryCode, meter.bitrateEstimate));
        // The open sample becomes the last sample (500 ms, 4,000 bytes), and the sample and total
        // byte counts drop to 0.
        assertEquals(List.of(500, 4000L, 0L, 0L), List.of(meter.lastSampleElapsedMs, meter.lastSampleBytes, meter.sampleBytes, meter.totalBytes));
        // The percentile samples are cleared as part of the same reset.
        assertTrue(meter.percentile.samples.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The new meter is put into the same entry, so the task's weak reference reaches it.
        BandwidthMeter offline = entry.meter = new BandwidthMeter();
        offline.totalBytes = 9000;
        // With no active network the task only stores type 1: the country stays null and
        // totalBytes keeps 9000, so no reset happens.
        new TaskRunnable(28, task).run();
        assertEquals(1, offline.networkType);
        assertNull(offline.countryCode);
        assertEquals(9000, offline.totalBytes);
    }
}
