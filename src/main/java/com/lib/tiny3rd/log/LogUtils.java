package com.lib.tiny3rd.log;

import f.h.a.e_2;

public class LogUtils {
    public static void init(){
        e_2.a(new f.h.a.a_2());
    }

    // Logging calls below are no-ops.
    public static void logObject(Object object){
    }

    /**
     * The arguments are ignored, so nothing is logged even after init.
     */
    public static void logDebug(String message, Object... args){
    }

    public static void logInfo(String message, Object... args){
    }

    public static void logError(String message, Object... args){
    }

    public static void info(String message){
        logInfo(message);
    }
}
