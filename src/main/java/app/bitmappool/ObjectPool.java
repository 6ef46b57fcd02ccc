/*
 * Recycles Poolable objects: get polls a queued one or calls create when none is queued, and put
 * queues an object only while fewer than 20 are held, dropping extras.
 */
package app.bitmappool;

import java.util.Queue;

import com.bumptech.glide.util.Util;

public abstract class ObjectPool<T extends Poolable> {

    public static final int MAX_SIZE = 20;
    public final Queue<T> queue = Util.createQueue(MAX_SIZE);

    /**
     * 创建对象
     */
    public abstract T create();

    /**
     * 获取对象
     */
    public T get() {
        T result = queue.poll();
        return result == null ? create() : result;
    }

    /**
     * 回收对象
     */
    public void put(T object) {
        if (queue.size() < MAX_SIZE) queue.offer(object);
    }
}
