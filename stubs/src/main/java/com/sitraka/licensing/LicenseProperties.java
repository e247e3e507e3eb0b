/*
 * Stand-in for the maker's licence library, not the real one. It cannot check the maker's
 * signature, so it always refuses: isValid() is false.
 */
package com.sitraka.licensing;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * One licence, as properties.
 */
public class LicenseProperties extends Properties {

    public LicenseProperties() {
    }

    public String getProduct() {
        return getProperty("product");
    }

    public String getSerialNumber() {
        return getProperty("serial_number");
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Checks the local host against the comma-separated list in property name: 1 listed,
     * 2 not listed, 11 null name, 12 no such property, 13 local host name unknown.
     */
    public int validateHost(String name) {
        if (name == null) return 11;
        String hosts = getProperty(name);
        if (hosts == null) return 12;
        String local_host;
        try {
            local_host = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
            return 13;
        }
        String[] entries = hosts.split(",");
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].trim().equalsIgnoreCase(local_host)) return 1;
        }
        return 2;
    }
}
