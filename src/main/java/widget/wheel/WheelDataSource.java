package widget.wheel;

/**
 * 数据源接口
 *
 * @param <T>
 */
public interface WheelDataSource<T> {
    /**
     * 获取元素总数
     *
     * @return 元素总数
     */
    int getItemCount();

    /**
     * 获取index上的元素
     *
     * @param index
     * @return 元素
     */
    T getItem(int index);

    /**
     * 获取指定元素在数据源中的index
     *
     * @param item
     * @return index
     */
    int indexOf(T item);

}
