/*
 * Stand-in for the maker's licence library, not the real one. The library always refuses
 * (LicenseProperties.isValid() is false).
 */
package com.sitraka.licensing.util;

public class Platform {

    /**
     * The processors the runtime reports.
     */
    public static int getNumberProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }
}
