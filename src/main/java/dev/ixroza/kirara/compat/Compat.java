/*
 * Holds a process-wide on/off switch that starts enabled and can be turned off once, keeping the
 * reason and logging it to standard error.
 */
package dev.ixroza.kirara.compat;

public final class Compat {
    private static volatile boolean enabled = true;
    private static volatile String reason = "";
    private Compat() {}
    public static boolean enabled() { return enabled; }
    public static String reason() { return reason; }

    /**
     * Only the first call takes effect, so the first reason and stack trace are the ones kept and
     * printed.
     */
    public static synchronized void disable(String message, Throwable error) {
        if (!enabled) return;
        reason = message == null ? "Unknown compatibility error" : message;
        enabled = false;
        System.err.println("[Kirara] DISABLED (JJC compatibility): " + reason);
        if (error != null) error.printStackTrace(System.err);
    }
}
