/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): an event of the player or its plugins. */
package com.kaltura.playkit;

public interface PKEvent {
    Enum eventType();

    interface Listener<E extends PKEvent> {
        void onEvent(E event);
    }
}
