package android.support.v4.util;

/**
 * Stand-in for the pre-AndroidX support-library LruCache that android-priority-jobqueue 2.0.1 still loads
 * (com.android.support:support-v4 is not served): the androidx class under the old name.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
