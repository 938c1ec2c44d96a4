package android.support.v4.util;

/**
 * Stand-in for the support library's LruCache (com.android.support:support-v4, not served here), which
 * android-priority-jobqueue 2.0.1 still loads for its SQLite queue; the cache work is androidx's.
 */
public class LruCache<K, V> extends androidx.collection.LruCache<K, V> {
  public LruCache(int maxSize) { super(maxSize); }
}
