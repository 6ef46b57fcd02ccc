/*
 * Keeps values in groups, one list per distinct key, and orders the groups in a circular doubly
 * linked list around the sentinel head. get moves the requested group to the front and pops its
 * newest value. put appends to an existing group or links a new group at the back. removeLast pops
 * from the back group and drops any empty groups it reaches. Each key object that is not kept as a
 * map key goes back to its pool through release.
 */
package app.bitmappool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmap池的子池
 */
public class GroupedLinkedMap<K extends Poolable, V> {

    public final LinkedEntry<K, V> head = new LinkedEntry<>();
    public final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    public static <K, V> void removeEntry(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prev = entry.prev;
        LinkedEntry<K, V> next = entry.next;
        prev.next = next;
        next.prev = prev;
    }

    public static <K, V> void linkEntry(LinkedEntry<K, V> entry) {
        entry.next.prev = entry;
        entry.prev.next = entry;
    }

    /**
     * removeEntry runs first to unlink the entry; on a fresh entry whose prev and next point to
     * itself it changes nothing, so new and existing entries take the same path.
     */
    private void insertAtHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head;
        entry.next = head.next;
        linkEntry(entry);
    }

    private void insertAtTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.prev = head.prev;
        entry.next = head;
        linkEntry(entry);
    }

    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            // A miss still creates and keeps an empty group at the front, so later puts of this
            // size land in it; removeLast discards the group once it reaches it empty.
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            // The map already holds an equal key, so the lookup key goes back to its pool.
            key.release();
        }
        insertAtHead(entry);
        return entry.removeLast();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            insertAtTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        entry.add(value);
    }

    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;
        // Walks from the back toward the front. With groups A, B, C where C is empty, C is
        // unlinked, removed from the map and its key released, then B's newest value is returned.
        while (!last.equals(head)) {
            V removed = last.removeLast();
            if (removed != null) return removed;

            removeEntry(last);
            keyToEntry.remove(last.key);
            last.key.release();
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) sb.delete(sb.length() - 2, sb.length());
        return sb.append(" )").toString();
    }

    public static class LinkedEntry<K, V> {

        public final K key;
        public List<V> values;
        public LinkedEntry<K, V> next = this;
        public LinkedEntry<K, V> prev = this;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) values = new ArrayList<>();
            values.add(value);
        }

        public V removeLast() {
            int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
