// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.runner.intent;

public interface IntentMonitor {
}
