/*
 * Checks that, with no licence file on the class path, Redir reports itself not valid and its
 * first licence exception message names a corrupted Table licence file.
 */
package com.klg.jclass.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RedirTest {

    @Test
    public void noLicenceFileIsNotValid() {
        assertNull(getClass().getClassLoader().getResource("jclass-desktopviews.licenses"));
        assertFalse(Redir.isValid());
        assertEquals("Corrupted Table license file", Redir.getLicenseExceptionMessage()[0]);
    }
}
