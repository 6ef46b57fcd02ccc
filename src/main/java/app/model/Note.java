/*
 * Single-string value holder with a constructor, a getter and a setter over one public field.
 */
package app.model;

public class Note {
    public String value;
    public Note(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
