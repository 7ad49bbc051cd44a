package crashlytics.reporting;

import android.util.Log;

import tasks.Continuation;
import tasks.Task;

/**
 * A failed settings fetch is only logged and never rethrown. The result is always null.
 */
public class SettingsFetchCallback implements Continuation<Void, Object> {

    @Override
    public Object onSettingsFetched(Task<Void> task) {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
        }
        return null;
    }
}
