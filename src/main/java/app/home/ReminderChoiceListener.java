/*
 * Dialog callback that stores the chosen index in reminderChoice and sends the value given at
 * construction to one of six actions. These are web search, video search, map, text search,
 * notification, or an alarm ten minutes from now. Indexes outside 0 to 5 only dismiss the dialog.
 */
package app.home;

import android.content.DialogInterface;

import java.util.Calendar;

public class ReminderChoiceListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public final String selectedValue;
    public ReminderChoiceListener(NoteListActivity activity, String selectedValue) {
        this.activity = activity;
        this.selectedValue = selectedValue;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reminderChoice = which;
        String alarmId = selectedValue;
        switch (which) {
            case 0:
                activity.webSearch(alarmId);
                break;
            case 1:
                activity.searchYoutube(alarmId);
                break;
            case 2:
                activity.openMap(alarmId, false);
                break;
            case 3:
                activity.onSearchText(alarmId);
                break;
            case 4:
                activity.showNotification(alarmId);
                break;
            case 5:
                Calendar now = Calendar.getInstance();
                int currentHour = now.get(Calendar.HOUR_OF_DAY);
                int currentMinute = now.get(Calendar.MINUTE);
                int targetHour = currentHour;
                // Worked case: at 23:55 the minute becomes 65 and the hour 24, and the modulo
                // steps turn that into 0:05. At 10:20 the result is 10:30 with no carry.
                int targetMinute = currentMinute + 10;
                if (targetMinute >= 60) {
                    targetHour = currentHour + 1;
                }
                targetMinute %= 60;
                targetHour %= 24;
                activity.setAlarm(alarmId, targetHour, targetMinute);
                break;
        }
        // The dialog is dismissed on every path, including an index that matches no case.
        dialog.dismiss();
    }
}
