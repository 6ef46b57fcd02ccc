/*
 * Two-level bitmap cache: an in-memory LruCache measured in KB, backed by a DiskLruCache under
 * appcache/thumbnails. Every key is first turned into an MD5 hex string, so both levels share one
 * key form. get tries memory, then disk. put fills memory if the key is absent and writes a PNG to
 * disk if no entry exists. Disk access is serialized on lock, and loadFromDisk waits while
 * initializing is true. OpenCacheTask can reopen the disk cache in the background and wake any
 * waiters. ThumbnailTask turns a drawable resource id into a cached, downsampled bitmap.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapCache{
    /**
     * DiskLruCache evicts least recently used entries once their total size passes this limit: 10
     * * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long MAX_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
    public static final String DISK_CACHE_DIR = "thumbnails";

    /**
     * Singleton created lazily by getInstance. It keeps the Context from the first call.
     */
    public static BitmapCache instance;
    public LruCache<String, Bitmap> memoryCache;
    public DiskLruCache diskCache;
    public Context context;
    public final Object lock = new Object();
    /**
     * Starts true so that loadFromDisk waits for an open attempt. It is cleared once that attempt
     * finishes, even if the attempt failed and left diskCache null.
     */
    public boolean initializing = true;

    public BitmapCache(Context context) {
        this.context = context;
        File diskDir = getDiskCacheDir(context, DISK_CACHE_DIR);
        if (!diskDir.exists())
            diskDir.mkdirs();
        try {
            // DiskLruCache discards existing entries when the version passed here differs from the
            // one recorded. Value count 1 means each entry holds one stream, at index 0.
            diskCache = DiskLruCache.open(diskDir, getAppVersion(context), 1, MAX_DISK_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        initializing = false;

        // use an eighth of the available memory for cache
        int memorySize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        // Example: with maxMemory = 256 MB, 262,144 KB / 8 = 32,768 KB of bitmaps.
        memoryCache = new LruCache<String, Bitmap>(memorySize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                // Returns KB to match memorySize's unit. A bitmap under 1024 bytes counts as 0
                // toward the limit.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Masks each byte to 0..255 and writes it as two lowercase hex digits, padding with a leading
     * zero. For example, 0x0A becomes "0a", so a 16-byte MD5 digest yields 32 characters.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns 1 when the image already fits. Otherwise it returns the rounded ratio of the shorter
     * side to its requested size: 400x300 with a 100x100 request is wider than tall, so 300 / 100
     * = 3. Rounding can give 0, which BitmapFactory treats like 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels. The second decodes at the computed sample size. The flag must be
     * reset between passes, or the second call would also return no bitmap.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId,int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context);
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        key = hashKey(key);
        // Memory keeps the first bitmap stored under a key; later puts for the same key do not
        // replace it.
        if (memoryCache.get(key) == null)
            memoryCache.put(key, bitmap);

        synchronized (lock) {
            try {
                // The probe snapshot is closed at once to release its stream. A disk write happens
                // only when no entry exists.
                DiskLruCache.Snapshot existing = diskCache != null ? diskCache.get(key) : null;
                if (existing != null)
                    existing.close();
                if (diskCache != null && existing == null) {
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        OutputStream os = editor.newOutputStream(0);
                        boolean compressed;
                        try {
                            // PNG ignores the quality value. The stream is closed in finally
                            // before commit or abort, and a failed compress aborts so that no
                            // partial entry is published.
                            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        } finally {
                            os.close();
                        }
                        if (compressed)
                            editor.commit();
                        else
                            editor.abort();
                    }
                    // flush writes the journal, so the committed entry is recorded on disk.
                    diskCache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //获取应用程序版本号
    public int getAppVersion(Context context) {
        // Falls back to 1 if the package lookup fails. This value decides whether the disk cache
        // keeps old entries.
        int result = 1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A disk hit is returned without being copied into memory, so every get of a key that is only
     * on disk decodes the file again.
     */
    public Bitmap get(String key) {
        Bitmap bitmap = getFromMemory(key);
        if (bitmap != null)
            return bitmap;
        return loadFromDisk(key);
    }

    public Bitmap loadFromDisk(String key) {
        key = hashKey(key);
        synchronized (lock) {
            // block until the disk cache has been opened
            while (initializing) {
                try {
                    // Interrupts are swallowed and the loop checks the flag again, so the wait
                    // ends only once initializing is false.
                    lock.wait();
                } catch (InterruptedException ie) {
                }
            }
            try {
                // A failed open leaves diskCache null, which reads as a miss.
                if (diskCache == null)
                    return null;
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot == null)
                    return null;
                try {
                    return BitmapFactory.decodeStream(snapshot.getInputStream(0));
                } finally {
                    // Closing after decodeStream is fine because decodeStream has read the stream
                    // by the time it returns.
                    snapshot.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public Bitmap getFromMemory(String key) {
        key = hashKey(key);
        return memoryCache.get(key);
    }

    public File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath;
        // Uses the external app cache when storage is mounted or not removable, and the internal
        // cache otherwise. Either path ends in appcache/<uniqueName>.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + "appcache" + File.separator + uniqueName);
    }

    /**
     * MD5 gives a fixed 32-character hex name usable as a file name. If MD5 is unavailable, the
     * decimal String.hashCode is used instead, and different keys can share it.
     */
    public String hashKey(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Expects the cache directory as its first argument. It opens the cache while holding lock,
     * clears initializing, then notifyAll wakes every loadFromDisk blocked in its wait loop.
     */
    public class OpenCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        public Void doInBackground(File... files) {
            synchronized (lock) {
                File diskDir = files[0];
                if (!diskDir.exists()) {
                    diskDir.mkdirs();
                }
                try {
                    diskCache = DiskLruCache.open(diskDir, getAppVersion(context), 1, MAX_DISK_CACHE_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                initializing = false;
                lock.notifyAll();
            }
            return null;
        }
    }

    /**
     * params[0] is a drawable resource id. Its decimal string is the cache key, and on a disk miss
     * the resource is decoded near 100x100. put then stores the result in memory and, if still
     * absent, on disk.
     */
    public class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Integer... params) {
            String key = String.valueOf(params[0]);
            Bitmap bitmap = loadFromDisk(key);
            if (bitmap == null)
                bitmap = decodeSampledBitmap(context.getResources(), params[0], 100, 100);
            put(key, bitmap);
            return bitmap;
        }
    }
}
