package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obteria.sdk.tools.HttpUtils_2;

import java.lang.reflect.Field;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Requests answer on HttpUtils_2's pool threads and post back to the main looper: run it until a job is done. */
public final class Idle {

    private Idle() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the answers still due from HttpUtils_2's pool (which outlives a test) and from the requests they start. */
    public static void settle() {
        try {
            Field field = HttpUtils_2.class.getDeclaredField("threadPool");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(HttpUtils_2.getInstance());
            while (true) {
                // once each thread waits here, every request queued before has answered
                CyclicBarrier free = new CyclicBarrier(pool.getCorePoolSize() + 1);
                for (int i = 1; i < free.getParties(); i++) {
                    pool.execute(() -> {
                        try {
                            free.await();
                        } catch (Exception e) {
                            // the wait below reports it
                        }
                    });
                }
                free.await(10, TimeUnit.SECONDS);
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
