/*
 * Replays a device boot on the Robolectric host and prints what happens instead of asserting it.
 * It gives the device an Android id, enables the flashback feature and points the product-url
 * setting at a local UpgradeServer that knows this id. It then creates InitService, marks setup as
 * done and broadcasts boot-completed and a USB connection, draining the main looper after each
 * step. If boot left the flashback job pending, the test starts that job itself and polls until it
 * ends. Last, it prints InitService's dump and the app's log lines whose tag starts with
 * CustCoreApp-.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.ServiceManager;
import android.provider.Settings;

import app.config.ConfigManager;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.customize.coreapp.service.InitService;
import com.oplus.customize.coreapp.service.flashback.FlashBackJobSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;

import testutil.ShadowServiceManager;
import standin.UpgradeServer;

/**
 * The start: plays a device boot with Robolectric as the app's host, then prints InitService's
 * dump and the app's log. Run by `mvn -B -q test -Dtest=DeviceBoot` (the name keeps it out of
 * the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceManager.class)
public class DeviceBoot {
    /**
     * The same id goes into Settings.Secure and to the server, so both sides describe one device.
     */
    private static final String DEVICE_ID = "5a1e0b0c0d0e0f10";

    @Test
    public void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The device: its Android id, the flashback feature, the maker's server in its setting.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
        OplusFeatureConfigManager.getInstance().enableFeature("oplus.business.flashback");
        UpgradeServer server = new UpgradeServer();
        server.addBusinessDevice(DEVICE_ID, true, true);
        Settings.System.putString(resolver, "grom_product_url", server.url());
        try {
            // The system creates the service, which publishes its binder; then setup finishes.
            InitService service = Robolectric.buildService(InitService.class).create().get();
            // Compares the binder kept by the ShadowServiceManager named in @Config with the one
            // onBind returns; true means that creating the service published it under this name.
            System.out.println("opluscoreappservice published: " + (ServiceManager.getService("opluscoreappservice") == service.onBind(null)));
            Settings.Global.putInt(resolver, Settings.Global.DEVICE_PROVISIONED, 1);
            // Robolectric runs work queued on the main looper only when told to, so each step's
            // receivers and posted tasks finish before the next step starts.
            ShadowLooper.idleMainLooper();
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            ShadowLooper.idleMainLooper();
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_STATE)
                    .putExtra(UsbManager.USB_CONNECTED, true).putExtra(UsbManager.USB_CONFIGURED, true));
            ShadowLooper.idleMainLooper();
            // Waits at most 10 s for ConfigManager's worker thread to end, so its work is done
            // before the job and the dump are read; a thread still running after that is not
            // waited for further.
            ConfigManager.getInstance(app).workerThread.join(10000);

            // The scheduler runs the flashback job the boot scheduled.
            JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(20201109);
            System.out.println("flashback job scheduled: " + job);
            if (job != null) {
                FlashBackJobSchedulerService jobService = Robolectric.buildService(FlashBackJobSchedulerService.class).create().get();
                // Hands onStartJob the pending job's id and extras, with every other parameter
                // null, 0 or false.
                jobService.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                        null, null, 0, false, false, false, null, null, null));
                // The job finishes on another thread, so this polls every 50 ms for at most 200
                // rounds, about 10 s; the Robolectric shadow records the service's jobFinished
                // call.
                for (int i = 0; i < 200 && !shadowOf(jobService).getIsJobFinished(); i++) {
                    Thread.sleep(50);
                }
                System.out.println("flashback job finished: " + shadowOf(jobService).getIsJobFinished()
                        + ", reschedule: " + shadowOf(jobService).getIsRescheduleNeeded());
            }

            // Autoflush is on, so each line reaches stdout at once and stays in order with the
            // earlier System.out lines.
            PrintWriter out = new PrintWriter(System.out, true);
            service.dump(null, out, new String[0]);
            out.println("---app log---");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Keeps only the app's own tags and leaves out framework and Robolectric log
                // lines.
                if (item.tag.startsWith("CustCoreApp-")) {
                    // Turns the android.util.Log priority into a letter: VERBOSE is 2, so type 2
                    // gives 'V', 3 'D', 4 'I', 5 'W', 6 'E' and 7 (ASSERT) 'A'.
                    out.println("VDIWEA".charAt(item.type - 2) + " " + item.tag + ": " + item.msg
                            + (item.throwable == null ? "" : " " + item.throwable));
                }
            }
        } finally {
            // Runs even when a step above throws, so the server is always stopped.
            server.stop();
        }
    }
}
