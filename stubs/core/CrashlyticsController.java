/* Stand-in for the crash report controller: its background executor and the reports waiting to be sent. */
package core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class CrashlyticsController {

    public final Executor backgroundExecutor;
    public final List<String> pendingReports = new ArrayList<String>();
    public final List<String> sentReports = new ArrayList<String>();

    public CrashlyticsController(Executor backgroundExecutor) {
        this.backgroundExecutor = backgroundExecutor;
    }
}
