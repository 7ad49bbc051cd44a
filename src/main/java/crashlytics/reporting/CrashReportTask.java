package crashlytics.reporting;

import core.BackgroundExecutors;
import core.CompletionRunnable;
import core.CrashlyticsController;
import core.ReportUploadTask;

import tasks.TaskCompletionSource;

import settings.SettingsData;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * When enabled, schedules a report upload on the controller's background executor. Returns null
 * without waiting for the upload.
 */
public class CrashReportTask implements Callable {

    public final CrashlyticsController settingsController;
    public final SettingsData settingsRequest;
    public final boolean enabled;

    public CrashReportTask(boolean z, CrashlyticsController crashlyticsController, SettingsData settingsData) {
        this.enabled = z;
        this.settingsController = crashlyticsController;
        this.settingsRequest = settingsData;
    }

    @Override
    public Object call() {
        // When disabled, nothing is scheduled and call only returns null.
        if (this.enabled) {
            CrashlyticsController controller = this.settingsController;
            SettingsData settings = this.settingsRequest;
            Executor executor = controller.backgroundExecutor;
            ReportUploadTask uploadTask = new ReportUploadTask(controller, settings);
            // reading the field makes sure BackgroundExecutors is initialized
            ExecutorService sharedExecutor = BackgroundExecutors.sharedExecutor;
            TaskCompletionSource completionSource = new TaskCompletionSource<>();
            // The CompletionRunnable receives the completion source. call returns before the
            // upload completes.
            executor.execute(new CompletionRunnable(uploadTask, completionSource));
        }
        return null;
    }
}
