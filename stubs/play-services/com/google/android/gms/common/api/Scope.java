// Stand-in for Play Games services (no registry here serves them): a named permission.
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }
}
