package app.threadcache;

import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

/**
 * Caches one query instance per thread, keyed by thread id and held
 * through weak references.
 */
abstract public class ThreadScopedPool<T, Q extends ThreadBoundQuery<T>> {

	public final AbstractDao<T, ?> dao;

	public final String[] columns;
	public final String tableName;
	public final SparseArray<WeakReference<Q>> threadInstances;

	public ThreadScopedPool(AbstractDao<T, ?> dao, String tableName, String[] columns) {
		this.dao = dao;
		this.tableName = tableName;
		this.columns = columns;
		threadInstances = new SparseArray<>();
	}

	/**
	 * Creates a new instance for the current thread.
	 * 
	 * @return a new instance
	 */
	public abstract Q createInstance();

	/**
	 * Returns the given instance if it belongs to the current thread,
	 * otherwise the instance cached for the current thread.
	 * 
	 * @param instance
	 *            an instance obtained earlier
	 * @return the same instance or the current thread's instance
	 */
	public Q reuse(Q instance) {
		// reuse the passed instance if the passed instance belongs to the current thread
		if (Thread.currentThread() == instance.ownerThread) {
			// Resets the instance's parameters to the column defaults before it is handed out
			// again.
			System.arraycopy(columns, 0, instance.parameters, 0, columns.length);
			return instance;
		} else {
			return getForCurrentThread();
		}
	}

	/**
	 * Returns the instance cached for the current thread, creating it if needed.
	 * 
	 * @return the current thread's instance
	 */
	public Q getForCurrentThread() {
		// Keys entries by the native thread id; zero means no native id was returned, so the Java
		// thread id is tried instead.
		int threadId = android.os.Process.myTid();
		if (threadId == 0) {
			// Fall back to the Java thread id when no native thread id is
			// available; it must fit into an int to be used as a key.
			long longTid = Thread.currentThread().getId();
			// A negative or too-large Java id cannot be an int key, so this throws rather than let
			// it wrap and collide with another thread.
			if (longTid >= 0 && longTid <= Integer.MAX_VALUE) {
				threadId = (int) longTid;
			} else {
				throw new RuntimeException("Cannot handle thread ID: " + longTid);
			}
		}
		Q instance;
		// Lookup, purge and insert happen under one lock so two threads never see a half-updated
		// array.
		synchronized (threadInstances) {
			WeakReference<Q> instanceReference = threadInstances.get(threadId);
			instance = instanceReference != null ? instanceReference.get() : null;

			if (instance == null) {
				// Cleared entries are dropped only when a new instance is created, so the array
				// grows at most by threads that still hold their instance.
				purgeCleared();
				instance = createInstance();
				threadInstances.put(threadId, new WeakReference<>(instance));
			} else {
				// A cached instance gets its parameters reset the same way a reused one does.
				System.arraycopy(columns, 0, instance.parameters, 0, columns.length);
			}
		}

		return instance;
	}

	public void purgeCleared() {
		// remove all entries whose instance is no longer referenced
		synchronized (threadInstances) {
			// Walks backwards so removing an entry does not shift the indexes still to be visited.
			for (int i = threadInstances.size() - 1; i >= 0; i--) {
				if (threadInstances.valueAt(i).get() == null) {
					threadInstances.remove(threadInstances.keyAt(i));
				}
			}
		}
	}
}
