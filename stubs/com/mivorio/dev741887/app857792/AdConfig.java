/*
 * Stand-in for the ad network's configuration (see the README): only the placements the app names.
 */
package com.mivorio.dev741887.app857792;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        BANNER,
        CONTENT
    }
}
