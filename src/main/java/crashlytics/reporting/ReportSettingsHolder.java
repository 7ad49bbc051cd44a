package crashlytics.reporting;

import core.CrashlyticsController;

/**
 * Has no fields, so an instance carries no state.
 */
public class ReportSettingsHolder {

    public ReportSettingsHolder(CrashlyticsController crashlyticsController) {
    }
}
