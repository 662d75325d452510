package com.calletro.msgbroker.listeners;

/** Receives the broker events it registered for. */
public interface IAPBrokerListener {
    void onBrokerEventOccurred(Integer notificationType, Object data);
}
