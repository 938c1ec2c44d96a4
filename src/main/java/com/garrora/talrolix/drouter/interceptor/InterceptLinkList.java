/*
 * Runs the interceptors registered for one route in order and reports one continue or stop to the
 * caller. handle queues a job on a single worker thread that sorts the list with InterceptCompare
 * and walks it through a shared iterator, each onContinue starting the next interceptor. A
 * CountDownLatch sized to the list counts the passes; a stop drains it and marks the request's
 * tag, and the waiting job then chooses onContinue or onStop.
 */
package com.garrora.talrolix.drouter.interceptor;

import android.util.Log;

import com.garrora.talrolix.drouter.exception.DRouterError;
import com.garrora.talrolix.drouter.model.UriRequest;
import com.garrora.talrolix.drouter.utils.InterceptCompare;
import com.garrora.talrolix.drouter.utils.RouterLinkList;

import java.util.Collections;
import java.util.ListIterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InterceptLinkList<T extends AbstractIntercept, E extends UriRequest, M extends IInterceptCallBack> extends RouterLinkList<T, E, M> {
    //拦截器执行线程池
    private Executor executor = Executors.newSingleThreadExecutor();
    //线程安全的计数器  只有CountDownLatcher变为0后 才会整个链条执行
    // 1.全部拦截成功  2.有一个拦截不成功 都会减为0


    @Override
    public void handle(final E request, final M callBack) {

        Log.e("sj", "InterceptLinkList  handle...");

        // With no interceptors there is nothing to wait for, so the caller continues at once on
        // the calling thread.
        if (this.size() > 0) {

            synchronized (this) {
                // The single worker thread runs queued jobs in submission order, so runs on this
                // list never overlap, and handle returns before the job starts.
                executor.execute(new Runnable() {// 先进先出 加锁控制多线程执行顺序
                    @Override
                    public void run() {
                        Collections.sort(InterceptLinkList.this, new InterceptCompare());

                        final ListIterator<T> iterator = InterceptLinkList.this.listIterator();

                        Log.e("sj", "handle size:" + InterceptLinkList.this.size());

                        intercept = iterator.next();

                        // One count per interceptor: three that all continue take it 3, 2, 1, 0
                        // and end the wait early.
                        final CountDownLatch latch = new CountDownLatch(InterceptLinkList.this.size());

                        try {
                            //开始执行拦截器链式调用执行
                            execute(request, intercept, latch, iterator, callBack);

                            //设置居里任务执行超时时间
                            latch.await(request.getTimeOut(), TimeUnit.MILLISECONDS);

                            // A count above zero means the timeout ran out before every
                            // interceptor answered.
                            if (latch.getCount() > 0) {
                                callBack.onStop(request);
                            } else {
                                if (request.getTag() != null) {//!=null 说明有错误
                                    callBack.onStop(request);
                                    // Clearing the mark lets the same request object run through
                                    // the chain again.
                                    request.setTag(null);
                                } else {
                                    callBack.onContinue(request);
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            callBack.onStop(request);
                        }
                    }
                });
            }
        } else {
            callBack.onContinue(request);
        }
    }


    private IURIIntercept intercept;

    /**
     * 递归调用所有拦截器
     *
     * @param request
     * @param latch
     * @param iterator
     * @param callBack
     */
    private void execute(final UriRequest request, final IURIIntercept intercept, final CountDownLatch latch, final ListIterator<T> iterator, final M callBack) {
        intercept.intercept(request, new IInterceptCallBack() {
            @Override
            public void onContinue(UriRequest request) {
                // Counted before the next interceptor starts, so the last pass brings the count to
                // zero.
                latch.countDown();
                if (iterator.hasNext()) {
                    execute(request, iterator.next(), latch, iterator, callBack);
                }
            }

            @Override
            public void onStop(UriRequest request) {
                request.setTag(DRouterError.DRouterErrorIntercept);
                //将剩余的计数全部减掉 结束等待
                while (latch.getCount() > 0) {
                    latch.countDown();
                }
            }
        });
    }


    @Override
    public boolean add(T intercept) {
        Log.e("sj", "InterceptLinkList  add...");
        // Duplicates, judged by equals, are refused so an interceptor is not run twice in one
        // chain.
        if (this.contains(intercept)) {
            return false;
        }
        return super.add(intercept);
    }


}
