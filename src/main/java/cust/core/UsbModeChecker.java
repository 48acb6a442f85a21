/*
 * Accepts exactly four USB mode names, with case-sensitive matching. A null mode throws
 * NullPointerException.
 */
package cust.core;

public final class UsbModeChecker {
    public static boolean isValidUsbMode(String mode) {
        return mode.equals("unlimited") ||
               mode.equals("none") ||
               mode.equals("mtp") ||
               mode.equals("ptp");
    }
}
