// Stand-in for the Paper API: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {

    /**
     * Only getName in this stub; Paper's interface declares many more methods.
     */
    String getName();
}
