/*
 * Pools bitmaps by exact width, height and config. put and get build a pooled Key from those three
 * values and pass it to a GroupedLinkedMap, which keeps one list of bitmaps per distinct key and
 * returns or evicts from those lists. Keys come from a KeyPool that queues up to 20 reusable
 * instances, and the map hands surplus lookup keys back through release. The string helpers render
 * a size as "[WxH], config" for keys and logs.
 */
package app.bitmappool;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

/**
 * 图片处理策略
 */
public class AttributeStrategy implements SizeStrategy {

    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groups = new GroupedLinkedMap<>();

    public static String toBitmapString(int width, int height, Bitmap.Config config) {
        return formatDimensions(width, height, config);
    }

    public static String formatDimensions(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    public static String formatBitmap(Bitmap bitmap) {
        return formatDimensions(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public Bitmap removeLast() {
        return groups.removeLast();
    }

    @Override
    public void put(Bitmap bitmap) {
        Key key = keyPool.getKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groups.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A request only matches bitmaps stored with identical width, height and config, so a
        // 100x100 ARGB_8888 request never reuses a 200x200 bitmap.
        Key key = keyPool.getKey(width, height, config);
        return groups.get(key);
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config) {
        return formatDimensions(width, height, config);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return formatBitmap(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groups;
    }

    public static class KeyPool extends ObjectPool<Key> {
        @Override
        public Key create() {
            return new Key(this);
        }

        public Key getKey(int width, int height, Bitmap.Config config) {
            // Reuses a queued Key if there is one, otherwise creates one bound to this pool; init
            // then overwrites all three fields, so values from a previous use never carry over.
            Key result = get();
            result.init(width, height, config);
            return result;
        }
    }

    public static class Key implements Poolable {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void release() {
            pool.put(this);
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                // Config is compared by reference, which works because Bitmap.Config values are
                // enum constants.
                return width == other.width && height == other.height && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31 multiplier: for 100x200 with a null config the hash is 100*31+200
            // = 3300.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return toBitmapString(width, height, config);
        }
    }
}
