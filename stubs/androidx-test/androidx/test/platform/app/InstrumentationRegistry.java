// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
    /** Nothing here reads it back, so the instance is not kept. */
    public static void registerInstance(Instrumentation instrumentation, Bundle arguments) {
    }
}
