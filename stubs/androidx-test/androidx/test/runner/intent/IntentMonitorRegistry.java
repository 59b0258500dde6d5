// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
    private static IntentMonitor instance;

    public static void registerInstance(IntentMonitor monitor) {
        instance = monitor;
    }
}
