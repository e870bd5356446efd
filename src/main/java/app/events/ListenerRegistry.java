/*
 * Holds a concurrent listener set that dispatchers iterate; a listener added twice is kept once,
 * and iteration tolerates adds or removals made at the same time.
 */
package app.events;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry<LISTENER_CLASS> {
    public final Set<LISTENER_CLASS> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>(1));

    /**
     * Returns a read-only live view: later changes to listeners show through it, but additions
     * must go through the public field.
     */
    public final Set<LISTENER_CLASS> getListeners() {
        return Collections.unmodifiableSet(this.listeners);
    }
}
