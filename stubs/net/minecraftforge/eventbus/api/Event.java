// Stand-in for Forge holding only what this mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Only cancelable events may be canceled. */
    public boolean isCancelable() { return false; }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel an uncancelable event " + getClass().getName());
        canceled = cancel;
    }
}
