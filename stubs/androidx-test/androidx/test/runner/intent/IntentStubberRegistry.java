// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls. No stubber is ever
// loaded, so every intent goes on unstubbed.
package androidx.test.runner.intent;

public final class IntentStubberRegistry {
    private static IntentStubber instance;

    public static boolean isLoaded() {
        return instance != null;
    }

    public static IntentStubber getInstance() {
        return instance;
    }
}
