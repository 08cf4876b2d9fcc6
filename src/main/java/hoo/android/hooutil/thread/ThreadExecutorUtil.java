/*
 * Extends View but mainly holds one lazily built static ThreadPoolExecutor shared by all callers.
 * instanceThreadPoolExecutor creates it once under the class lock, with 10 core threads, 100
 * maximum threads, a one-second keep-alive and the static queue, and then returns that same
 * instance. main submits 100 printing tasks to it and shuts it down.
 */
package hoo.android.hooutil.thread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutorUtil extends View {

    int corePoolSize = 5;
    int maxPoolSize = 10;
    long keepAliveTime = 5000;
    /**
     * Has no capacity limit, so surplus tasks wait here and the pool never grows beyond its 10
     * core threads.
     */
    private static LinkedBlockingQueue<Runnable> mLinkBQ = new LinkedBlockingQueue<>();
    private static ThreadPoolExecutor threadPoolExecutor;
    private static ExecutorService mExecutorService;

    public ThreadExecutorUtil(Context context) {
        super(context);
    }

    public ThreadExecutorUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 实例化线程池（只创建一次） 调用实例：instanceThreadPoolExecutor().submit(runnable);
     *
     * @return 线程池
     */
    public static ThreadPoolExecutor instanceThreadPoolExecutor() {
        // Locking makes concurrent first calls create a single pool.
        synchronized (ThreadExecutorUtil.class){
            if (threadPoolExecutor == null) {
                mExecutorService = Executors.newSingleThreadExecutor();
                threadPoolExecutor = new ThreadPoolExecutor(10, 100, 1, TimeUnit.SECONDS, mLinkBQ);
            }
        }
        return threadPoolExecutor;
    }

    /**
     * 测试
     */
    public static void main(String[] args) {
        // 1. 定义线程池
        // 参数 10, 100, 1, TimeUnit.SECONDS, mLinkBQ

        instanceThreadPoolExecutor();

        // 2. 创建大量任务，调用线程池执行
        for (int i = 0; i < 100; i++) {
            // The anonymous Runnable can only capture an effectively final local, and i changes on
            // every pass.
            final int local = i;

            // 2.1 调用线程池执行任务
            threadPoolExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // 2.2 处理任务 打印内容
                    System.out.println("线程" + local + ":" + Thread.currentThread());
                }
            });
        }
        // Queued tasks still finish, but new submissions are rejected; the field stays set, so
        // later callers get this shut-down pool.
        threadPoolExecutor.shutdown();
    }
}
