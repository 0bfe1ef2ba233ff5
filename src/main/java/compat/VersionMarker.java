package compat;

import versioning.Since;

public final class VersionMarker {
    /**
     * Calling this does nothing beyond loading and initializing this class.
     */
    @Since(version = "1.6")
    public static void init() {
    }
}
