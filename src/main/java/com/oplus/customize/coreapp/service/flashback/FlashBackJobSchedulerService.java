package com.oplus.customize.coreapp.service.flashback;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import cust.core.CustLog;

/**
 * Runs the periodic flashback job, which either asks the server again or cancels itself, depending
 * on the stored business flag.
 */
public class FlashBackJobSchedulerService extends JobService {

    public Context context;

    /**
     * Uses the context set in onStartJob, so it must not be called before a job has started.
     */
    public void cancelBusinessJob() {
        ((JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(20201109);
        CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "job cancelled.");
    }

    /**
     * Flags 1 and 2 trigger a server check, and checkWithServer then owns finishing the job. Flag
     * 0 finishes the job without rescheduling and cancels it. Any other digit only finishes this
     * run.
     */
    public final void doFlashBackBusiness(JobParameters jobParameters) {
        OplusBusinessFlashBackHelper helper = OplusBusinessFlashBackHelper.getInstance(this.context);
        int businessFlag = helper.readBusinessFlag();
        CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "get flag " + businessFlag);
        if (businessFlag == 1 || businessFlag == 2) {
            helper.checkWithServer(this, jobParameters);
        } else if (businessFlag == 0) {
            CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "doFlashBackBusiness: cancel business job");
            jobFinished(jobParameters, false);
            cancelBusinessJob();
        } else {
            jobFinished(jobParameters, false);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "start FlashBackJobScheduler service.");
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean onStartJob(JobParameters jobParameters) {
        CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "job start.");
        // Set before the worker thread starts, because doFlashBackBusiness and cancelBusinessJob
        // read it from that thread.
        this.context = getApplicationContext();
        // The work runs off the main thread because the flag read and the server call block.
        // true: the job stays running until doFlashBackBusiness or checkWithServer calls jobFinished.
        new Thread(new FlashBackJobRunnable(jobParameters)).start();
        return true;
    }

    public boolean onStopJob(JobParameters jobParameters) {
        CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "job stop.");
        return false;
    }

    public class FlashBackJobRunnable implements Runnable {
        public JobParameters jobParameters;

        public FlashBackJobRunnable(JobParameters jobParameters) {
            this.jobParameters = jobParameters;
        }

        @Override
        public void run() {
            CustLog.logDebug("Flashback-", "FlashBackJobSchedulerService", "job runnable starts.");
            FlashBackJobSchedulerService.this.doFlashBackBusiness(this.jobParameters);
        }
    }
}
