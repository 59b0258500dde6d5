// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
    /** Nothing here reads it back, so the instance is not kept. */
    public static void registerInstance(IntentMonitor monitor) {
    }
}
