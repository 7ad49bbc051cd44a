/* Stand-in for the fetched report settings; the upload only takes it along. */
package settings;

public class SettingsData {
}
