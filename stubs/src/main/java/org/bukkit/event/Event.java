// Stand-in for the Paper API: something that happened, which handlers may cancel.
package org.bukkit.event;

public abstract class Event {

    /**
     * Bukkit cancels only Cancellable events.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
