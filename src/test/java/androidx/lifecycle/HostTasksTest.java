/*
 * Checks what the task ids given to TaskRunnable do to their payloads, along with the process
 * lifecycle and activity callback registration. Each test sets only the fields a task reads and
 * runs the task synchronously. It then asserts on the payload's fields or on ran, which the
 * lambdas append to in the order they execute. Robolectric supplies the main looper, the window
 * flags and the log that the assertions read.
 */
package androidx.lifecycle;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.WindowManager;
import androidx.appcompat.widget.Toolbar;
import com.thirdhub.app.MainActivity;
import engine.TaskHost;
import executors.SerialExecutor;
import flutter.EngineHolder;
import futures.ResultFuture;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.editing.ListenerHolder;
import io.flutter.plugin.platform.PlatformViewUpdater;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import loading.LoadTask;
import menu.ExpandableItem;
import messaging.MessageCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import plugin.PluginHost;
import scheduler.RetryScheduler;
import session.SessionTask;
import sync.CountdownTask;
import tasks.QueuedTask;
import ui.DeferredAction;
import ui.ExpandedMenuPresenter;
import webview.InstanceApi;
import webview.InstanceManager;
import webview.WeakEntry;

@RunWith(RobolectricTestRunner.class)
public class HostTasksTest {
    /**
     * JUnit creates a fresh instance for each test, so this record starts empty every time.
     */
    private final List<Object> ran = new ArrayList<>();

    @Test
    public void registeredCallbacksHearTheActivityAndNullsAreNamed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // A dynamic proxy implements every lifecycle callback by recording the method's name, so
        // the test sees which callbacks the activity triggered.
        Application.ActivityLifecycleCallbacks callbacks = (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    ran.add(method.getName());
                    return null;
                });
        ActivityLifecycleRegistrar.registerActivityCallbacks(controller.get(), callbacks);
        controller.start().resume();
        assertTrue(ran.contains("onActivityResumed"));
        // A null argument must throw NullPointerException with a message ending in the parameter
        // name, the format that Checks.checkNotNullParameter builds.
        assertTrue(assertThrows(NullPointerException.class, () -> ActivityLifecycleRegistrar.registerActivityCallbacks(null, callbacks)).getMessage().endsWith("activity"));
        assertTrue(assertThrows(NullPointerException.class, () -> ActivityLifecycleRegistrar.registerActivityCallbacks(controller.get(), null)).getMessage().endsWith("callback"));
    }

    @Test
    public void resumeThenDelayedPauseThenResumeWhileNotPaused() {
        // The process instance is shared and keeps state between steps, so resumeCount is reset
        // before each one.
        ProcessLifecycle process = ProcessLifecycle.instance;
        process.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> ran.add(event));
        process.resumeCount = 0;
        // With no prior resumes, task 11 on the init runnable is expected to move the lifecycle to
        // RESUMED.
        new TaskRunnable(11, process.initRunnable).run();
        assertEquals(Lifecycle.State.RESUMED, process.getLifecycle().getCurrentState());
        process.resumeCount = 0;
        // With resumeCount back at 0, the delayed pause is expected to pause and then stop, ending
        // in CREATED.
        process.delayedPauseRunnable.run();
        assertEquals(List.of(Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), ran);
        assertEquals(Lifecycle.State.CREATED, process.getLifecycle().getCurrentState());

        process.paused = false;
        process.handler = new Handler(Looper.getMainLooper());
        // A pause queued 700 ms ahead; a resume that arrives first is expected to remove it from
        // the handler.
        process.handler.postDelayed(process.delayedPauseRunnable, 700);
        process.dispatchResume();
        assertFalse(process.handler.hasCallbacks(process.delayedPauseRunnable));
        process.resumeCount = 0;
        process.handler = null;
        // With no handler, the same resume path is expected to throw.
        assertThrows(NullPointerException.class, process::dispatchResume);

        // A fresh instance that still counts one start is expected to pause but not stop, so it
        // stays at STARTED.
        ProcessLifecycle started = new ProcessLifecycle();
        started.startCount = 1;
        started.delayedPauseRunnable.run();
        assertEquals(Lifecycle.State.STARTED, started.getLifecycle().getCurrentState());
    }

    /**
     * Wraps a name and a follow-up action so a test sees both the order of runs and their side
     * effects.
     */
    private QueuedTask queued(String name, Runnable then) {
        QueuedTask queued = new QueuedTask();
        queued.task = () -> {
            ran.add(name);
            then.run();
        };
        return queued;
    }

    @Test
    public void queuedTasksRunInOrderUntilOneSetsCurrent() {
        TaskHost host = new TaskHost();
        host.pendingTasks.add(queued("a", () -> { }));
        host.pendingTasks.add(queued("b", () -> host.current = "b"));
        host.pendingTasks.add(queued("c", () -> { }));
        // Task 8 runs pending tasks front to back and stops after b sets current. The tasks it ran
        // are removed, so only c remains.
        new TaskRunnable(8, host).run();
        assertEquals(List.of("a", "b"), ran);
        assertEquals(1, host.pendingTasks.size());
    }

    @Test
    public void windowNoLongerKeepsTheScreenOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Task 9 is expected to clear the keep-screen-on flag that was just set.
        new TaskRunnable(9, activity).run();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void pendingRetryStartsOnce() {
        RetryScheduler scheduler = new RetryScheduler();
        scheduler.pending = true;
        scheduler.task = () -> ran.add(scheduler.running);
        // While it runs, the task records running, which is true on the first run. The second run
        // finds nothing pending and records nothing, and start leaves running false.
        new TaskRunnable(10, scheduler).run();
        new TaskRunnable(10, scheduler).run();
        assertEquals(List.of(true), ran);
        assertFalse(scheduler.running);
    }

    @Test
    public void handedInCallbacksAndStandInsAreReached() {
        PluginHost plugin = new PluginHost();
        plugin.listener = () -> ran.add("plugin");
        // Ids 12, 20 and 99 call the plugin listener, the Action and the session handle's close,
        // in the order they are run.
        new TaskRunnable(12, plugin).run();
        new TaskRunnable(20, (functions.Action) () -> ran.add("action")).run();
        SessionTask session = new SessionTask();
        session.handle = () -> ran.add("closed");
        new TaskRunnable(99, session).run();
        assertEquals(List.of("plugin", "action", "closed"), ran);
        // Id 25 shows no visible effect on a DeferredAction, yet a null payload throws.
        new TaskRunnable(25, new DeferredAction()).run();
        assertThrows(NullPointerException.class, new TaskRunnable(25, null)::run);

        PlatformViewUpdater updater = new PlatformViewUpdater();
        new TaskRunnable(13, updater).run();
        // Id 13 is expected to store Boolean.FALSE in the updater; ids 23 and 22 prefetch the
        // engine's font manager and mark the load finished.
        assertEquals(Boolean.FALSE, updater.value);
        EngineHolder holder = new EngineHolder();
        holder.engine = new FlutterEngine();
        new TaskRunnable(23, holder).run();
        assertTrue(holder.engine.jni.fontManagerPrefetched);
        LoadTask load = new LoadTask();
        new TaskRunnable(22, load).run();
        assertTrue(load.finished);
    }

    @Test
    public void collectedInstancesAreReleasedUntilClosed() {
        InstanceManager manager = new InstanceManager();
        manager.handler = new Handler(Looper.getMainLooper());
        InstanceApi api = new InstanceApi();
        // The messenger records the last segment of the channel name and the decoded arguments,
        // then answers with an empty list, which the removal reply accepts as success.
        api.messenger = (channel, message, reply) -> {
            ran.add(channel.substring(channel.lastIndexOf('.') + 1));
            ran.add(new MessageCodec().decodeMessage(message));
            reply.reply(new MessageCodec().encodeMessage(List.of()));
        };
        manager.finalizationListener = new ListenerHolder();
        manager.finalizationListener.target = api;
        // Instance 7 is registered in all three maps; enqueue puts its entry on the reference
        // queue just as collection would.
        WeakEntry entry = new WeakEntry(api, manager.referenceQueue);
        manager.identifiers.put(entry, 7L);
        manager.strongInstances.put(7L, api);
        manager.weakInstances.put(7L, entry);
        entry.enqueue();
        // One pass should remove identifier 7 from every map, send removeStrongReference with [7],
        // and post itself again.
        manager.releaseTask.run();
        assertEquals(List.of("removeStrongReference", List.of(7L)), ran);
        assertTrue(manager.identifiers.isEmpty() && manager.strongInstances.isEmpty() && manager.weakInstances.isEmpty());
        assertTrue(manager.handler.hasCallbacks(manager.releaseTask));

        manager.handler.removeCallbacks(manager.releaseTask);
        // Once the manager is closed, a pass must not post itself again, so the loop ends.
        manager.closed = true;
        manager.releaseTask.run();
        assertFalse(manager.handler.hasCallbacks(manager.releaseTask));
    }

    @Test
    public void expandedMenuItemCollapses() {
        Toolbar toolbar = new Toolbar();
        toolbar.mExpandedMenuPresenter = new ExpandedMenuPresenter();
        ExpandableItem item = toolbar.mExpandedMenuPresenter.currentExpandedItem = new ExpandableItem();
        item.expanded = true;
        // Task 15 collapses the toolbar's expanded menu item.
        new TaskRunnable(15, toolbar).run();
        assertFalse(item.expanded);
    }

    @Test
    public void countdownFiresOnceAtZeroThenFailsAndCancelledHolds() {
        CountdownTask countdown = new CountdownTask();
        countdown.remaining = 2;
        countdown.action = () -> ran.add(countdown.remaining);
        for (int tick = 0; tick < 3; tick++) {
            // Over three ticks from 2, the action is expected to run exactly once, seeing
            // remaining at 0, and the extra tick to store an IllegalStateException in failure.
            new TaskRunnable(16, countdown).run();
        }
        assertEquals(List.of(0L), ran);
        assertTrue(countdown.failure instanceof IllegalStateException);
        countdown.cancelled = true;
        new TaskRunnable(16, countdown).run();
        // A tick on a cancelled countdown is expected to leave remaining at -1.
        assertEquals(-1, countdown.remaining);
    }

    @Test
    public void handlerThreadQuits() throws InterruptedException {
        HandlerThread thread = new HandlerThread("quits");
        thread.start();
        // getLooper blocks until the thread has prepared its looper, so the quit from task 18
        // reaches a running loop.
        thread.getLooper();
        new TaskRunnable(18, thread).run();
        // Quitting ends the loop and with it the thread; join waits up to a second for that.
        thread.join(1000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void futureFailureIsReportedAndCancelledSkipped() {
        ResultFuture cancelled = new ResultFuture();
        cancelled.cancel(true);
        // A cancelled future is skipped, so nothing is logged under Errors.
        new TaskRunnable(19, cancelled).run();
        assertTrue(ShadowLog.getLogsForTag("Errors").isEmpty());
        ResultFuture failed = new ResultFuture();
        failed.completeExceptionally(new IOException("lost"));
        new TaskRunnable(19, failed).run();
        // The failure reaches the log wrapped in ExecutionException, the way CompletableFuture.get
        // throws it, under the tag that Errors.report uses.
        assertTrue(ShadowLog.getLogsForTag("Errors").get(0).throwable instanceof ExecutionException);
    }

    @Test
    public void serialExecutorRunsOneTaskAPassAndHandsOnTheRest() {
        SerialExecutor serial = new SerialExecutor();
        List<Runnable> handedOn = new ArrayList<>();
        // The executor only collects what it is given, so the test decides when each later pass
        // runs.
        serial.executor = handedOn::add;
        serial.queue.add(() -> ran.add("first"));
        serial.queue.add(() -> ran.add("second"));
        TaskRunnable drain = new TaskRunnable(21, serial);
        // One pass runs only the head of the queue. Because the queue is not empty, it hands this
        // same TaskRunnable to the executor.
        drain.run();
        assertEquals(List.of("first"), ran);
        assertEquals(List.of(drain), handedOn);
        // The handed-on pass runs the last task and, finding the queue empty, hands on nothing.
        handedOn.remove(0).run();
        assertEquals(List.of("first", "second"), ran);
        assertTrue(handedOn.isEmpty());
    }
}
