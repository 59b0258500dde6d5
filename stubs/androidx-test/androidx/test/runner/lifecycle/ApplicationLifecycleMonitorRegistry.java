// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.runner.lifecycle;

public final class ApplicationLifecycleMonitorRegistry {
    /** Nothing here reads it back, so the instance is not kept. */
    public static void registerInstance(ApplicationLifecycleMonitor monitor) {
    }
}
