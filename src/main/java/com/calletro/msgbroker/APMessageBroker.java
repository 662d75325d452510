/*
 * Singleton bus that maps each integer event type to its listeners in registration order.
 * Registration and removal take the broker's lock. Firing copies the listener list under the same
 * lock and then calls each listener outside it.
 */
package com.calletro.msgbroker;

import com.calletro.msgbroker.listeners.IAPBrokerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** In-process event bus: listeners register per event type (APBrokerNotificationTypes) and are called in order. */
public class APMessageBroker {
    private static final APMessageBroker instance = new APMessageBroker();
    private final Map<Integer, List<IAPBrokerListener>> listeners = new HashMap<>();

    public static APMessageBroker getInstance() {
        return instance;
    }

    public synchronized void addListener(int notificationType, IAPBrokerListener listener) {
        List<IAPBrokerListener> list = listeners.get(notificationType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(notificationType, list);
        }
        // A listener equal to one already in the list is not added again, so it is called once per
        // event.
        if (!list.contains(listener)) list.add(listener);
    }

    public synchronized void removeListener(int notificationType, IAPBrokerListener listener) {
        List<IAPBrokerListener> list = listeners.get(notificationType);
        if (list != null) list.remove(listener);
    }

    public synchronized void removeListener(IAPBrokerListener listener) {
        for (List<IAPBrokerListener> list : listeners.values()) list.remove(listener);
    }

    public void fireNotificationsByType(int notificationType, Object data) {
        List<IAPBrokerListener> list;
        synchronized (this) {
            // The copy lets a listener add or remove listeners while it is being called without
            // disturbing this loop, and no lock is held while listeners run; an event type with no
            // listeners yields an empty list.
            list = listeners.containsKey(notificationType) ? new ArrayList<>(listeners.get(notificationType)) : new ArrayList<IAPBrokerListener>();
        }
        for (IAPBrokerListener listener : list) listener.onBrokerEventOccurred(notificationType, data);
    }
}
