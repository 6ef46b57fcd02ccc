/*
 * Mutable holder for a single text string, exposed both as a public field and through accessors.
 */
package app.model;

public class Caption {
    public String text;

    public Caption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
