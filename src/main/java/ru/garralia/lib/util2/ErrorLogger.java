package ru.garralia.lib.util2;

public class ErrorLogger {

    /**
     * Does nothing with the tag or exception. Callers such as reformatDate still return their own
     * fallback value.
     */
    public static void logError(String tag, Exception e) {
        // Ошибки не обрабатываются
    }
}
