/*
 * Thin static wrappers over the default EventBus. register2 and unregister2 print and swallow any
 * exception the bus throws. post2 and post hand an EventMessage to the bus without catching
 * anything.
 */
package com.lib.tiny3rd.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register2(Object obj) {
        try {
            EventBus.getDefault().register(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister2(Object obj) {
        try {
            EventBus.getDefault().unregister(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post2(EventMessage message){
        EventBus.getDefault().post(message);
    }

    /** Same as post2. */
    public static void post(EventMessage message){
        post2(message);
    }
}
