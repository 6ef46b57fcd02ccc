/*
 * Mutable holder of one int count, given at construction and freely overwritten afterwards.
 */
package app.model;

public class Counter {
    public int count;

    public Counter(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
