package util.holder;

/**
 * Helper for storing a mutable string value.
 */
public class StringHolder {

    /**
     * Public, so callers can read or replace it without the accessors.
     */
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
