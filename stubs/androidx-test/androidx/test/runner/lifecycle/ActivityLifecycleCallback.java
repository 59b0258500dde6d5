// Stand-in for androidx.test's monitor (no registry here serves it), just what Robolectric calls.
package androidx.test.runner.lifecycle;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onActivityLifecycleChanged(Activity activity, Stage stage);
}
