package com.klg.jclass.table.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized text. The keys are the English text; no bundle ships, so the key comes back.
 */
public class LocaleBundle {

    /**
     * The text for key from the LocaleInfo bundle of the default locale, or key itself when
     * there is no bundle or no entry.
     */
    public static String string(String key) {
        try {
            // Both a missing bundle and a missing key raise MissingResourceException, so either
            // falls back to the key. The bundle is looked up on every call.
            return ResourceBundle.getBundle("com.klg.jclass.table.resources.LocaleInfo").getString(key);
        }
        catch (MissingResourceException e) {
            return key;
        }
    }
}
