package app.threadcache;

/**
 * Base of the queries that a {@link ThreadScopedPool} caches: bound to the thread that created it.
 */
public abstract class ThreadBoundQuery<T> {

	protected final Thread ownerThread;
	protected final String[] parameters;

	protected ThreadBoundQuery(String[] parameters) {
		// The owner is the constructing thread, so build each query on the thread that uses it.
		this.ownerThread = Thread.currentThread();
		this.parameters = parameters;
	}
}
