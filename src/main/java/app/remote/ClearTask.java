/*
 * Runnable that clears the owner's reset state by nulling its current value, then calling update.
 */
package app.remote;

public final class ClearTask implements Runnable {
    public final ResetOwner owner;

    public ClearTask(ResetOwner resetOwner) {
        this.owner = resetOwner;
    }

    @Override
    public final void run() {
        ResetState resetState = this.owner.state;
        resetState.current = null;
        resetState.update();
    }
}
