/*
 * Wraps a single JobManager from the Android job queue library in a lazily created singleton.
 * configJobManager must be called before addJob, since addJob uses the JobManager that
 * configuration creates; DStorage.init makes that call. Queued jobs run on between one and three
 * consumer threads.
 */
package com.garrora.talrolix.dstorage.common.queue;

import android.app.Application;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;

public class JobQueueManager {


    private static JobQueueManager manager;
    private JobManager jobManager;
    private  static  final int MINCONSUMERCOUNT = 1;
    private  static final int MAXCONSUMERCOUNT = 3;
    private  static final  int LOADFACTOR = 3;
    private  static  final int CONSUMERKEEPALIVE = 60;
    /**
     * Starts false and has no setter in this class, so the library sees debug logging as off.
     */
    private boolean isDebugEnable = false;
    private JobQueueManager(){

    }

    public static JobQueueManager instance(){

        if(null == manager){
            synchronized (JobQueueManager.class){
                if(null ==manager){
                    manager = new JobQueueManager();
                }
            }
        }

        return manager;
    }

    public void configJobManager(Application application){
        Configuration configuration = new Configuration.Builder(application)
                //使用自定义的log
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return isDebugEnable;
                    }

                    @Override
                    public void d(String text, Object... args) {
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                    }

                    @Override
                    public void e(String text, Object... args) {
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                //最少数量的消费者 (线程)，JobManager会尽可能把这个数量的消费者常驻。
                .minConsumerCount(MINCONSUMERCOUNT)
                //可以激发的最大数量的并发消费者 (线程)，有太多的job或者阻塞的job会形成需要消费的新线程。
                .maxConsumerCount(MAXCONSUMERCOUNT)
                //每个消费者的最大job数量。
                .loadFactor(LOADFACTOR)
                //JobManager 保持了内部计时器，终止多余的线程。这个数值以秒为单位
                .consumerKeepAlive(CONSUMERKEEPALIVE)
                .build();
        // Calling this again replaces the JobManager; jobs already added stay with the previous
        // one.
        jobManager = new JobManager(configuration);
    }

    public void addJob(Job job){
        // Returns at once; the job is added on a background thread and a consumer thread later
        // calls its onRun.
        jobManager.addJobInBackground(job);
    }
}
