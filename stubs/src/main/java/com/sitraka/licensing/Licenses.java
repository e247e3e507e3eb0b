/*
 * Stand-in for the maker's licence library, not the real one. It cannot check the maker's
 * signature, so it always refuses: LicenseProperties.isValid() is false.
 */
package com.sitraka.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

/**
 * The licences read from one file: here a single LicenseProperties.
 */
public class Licenses {

    protected LicenseProperties license = new LicenseProperties();

    public Licenses(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            license.load(in);
        }
        finally {
            in.close();
        }
    }

    public Iterator iterator() {
        return Collections.singletonList(license).iterator();
    }
}
