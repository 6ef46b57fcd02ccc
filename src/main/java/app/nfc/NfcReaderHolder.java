/*
 * Holds a single NfcCardReader in a static field shared across the process.
 */
package app.nfc;

public class NfcReaderHolder {
    public static NfcCardReader reader;
}
