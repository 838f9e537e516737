/*
 * init attaches Logger's Android adapter. The log methods here have empty bodies, so calls through
 * them, info included, print nothing whether or not init ran.
 */
package com.lib.tiny3rd.log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class LogUtils {
    public static void init(){
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    // Logging calls below are no-ops.
    public static void logObject(Object object){
    }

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
