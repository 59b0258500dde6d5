// Stand-in for Play Games services (no registry here serves them).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
