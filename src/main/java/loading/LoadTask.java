/*
 * A finished flag; finish only ever sets it to true, never back.
 */
package loading;

public final class LoadTask {
    public boolean finished;

    public final void finish() {
        this.finished = true;
    }
}
