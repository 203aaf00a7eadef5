/*
 * Checks the per-thread caching of ThreadScopedPool. A thread that asks again gets the same query
 * with its parameters reset to the pool's columns, while another thread gets a different query
 * that it owns. Reuse hands a query back only on its owner thread and gives any other thread that
 * thread's own cached query.
 */
package app.threadcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.xiaomi.greendao.AbstractDao;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadScopedPoolTest {

    static class Query extends ThreadBoundQuery<String> {
        Query(String[] parameters) {
            super(parameters);
        }
    }

    private final ThreadScopedPool<String, Query> pool =
            new ThreadScopedPool<String, Query>(new AbstractDao<String, Long>() {}, "user", new String[]{"id", "name"}) {
                @Override
                public Query createInstance() {
                    // Cloning gives each query its own array, so the tests' writes into parameters
                    // cannot change the pool's columns.
                    return new Query(columns.clone());
                }
            };

    private Query onOtherThread(Runnable before, java.util.function.Supplier<Query> call) throws Exception {
        AtomicReference<Query> result = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            before.run();
            result.set(call.get());
        });
        thread.start();
        // Joining waits until the worker has finished and makes its stored result visible to this
        // thread.
        thread.join();
        return result.get();
    }

    @Test
    public void eachThreadGetsItsOwnInstance() throws Exception {
        Query mine = pool.getForCurrentThread();
        mine.parameters[1] = "changed";
        assertSame(mine, pool.getForCurrentThread());
        assertArrayEquals(new String[]{"id", "name"}, mine.parameters);
        Query other = onOtherThread(() -> { }, pool::getForCurrentThread);
        assertNotSame(mine, other);
        assertNotSame(mine.ownerThread, other.ownerThread);
    }

    @Test
    public void reuseKeepsOwnerInstanceAndRedirectsOthers() throws Exception {
        Query mine = pool.getForCurrentThread();
        mine.parameters[0] = "changed";
        assertSame(mine, pool.reuse(mine));
        assertArrayEquals(new String[]{"id", "name"}, mine.parameters);

        AtomicReference<Query> own = new AtomicReference<>();
        // The worker takes its own query before it calls reuse, so the result can be compared with
        // that query.
        Query reused = onOtherThread(() -> own.set(pool.getForCurrentThread()), () -> pool.reuse(mine));
        assertSame(own.get(), reused);
        assertNotSame(mine, reused);
    }
}
