/*
 * Checks once, when the class loads, whether a license resource on the class path grants permanent
 * use, and records localized explanation lines when it does not. The single static instance's
 * constructor calls examineLicense, which loads entries through getLicense and returns at the
 * first failed check; setOutputErrorMsg then turns that result into messages. isValid and
 * getLicenseExceptionMessage only read the state that this one construction leaves behind. The
 * static fields serialNumber, hostValidProp and licenseNotLoadMsg are filled during the check and
 * read while building the messages.
 */
package com.klg.jclass.table;

import com.klg.jclass.table.resources.LocaleBundle;
import com.sitraka.licensing.LicenseProperties;
import com.sitraka.licensing.Licenses;
import com.sitraka.licensing.util.Platform;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

/**
 * License and product Redirection.
 *
 */
public class Redir {

    private static final String LICENSE_FILE = "jclass-desktopviews.licenses";

    private static final String PRODUCT = "jclass.table";

    private static final String SUITE = "jclass.desktopviews";

    public static final int PERMANENT_LICENSE = 0;

    public static final int EVAL_LICENSE = 1;

    public static final int EVAL_DATE_EXPIRED = 2;

    public static final int LICENSE_FILE_NOT_EXIST = 3;

    public static final int HOST_NOT_VALID = 4;

    public static final int INVALID_LICENSE_VERSION = 5;

    public static final int INVALID_PRODUCT = 6;

    private static final Redir redirInstance = new Redir();

    private boolean licenseFileValid;

    private String[] licenseExceptionMessage;

    private static int hostValidProp;

    private static String licenseNotLoadMsg = null;

    private static String serialNumber = null;

    private Redir() {
        licenseFileValid = false;
        // Room for ten lines, but at most three are written, starting at index 0; unused slots
        // stay null.
        licenseExceptionMessage = new String[10];
        int licenseExceptionType = LICENSE_FILE_NOT_EXIST;
        licenseExceptionType = examineLicense();
        if (licenseExceptionType == PERMANENT_LICENSE) {
            licenseFileValid = true;
        }
        int io = 0;
        if (!licenseFileValid) {
            // LICENSE_FILE_NOT_EXIST comes back only when getLicense returned null, and then the
            // single message is the corrupted-file text set in examineLicense.
            if (licenseExceptionType != LICENSE_FILE_NOT_EXIST) {
                setOutputErrorMsg(licenseExceptionType, io);
            } else {
                licenseExceptionMessage[io] = licenseNotLoadMsg;
            }
        }
    }

    private LicenseProperties getLicense() {
        LicenseProperties license = null;
        // A null URL means the resource is not on the class path, which the caller reports with
        // the corrupted-file message.
        URL url = this.getClass().getClassLoader().getResource(LICENSE_FILE);
        if (url == null) return null;
        try {
            Licenses licenses = new Licenses(url);
            Iterator it = licenses.iterator();
            if (it == null) return null;
            // Every valid entry naming either the suite or the product is accepted, so when
            // several match, the last one in iteration order is kept.
            while (it.hasNext()) {
                LicenseProperties l = (LicenseProperties) it.next();
                if (!l.isValid()) continue;
                String product = l.getProduct();
                if (product == null) continue;
                if (product.equals(SUITE) || product.equals(PRODUCT)) {
                    license = l;
                }
            } // end while
        }
        catch (IOException e) {
        } // end try-catch

        // An empty object instead of null means an unreadable file or one with no matching entry
        // is judged by examineLicense's product check, not reported as a missing file.
        if (license == null) {
            license = new LicenseProperties();
        }
        return license;
    }

    private int examineLicense() {
        int licenseExceptionType = PERMANENT_LICENSE;
        LicenseProperties properties = getLicense();
        licenseNotLoadMsg = null;
        if (properties == null) licenseNotLoadMsg = LocaleBundle.string("Corrupted Table license file");
        if (licenseNotLoadMsg != null) {
            licenseExceptionType = LICENSE_FILE_NOT_EXIST;
            return licenseExceptionType;
        }
        // The serial number is stored before the remaining checks so any later message can show
        // it.
        serialNumber = properties.getSerialNumber();

        String product = properties.getProduct();
        if (product == null || !((product.equals(SUITE) || product.equals(PRODUCT)))) {
            licenseExceptionType = INVALID_PRODUCT;
            return licenseExceptionType;
        }

        // 1 means the host is valid
        hostValidProp = properties.validateHost("hosts");
        // Checks run in the order product, host, version, and the first failure decides the
        // result.
        if (hostValidProp != 1) {
            licenseExceptionType = HOST_NOT_VALID;
            return licenseExceptionType;
        }

        if (!(isLicenseVersion(properties, "license_version"))) {
            licenseExceptionType = INVALID_LICENSE_VERSION;
            return licenseExceptionType;
        }

        return licenseExceptionType;
    }

    private void setOutputErrorMsg(int licenseExceptionType, int io) {
        // When examineLicense stopped at INVALID_PRODUCT, the host was never validated and
        // hostValidProp keeps its default 0, so no host line is added. For INVALID_LICENSE_VERSION
        // the host result is 1, so only the two version lines appear. For example, HOST_NOT_VALID
        // with result 2 writes the serial number, the host heading and the host info into slots 0
        // to 2.
        int licenseErrorType = hostValidProp;

        if (licenseExceptionType == INVALID_LICENSE_VERSION) {
            licenseExceptionMessage[io] = LocaleBundle.string("The serial number is: ") + serialNumber;
            io++;
            licenseExceptionMessage[io] = LocaleBundle.string("Invalid Table license version") + "6.2";
            io++;
        }
        else if (licenseExceptionType == INVALID_PRODUCT) {
            licenseExceptionMessage[io] = LocaleBundle.string("License file does not contain Table license");
            io++;
        } // end if, else if

        // host validation results reported by the license properties
        if (licenseErrorType == 11) {
            licenseExceptionMessage[io] = LocaleBundle.string("Null parameter passed to validation call");
        }
        else if (licenseErrorType == 13) {
            licenseExceptionMessage[io] = LocaleBundle.string("Could not get the name of the local host");
        }
        else if (licenseErrorType == 12) {
            licenseExceptionMessage[io] = LocaleBundle.string("Could not find the host property");
        }
        else if (licenseErrorType == 2
                || licenseErrorType == 3) {
            licenseExceptionMessage[io] = LocaleBundle.string("The serial number is: ") + serialNumber;
            io++;
            licenseExceptionMessage[io] = LocaleBundle.string("Table not licensed for local host: ");
            io++;
            licenseExceptionMessage[io] = getLocalHostInfo();
        } // end if else if
    }

    private String getLocalHostInfo() {
        InetAddress ia = null;
        Object cr = null;
        String localhostName = null;
        int cpu_no = 0;
        Object info = null;
        try {
            // On UnknownHostException the name stays null, and string concatenation then prints it
            // as "null" in front of the CPU count.
            localhostName = InetAddress.getLocalHost().toString().toLowerCase();
        }
        catch (UnknownHostException e) {
        }

        cpu_no = Platform.getNumberProcessors();
        info = localhostName + LocaleBundle.string(" with ") + cpu_no + LocaleBundle.string(" CPUs");
        return (String) info;
    }

    public static boolean isValid() {
        return redirInstance.licenseFileValid;
    }

    public static String[] getLicenseExceptionMessage() {
        // Returns the instance's own array, so changes made by a caller are seen by every later
        // caller.
        return redirInstance.licenseExceptionMessage;
    }

    private boolean isLicenseVersion(LicenseProperties properties, String property) {
        String licenseVersion = null;
        if (properties == null || property == null) return false;
        licenseVersion = properties.getProperty(property);
        if (licenseVersion == null) return false;
        // The version must match this exact string; a missing property fails the check as well.
        if (licenseVersion.equals("6.2")) return true;
        else return false;
    }

}
