/*
 * Runs one of many small deferred jobs chosen by taskId, so a single Runnable type can be posted
 * to handlers and executors. Each case casts payload to the type it expects, so an id paired with
 * the wrong payload fails with ClassCastException. Any id outside 0 to 28, including a negative
 * one, falls to the default and treats payload as a SessionTask. Most cases read or change fields
 * of the payload and return. Case 21 resubmits this same instance to keep draining a queue, and
 * case 17 hands off to loadEmojiTypeface. The two PlayerCore constructors fix the id at 2 or 3.
 */
package androidx.lifecycle;

import analytics.AnalyticsCollector;
import analytics.AnalyticsEvent;
import analytics.ListenerEvent;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import audio.CodecCallback;
import audio.EncoderThread;

import bandwidth.BandwidthMeter;
import bandwidth.MeterEntry;
import bandwidth.SlidingPercentile;

import channel.DataBinding;

import checks.TypeChecks;

import com.bumptech.glide.FileMapper;
import com.bumptech.glide.LoadCallback;
import com.ryanheise.audioservice.AudioService;
import com.thirdhub.app.MainActivity;

import compat.EventAction;

import dispatch.DispatchTask;

import display.WindowHelper;

import emoji.FontLoader;

import engine.TaskHost;

import errors.Errors;

import executors.SerialExecutor;

import flutter.EngineHolder;

import fontcompat.TypefaceProvider;

import fonts.FontResult;

import functions.Action;

import futures.ResultFuture;

import graphics.TypefaceImpl;

import helpers.Helpers;

import io.flutter.plugin.editing.ListenerHolder;
import io.flutter.plugin.platform.PlatformViewUpdater;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import loading.LoadTask;

import markers.MappedMarker;
import markers.MutableMapMarker;

import media.AudioBroadcastReceiver;
import media.AudioManagers;

import menu.ExpandableItem;

import output.OutputSink;

import player.IndexedCallback;
import player.PlaybackException;
import player.PlayerCore;
import player.PlayerImpl;
import player.PlayerMessage;

import plugin.PluginHost;

import receivers.ReceiverRegistration;

import renderer.MediaRenderer;
import renderer.WakeTracker;

import scheduler.RetryScheduler;

import session.SessionTask;

import sync.CountdownTask;

import tasks.QueuedTask;

import text.Strings;

import ui.AudioSessionState;
import ui.DeferredAction;
import ui.ExpandedMenuPresenter;

import util.HandlerWrapper;
import util.ListenerSet;
import util.Logger;
import util.NetworkChangeTask;
import util.SessionIdEvent;

import webview.InstanceApi;
import webview.InstanceManager;
import webview.RemovalReply;
import webview.WeakEntry;

public final class TaskRunnable implements Runnable {
    /**
     * Chooses the case in run(), fixed at construction.
     */
    public final int taskId;
    /**
     * Object the chosen case works on; its runtime type must match the cast in that case.
     */
    public final Object payload;

    public TaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // This is the delayed pause check for ProcessLifecycle. ON_PAUSE goes out only if
                // no activity is resumed by the time this runs.
                ProcessLifecycle lifecycle = (ProcessLifecycle) this.payload;
                LifecycleRegistry registry = lifecycle.registry;
                if (lifecycle.resumeCount == 0) {
                    lifecycle.paused = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // This is checked after the pause step, so a pause set just above can lead to
                // ON_STOP in the same run. A paused flag that was already true also allows a stop
                // whenever startCount is 0.
                if (lifecycle.startCount == 0 && lifecycle.paused) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycle.stopped = true;
                    return;
                }
                return;
            case 1:
                PlayerImpl player = (PlayerImpl) this.payload;
                Context context = player.context;
                // A fresh audio session id is requested from the platform. AudioManager.ERROR is
                // stored as 0, so audioSessionId never holds the error value.
                int generatedSessionId = AudioManagers.get(context).generateAudioSessionId();
                AudioSessionState sessionState = player.audioSessionState;
                Integer sessionId = sessionState.audioSessionId = generatedSessionId == AudioManager.ERROR ? 0 : generatedSessionId;
                SessionIdEvent sessionIdEvent = new SessionIdEvent(sessionState, sessionId, 0);
                HandlerWrapper eventHandler = sessionState.eventHandler;
                // The event is posted only while the event handler's looper thread is alive.
                // Otherwise the new id is stored but no event is delivered.
                if (eventHandler.handler.getLooper().getThread().isAlive()) {
                    eventHandler.post(sessionIdEvent);
                    return;
                }
                return;
            case 2:
                PlayerCore playerCore = (PlayerCore) this.payload;
                AnalyticsCollector collector = playerCore.analyticsCollector;
                // Sends an analytics event stamped with the current event time; no field of
                // playerCore is changed.
                collector.sendEvent(collector.createEventTime(), 1034, new EventAction(28));
                return;
            case 3:
                // The payload here is the message itself, as set by the PlayerCore and
                // PlayerMessage constructor.
                PlayerMessage message = (PlayerMessage) this.payload;
                try {
                    // waits for any thread currently holding the message's lock
                    synchronized (message) {
                    }
                    try {
                        message.target.handleMessage(message.messageType, message.messagePayload);
                    } finally {
                        // This runs in finally, so the message is marked processed whether
                        // handleMessage returns or throws.
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (PlaybackException e) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 4:
                AudioService audioService = (AudioService) this.payload;
                // The notification is rebuilt and posted under the fixed id 1124, which replaces
                // any earlier notification with that id. This happens only once
                // notificationCreated is set.
                if (audioService.notificationCreated) {
                    ((NotificationManager) audioService.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1124, audioService.buildNotification());
                    return;
                }
                return;
            case 5:
                AnalyticsCollector analyticsCollector = (AnalyticsCollector) this.payload;
                // The event goes to the collector's listeners first, and only then is the listener
                // set released.
                analyticsCollector.sendEvent(analyticsCollector.createEventTime(), 1028, new AnalyticsEvent(8));
                analyticsCollector.listeners.release();
                return;
            case 6:
                ((ListenerSet) this.payload).sendEvent(-1, new ListenerEvent(9));
                return;
            case 7:
                WakeTracker wakeTracker = (WakeTracker) this.payload;
                // The threshold is 300000 ms, which is 300 seconds of accumulated awake time. Once
                // it is reached, the owner's renderer is flagged keepAwake and the counter
                // restarts at 0. Below it, nothing changes.
                if (wakeTracker.awakeTimeMs >= 300000) {
                    MediaRenderer mediaRenderer = wakeTracker.owner.renderer;
                    mediaRenderer.keepAwake = true;
                    wakeTracker.awakeTimeMs = 0L;
                    return;
                }
                return;
            case 8:
                TaskHost taskHost = (TaskHost) this.payload;
                ArrayList<QueuedTask> pendingTasks = taskHost.pendingTasks;
                // Pending tasks are drained in FIFO order while no task is current, so a task that
                // sets current stops the loop and leaves later tasks queued. Each task is removed
                // only after it runs, so if run() throws, that task stays at the head.
                while (!pendingTasks.isEmpty() && taskHost.current == null) {
                    pendingTasks.get(0).task.run();
                    pendingTasks.remove(0);
                }
                return;
            case 9:
                MainActivity mainActivity = (MainActivity) this.payload;
                try {
                    WindowHelper.apply(mainActivity, false);
                } catch (Exception ignored) {
                    // failures are ignored
                }
                return;
            case 10:
                RetryScheduler retryScheduler = (RetryScheduler) this.payload;
                // Starts only when a retry is pending and none is running. Both flags flip before
                // start(), so another run of this task during start() finds running set and does
                // nothing.
                if (!retryScheduler.running && retryScheduler.pending) {
                    retryScheduler.pending = false;
                    retryScheduler.running = true;
                    retryScheduler.start();
                    return;
                }
                return;
            case 11:
                ((DispatchTask) this.payload).perform();
                return;
            case 12:
                ((PluginHost) this.payload).listener.onEvent();
                return;
            case 13:
                ((PlatformViewUpdater) this.payload).update(false);
                return;
            case 14:
                // Clears out instances whose weak entries have been enqueued, then posts
                // releaseTask again after cleanupIntervalMs. A closed manager returns without
                // posting, which ends the cycle.
                InstanceManager instanceManager = (InstanceManager) this.payload;
                if (!instanceManager.closed) {
                    while (true) {
                        // poll() returns null once the queue is empty, which leads to the repost
                        // in the else branch.
                        WeakEntry entry = (WeakEntry) instanceManager.referenceQueue.poll();
                        if (entry != null) {
                            HashMap<WeakEntry, Long> identifiers = instanceManager.identifiers;
                            if ((identifiers instanceof MappedMarker) && !(identifiers instanceof MutableMapMarker)) {
                                TypeChecks.throwCast(identifiers, "kotlin.collections.MutableMap");
                                throw null;
                            }
                            // An entry with no recorded identifier is skipped. Otherwise the
                            // identifier is dropped from both the strong and the weak maps before
                            // the other side of the channel is told.
                            Long identifier = identifiers.remove(entry);
                            if (identifier != null) {
                                instanceManager.strongInstances.remove(identifier);
                                instanceManager.weakInstances.remove(identifier);
                                ListenerHolder listenerHolder = instanceManager.finalizationListener;
                                InstanceApi api = (InstanceApi) listenerHolder.target;
                                RemovalReply reply = new RemovalReply(identifier);
                                // Sends the identifier as a one-element list over the
                                // removeStrongReference channel, with the reply routed to an
                                // IndexedCallback that wraps RemovalReply.
                                new DataBinding(api.messenger,
                                        "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                        InstanceApi.codecProvider.get(), null)
                                        .send(Helpers.listOf(identifier), new IndexedCallback(18, reply));
                            }
                        } else {
                            instanceManager.handler.postDelayed(instanceManager.releaseTask, instanceManager.cleanupIntervalMs);
                            return;
                        }
                    }
                } else {
                    return;
                }
            case 15:
                // Collapses the toolbar's expanded action view if there is one. A missing
                // presenter or an absent expanded item leaves the toolbar unchanged.
                ExpandedMenuPresenter presenter = ((Toolbar) this.payload).mExpandedMenuPresenter;
                ExpandableItem expandedItem = null;
                if (presenter != null) {
                    expandedItem = presenter.currentExpandedItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 16:
                CountdownTask countdown = (CountdownTask) this.payload;
                // Counts down under the lock; a cancelled countdown is left as it is.
                synchronized (countdown.lock) {
                    if (!countdown.cancelled) {
                        long remaining = countdown.remaining - 1;
                        countdown.remaining = remaining;
                        // For example, remaining 1 becomes 0 and fire() is called. Remaining 0
                        // becomes -1, which records an IllegalStateException in failure instead of
                        // firing, so runs past zero never fire again.
                        if (remaining <= 0) {
                            if (remaining == 0) {
                                countdown.fire();
                                return;
                            }
                            // Entering the same lock again is allowed because Java monitors are
                            // reentrant.
                            synchronized (countdown.lock) {
                                countdown.failure = new IllegalStateException();
                            }
                            return;
                        }
                    }
                }
                return;
            case 17:
                loadEmojiTypeface();
                return;
            case 18:
                ((HandlerThread) this.payload).quit();
                return;
            case 19:
                ResultFuture future = (ResultFuture) this.payload;
                // A cancelled future is skipped. Otherwise get() is called only to surface a
                // failure: any exception it throws goes to Errors.report, and a successful value
                // is discarded.
                if (!future.isCancelled()) {
                    try {
                        future.get();
                        return;
                    } catch (Exception e) {
                        Errors.report(e);
                        return;
                    }
                }
                return;
            case 20:
                ((Action) this.payload).invoke();
                return;
            case 21:
                SerialExecutor serialExecutor = (SerialExecutor) this.payload;
                Executor executor = serialExecutor.executor;
                ConcurrentLinkedQueue<Runnable> queue = serialExecutor.queue;
                AtomicBoolean running = serialExecutor.running;
                // compareAndSet lets only one drain run at a time; a run that finds running
                // already true returns at once. Each run executes at most one queued task.
                if (running.compareAndSet(false, true)) {
                    try {
                        Runnable next = queue.poll();
                        if (next != null) {
                            next.run();
                        }
                        return;
                    } finally {
                        running.set(false);
                        if (!queue.isEmpty()) {
                            executor.execute(this);
                        }
                    }
                } else {
                    return;
                }
            case 22:
                ((LoadTask) this.payload).finish();
                return;
            case 23:
                ((EngineHolder) this.payload).engine.jni.prefetchDefaultFontManager();
                return;
            case 24:
                EncoderThread encoderThread = (EncoderThread) this.payload;
                MediaFormat format = encoderThread.format;
                // Bytes per microsecond for 16-bit PCM: 2 bytes times sample rate times channel
                // count, scaled by 1e-6. For example, 44100 Hz stereo gives 2 × 44100 × 2 × 1e-6 ≈
                // 0.1764.
                encoderThread.bytesPerMicrosecond = 16 / 8.0F * format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 1e-06F;
                MediaCodec mediaCodec = null;
                Exception error;
                try {
                    mediaCodec = MediaCodec.createByCodecName(encoderThread.codecName);
                    // Codec callbacks arrive on the encoder thread's looper. setCallback comes
                    // before configure, as MediaCodec requires for asynchronous mode.
                    mediaCodec.setCallback(new CodecCallback(encoderThread), new Handler(encoderThread.getLooper()));
                    mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    mediaCodec.start();
                    OutputSink sink = encoderThread.sinkFactory.create(encoderThread.settings.destination);
                    // codec and sink are assigned only after every step has succeeded, so a
                    // failure leaves both fields untouched by this run.
                    encoderThread.codec = mediaCodec;
                    encoderThread.sink = sink;
                    return;
                } catch (Exception e) {
                    error = e;
                }
                // A codec created before the failure is released here. If createByCodecName itself
                // threw, mediaCodec is still null. A failing sink factory also ends up here, after
                // the codec was already started.
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
                encoderThread.onError(error);
                return;
            case 25:
                ((DeferredAction) this.payload).getClass();
                return;
            case 26:
                ReceiverRegistration registration = (ReceiverRegistration) this.payload;
                registration.context.unregisterReceiver(registration.receiver);
                return;
            case 27:
                AudioBroadcastReceiver receiver = (AudioBroadcastReceiver) this.payload;
                // The play state is updated only while the receiver's state is active.
                if (receiver.state.active) {
                    receiver.listener.player.updatePlayState(3, false);
                    return;
                }
                return;
            case 28:
                // Handles a network change for the meter behind meterReference. If that reference
                // yields null, nothing happens.
                NetworkChangeTask networkChangeTask = (NetworkChangeTask) this.payload;
                MeterEntry meterEntry = networkChangeTask.meterReference.get();
                if (meterEntry != null) {
                    int type = networkChangeTask.monitor.getNetworkType();
                    BandwidthMeter meter = meterEntry.meter;
                    synchronized (meter) {
                        int previousType = meter.networkType;
                        // The meter reacts only if it has no network type yet (0) or resets on
                        // change, and only when the type differs or no country code is known. For
                        // example, with resetOnNetworkChange false and a previous type of 2,
                        // nothing happens.
                        if ((previousType == 0 || meter.resetOnNetworkChange) && (previousType != type || meter.countryCode == null)) {
                            meter.networkType = type;
                            // The new type is stored even for 0, 1 and 8, but those types skip the
                            // country lookup and the estimate reset below.
                            if (type != 1 && type != 0 && type != 8) {
                                if (meter.countryCode == null) {
                                    Context meterContext = meter.context;
                                    String countryCode;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The country comes from the telephony network ISO code when a
                                    // context, a TelephonyManager and a non-empty code all exist.
                                    // Otherwise it comes from the default locale's country. Either
                                    // value is upper-cased with Strings.toUpperInvariant.
                                    if (meterContext != null
                                            && (telephonyManager = (TelephonyManager) meterContext.getSystemService(Context.TELEPHONY_SERVICE))
                                            != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        countryCode = Strings.toUpperInvariant(networkCountryIso);
                                    } else {
                                        countryCode = Strings.toUpperInvariant(Locale.getDefault().getCountry());
                                    }
                                    meter.countryCode = countryCode;
                                }
                                // The estimate resets to the initial bitrate for the new type. The
                                // sample in progress is then reported, with its elapsed ms only
                                // while streamCount is above 0 and 0 otherwise, before the sample
                                // and total counters restart from now.
                                meter.bitrateEstimate = meter.initialBitrate(type);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                meter.onSample(meter.streamCount > 0 ? (int) (elapsedRealtime - meter.sampleStartTimeMs) : 0, meter.sampleBytes, meter.bitrateEstimate);
                                meter.sampleStartTimeMs = elapsedRealtime;
                                meter.sampleBytes = 0L;
                                meter.totalBytes = 0L;
                                meter.totalElapsedMs = 0L;
                                // The sliding percentile is emptied so samples from the previous
                                // network no longer count. Setting sortOrder to -1 and nextIndex
                                // to 0 resets its bookkeeping.
                                SlidingPercentile percentile = meter.percentile;
                                percentile.samples.clear();
                                percentile.sortOrder = -1;
                                percentile.nextIndex = 0;
                                percentile.totalWeight = 0;
                            }
                        }
                    }
                }
                return;
            default:
                ((SessionTask) this.payload).handle.close();
                return;
        }
    }

    /**
     * Fetches the emoji font, builds a Typeface and its metadata from the mapped file, and reports
     * the result to loader.callback under loader.lock. It returns early if no callback is set.
     * After that, any Throwable goes to onFailed, and cleanup() runs on both the success and the
     * failure path.
     */
    private final void loadEmojiTypeface() {
        FontLoader loader = (FontLoader) this.payload;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontResult font = loader.fetchFont();
            int statusCode = font.statusCode;
            if (statusCode == 2) {
                // waits for any thread currently holding the loader's lock
                synchronized (loader.lock) {
                }
            }
            // Any status other than 0 is treated as an error and reaches onFailed through the
            // catch below, with the status in the message.
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            DataBinding metadata;
            try {
                // Trace sections nest: the outer one opened here closes in the outer finally, and
                // the inner ones close in their own finally blocks. This keeps begin and end
                // paired even when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontResult[] fonts = new FontResult[]{font};
                TypefaceImpl typefaceImpl = TypefaceProvider.impl;
                Trace.beginSection(LoadCallback.sectionName("TypefaceCompat.createFromFontInfo"));
                Typeface typeface;
                try {
                    typeface = typefaceImpl.createFromFontInfo(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                // The font file is mapped into memory so its metadata can be read. A null buffer
                // or a null typeface aborts the load with an error.
                MappedByteBuffer buffer = FileMapper.map(loader.context, font.source);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                try {
                    metadata = new DataBinding(typeface, Helpers.readMetadata(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock instead of reusing the early check, so
            // only a callback still set at this point receives the metadata.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanup();
        } catch (Throwable throwable) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(throwable);
                }
            }
            loader.cleanup();
        }
    }

    /**
     * Builds a task 2 runnable; the int argument is not stored.
     */
    public TaskRunnable(PlayerCore playerCore, int i) {
        this.taskId = 2;
        this.payload = playerCore;
    }

    /**
     * Builds a task 3 runnable whose payload is the message. playerCore is not stored, so case 3
     * depends only on the message.
     */
    public TaskRunnable(PlayerCore playerCore, PlayerMessage message) {
        this.taskId = 3;
        this.payload = message;
    }
}
