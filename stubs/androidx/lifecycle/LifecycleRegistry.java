// Stand-in for lifecycle-runtime's LifecycleRegistry, which is served only as an AAR.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final CopyOnWriteArrayList<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Event event) {
        this.state = event.getTargetState();
        for (LifecycleObserver observer : this.observers) {
            if (observer instanceof LifecycleEventObserver) {
                ((LifecycleEventObserver) observer).onStateChanged(this.owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only appends; the real registry also dispatches events bringing a new observer up to the
        // current state.
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return this.state;
    }
}
