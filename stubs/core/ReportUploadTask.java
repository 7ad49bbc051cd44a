/* Stand-in for the report upload: moves the controller's pending reports to its sent list and returns how many. */
package core;

import java.util.concurrent.Callable;

import settings.SettingsData;

public class ReportUploadTask implements Callable<Integer> {

    private final CrashlyticsController controller;

    public ReportUploadTask(CrashlyticsController controller, SettingsData settings) {
        this.controller = controller;
    }

    @Override
    public Integer call() {
        synchronized (this.controller) {
            int count = this.controller.pendingReports.size();
            this.controller.sentReports.addAll(this.controller.pendingReports);
            this.controller.pendingReports.clear();
            return count;
        }
    }
}
