/*
 * Serves a List as the data of a wheel picker: the item count is the list size, and lookups go
 * straight to the list.
 */
package widget.wheel;

import java.util.List;

/**
 * wheel数据适配器实现
 *
 * @param <T> item数据类型
 */
public class ListWheelAdapter<T> implements WheelDataSource {
    public static final int DEFAULT_VISIBLE_ITEMS = 4;

    public List<T> items;
    public int visibleItems;

    /**
     * Constructor
     *
     * @param items   源数据
     * @param visible 可见的item数量
     */
    public ListWheelAdapter(List<T> items, int visible) {
        this.items = items;
        visibleItems = visible;
    }

    /**
     * Constructor
     *
     * @param items 源数据
     */
    public ListWheelAdapter(List<T> items) {
        this(items, DEFAULT_VISIBLE_ITEMS);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0 to size - 1 returns an empty string instead of throwing, for example
        // -1 or 5 on a five-item list.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object item) {
        // Matches with equals and returns -1 when the item is absent; with duplicates, the first
        // index wins.
        return items.indexOf(item);
    }
}
