package com.lib.tiny3rd.event;

/**
 * Posts events on the app's event bus, the same bus as EventBusHelper.
 */
public class EventDispatcher {

    public static void post2(EventMessage message) {
        EventBusHelper.post2(message);
    }
}
