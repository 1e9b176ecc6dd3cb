package com.brineria.gwjniutils.gwcoreutils;

public class GWCoreUtils {
    /**
     * Quits the application by ending its process.
     */
    public static void execApplicationQuit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
