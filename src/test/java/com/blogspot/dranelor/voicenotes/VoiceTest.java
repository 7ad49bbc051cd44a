/*
 * Exercises speech input end to end under Robolectric. A @Before step fakes a recognition service,
 * the microphone grant and one launcher app. Each test then builds PageHome, opens child notebooks
 * by tapping rows, and feeds recognizer results straight into the shadowed SpeechRecognizer.
 * Results are read back as home or child rows through Host, as started intents turned into URI
 * strings, and as toasts, dialogs and notifications. The helpers idle the main looper after taps,
 * results and OK clicks, so posted work has run before the next assertion.
 */
package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.widget.ListView;
import android.widget.TextView;

import app.home.NoteListActivity;

import com.blogspot.dranelor.voicenotes.local.PageVoiceCmdSetting;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private Application app;

    /** The device's part: a recognition service, the microphone granted, an installed app. */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.speech";
        service.serviceInfo.name = "com.example.speech.Service";
        // SpeechRecognizer looks up services by this intent, so without the entry no recognizer
        // would be found.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        // A launcher activity labelled Calculator is what 'start calculator' resolves to; 'start
        // chess' finds no match.
        ResolveInfo calc = new ResolveInfo();
        calc.nonLocalizedLabel = "Calculator";
        calc.activityInfo = new ActivityInfo();
        calc.activityInfo.packageName = "com.example.calc";
        calc.activityInfo.name = "com.example.calc.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), calc);
    }

    private static PageHome home() {
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        // The loop below drains the intents started during setup, so started() later returns only
        // what the test's own steps started.
        Host.runChildren(home);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    /** Opens the notebook of the home row at position. */
    private static ActivityController<PageChild> open(PageHome home, int position) {
        // Clicking the row text starts the child, and runChildren hands back its controller so the
        // test can pause, resume and close it.
        tap(home, position, R.id.textView);
        return Host.runChildren(home);
    }

    private static void tap(NoteListActivity page, int position, int viewId) {
        ListView list = page.listView;
        // The row view is built from the adapter and the given view inside it is clicked. The
        // looper is then idled so the click's posted work has finished.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void popup(NoteListActivity page, int position, int itemId) {
        // Clicking a row's count view opens its popup menu, and the chosen item is passed straight
        // to the popup listener.
        tap(page, position, R.id.textView_childNum);
        page.popupItemListener.onMenuItemClick(page.popupMenu.getMenu().findItem(itemId));
    }

    /** The recognizer hears text (a result with its confidence score). */
    private static void hear(NoteListActivity page, String text) {
        ArrayList<String> texts = new ArrayList<>();
        texts.add(text);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        // The scores must be present: resultTrim shows that a result without CONFIDENCE_SCORES is
        // dropped.
        bundle.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{0.9f});
        shadowOf(page.speechInput.recognizer).triggerOnResults(bundle);
        ShadowLooper.idleMainLooper();
    }

    /** The voice button, then the recognizer hears text. */
    private static void speak(NoteListActivity page, String text) {
        // hear is called on its own where a popup item or the search menu item has taken the place
        // of this click.
        page.findViewById(R.id.imageView_voice).performClick();
        hear(page, text);
    }

    private static String started(NoteListActivity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once. toUri(0) gives a form such as 'tel:…#Intent;action=…;end'.
        return intent == null ? null : intent.toUri(0);
    }

    private static ShadowAlertDialog dialog() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void setPref(int key, boolean value) {
        // commit writes at once, so an activity built or resumed afterwards reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(key), value).commit();
    }

    private String notificationTitles() {
        StringBuilder out = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications())
            out.append(n.extras.getString(Notification.EXTRA_TITLE)).append(';');
        return out.toString();
    }

    /** Speech adds a notebook and a note, popup voice appends, replace replaces, search opens, errors show. */
    @Test
    public void speechAddsAppendsReplacesAndFinds() {
        PageHome home = home();
        // With no command word, speech on home becomes a new notebook titled without the final
        // '.', listed above Examples.
        speak(home, "Buy milk.");
        assertEquals("Buy milk | 0\nExamples | 8\n", Host.rows(home));

        // Examples is now at position 1, below the new notebook.
        ActivityController<PageChild> child = open(home, 1);
        speak(child.get(), "Call mom");
        // Popup voice on row 0 appends the heard text to that note after a newline. Replace then
        // swaps the note's whole text.
        popup(child.get(), 0, R.id.action_voice);
        hear(child.get(), "and eggs");
        assertTrue(Host.rows(child.get()).startsWith("Call mom\nand eggs | 0\nremember to buy milk"));
        popup(child.get(), 0, R.id.action_replace);
        hear(child.get(), "Call dad");
        assertTrue(Host.rows(child.get()).startsWith("Call dad | 0\nremember to buy milk"));
        Host.close(home, child);
        // Closing the child updates the home count: Examples goes from 8 to 9 with the spoken
        // note.
        assertEquals("Buy milk | 0\nExamples | 9\n", Host.rows(home));

        // Voice search opens the notebook holding 'coffee'. After Examples is recycled, a search
        // for its title leaves home in edit mode.
        shadowOf(home).clickMenuItem(R.id.menu_search);
        hear(home, "coffee");
        assertEquals("Examples", Host.runChildren(home).get().getTitle());
        popup(home, 1, R.id.action_recycle);
        shadowOf(home).clickMenuItem(R.id.menu_search);
        hear(home, "Examples");
        assertTrue(home.isEditing);

        home.findViewById(R.id.imageView_voice).performClick();
        // The network error code is shown as a 'No network' toast.
        shadowOf(home.speechInput.recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
    }

    /** The permission answers: 1 speech, 2 phone call, 3 QR scan. */
    @Test
    public void permissionAnswersAreRouted() {
        PageHome home = home();
        // A denied microphone answer raises retryCount to 1. A granted one shows the
        // snack_recognize_statusUnder text as a toast.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, home.speechInput.retryCount);
        ShadowToast.reset();
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.snack_recognize_statusUnder), ShadowToast.getTextOfLatestToast());

        // searchQuery holds the number. When the call permission is refused, the number goes into
        // a DIAL intent.
        home.searchQuery = "0912345678";
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("tel:0912345678#Intent;action=android.intent.action.DIAL;end", started(home));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.dialog_title_qrcode_scan), dialog().getTitle());
    }

    /** Each spoken command runs on home and none is kept as a notebook. */
    @Test
    public void spokenCommandsRun() {
        PageHome home = home();
        // 'remember' posts a notification titled with the whole spoken text.
        speak(home, "remember the keys");
        assertEquals("remember the keys;", notificationTitles());
        // Each command is matched at the start and starts one intent, compared here in toUri form
        // with the argument URL-encoded. Ten minutes becomes LENGTH=600, and the timer message
        // carries '[Voice Notes]' plus the spoken text. '7:30' splits into HOUR 7 and MINUTES 30,
        // with 'wake up' as the message.
        String[][] runs = {
                {"start calculator", "#Intent;action=android.intent.action.MAIN;component=com.example.calc/.Main;end"},
                {"map Central Park", "geo:0,0?q=Central%20Park"},
                {"navigate Taipei 101", "google.navigation:q=Taipei%20101"},
                {"timer 10 minutes", "#Intent;action=android.intent.action.SET_TIMER;B.android.intent.extra.alarm.SKIP_UI=true;"
                        + "i.android.intent.extra.alarm.LENGTH=600;S.android.intent.extra.alarm.MESSAGE=%5BVoice%20Notes%5D%20timer%2010%20minutes;end"},
                {"youtube cats", "http://www.youtube.com/results?search_query=cats"},
                {"alarm 7:30 wake up", "#Intent;action=android.intent.action.SET_ALARM;S.android.intent.extra.alarm.MESSAGE=wake%20up;"
                        + "i.android.intent.extra.alarm.MINUTES=30;i.android.intent.extra.alarm.HOUR=7;end"},
                {"search the web robolectric", "#Intent;action=android.intent.action.WEB_SEARCH;S.query=robolectric;end"},
        };
        for (String[] run : runs) {
            speak(home, run[0]);
            assertEquals(run[0], run[1], started(home));
        }
        // An app name with no launcher match toasts 'Not found:' plus the name and starts nothing.
        speak(home, "start chess");
        assertEquals("Not found: chess", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        speak(home, "qr code");
        assertEquals(app.getString(R.string.dialog_title_qrcode_scan), dialog().getTitle());
        // 'find' opens the matching notebook as menu search does. The final row check shows that
        // no command above was kept as a notebook.
        speak(home, "find coffee");
        assertEquals("Examples", Host.runChildren(home).get().getTitle());
        assertEquals("Examples | 8\n", Host.rows(home));
    }

    /** Phone finds the first phone-type note with the name, asks, asks CALL_PHONE, dials when refused. */
    @Test
    public void phoneCommandCallsTheNote() {
        // Telephony is reported present before home is built, for the phone command.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        PageHome home = home();
        speak(home, "phone nobody");
        assertEquals("Not found: nobody", ShadowToast.getTextOfLatestToast());
        // 'office' matches the example phone-type note, whose number is the confirm dialog's
        // message. OK then asks for CALL_PHONE with code 2.
        speak(home, "phone office");
        assertEquals("0912345678", dialog().getMessage());
        ok();
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("tel:0912345678#Intent;action=android.intent.action.DIAL;end", started(home));
    }

    /** A tapped type-1 row runs; a spoken command is kept as a type-1 note only while logging. */
    @Test
    public void childRowsRunAndLoggingKeepsCommands() {
        PageHome home = home();
        ActivityController<PageChild> child = open(home, 0);
        // Row 0 of Examples is a type-1 'remember' note, and tapping it runs it, posting its
        // notification.
        tap(child.get(), 0, R.id.textView);
        assertEquals("remember to buy milk;", notificationTitles());
        speak(child.get(), "remember the keys");
        // With logging off, the spoken command runs but adds no row, so the list stays at 8.
        assertEquals(8, child.get().listView.getCount());

        setPref(R.string.KEY_LOG_VOICE_CMD, true);
        // The preference is read back through this pause and resume before the next speech.
        child.pause().resume();
        speak(child.get(), "remember the bread");
        assertTrue(Host.rows(child.get()).startsWith("remember the bread | 0\nremember to buy milk | 0\n"));
        // The logged command row has type 1 in column 2, the same as the runnable note tapped
        // above.
        assertEquals(1, child.get().noteStore.getRowById(child.get().listView.getAdapter().getItemId(0)).getInt(2));
        assertEquals("remember to buy milk;remember the keys;remember the bread;", notificationTitles());
    }

    /** Each of the nine labels is edited and saved, the icon adopts the built-in command, the lists obey. */
    @Test
    public void commandSettingsAreSavedAndObeyed() {
        PageVoiceCmdSetting settings = Robolectric.buildActivity(PageVoiceCmdSetting.class).setup().get();
        // The label order matches the home fields compared below: timer, phone, start, web search,
        // map, remember, youtube, alarm and qr.
        TextView[] labels = {settings.timerText, settings.phoneText, settings.runText, settings.searchText,
                settings.mapText, settings.notifyText, settings.youtubeText, settings.alarmText, settings.qrText};
        for (int i = 0; i < labels.length; i++) {
            labels[i].performClick();
            // Label i gets 'x' plus the letter at offset i from 'a', so 'xa' through 'xi', typed
            // into commandInput and saved with OK.
            settings.commandInput.setText("x" + (char) ('a' + i));
            ok();
            assertEquals("x" + (char) ('a' + i), labels[i].getText().toString());
        }
        // The map icon followed by OK puts the built-in word 'map' back in place of 'xe'.
        settings.mapIcon.performClick();
        ok();
        assertEquals("map", settings.mapText.getText().toString());

        PageHome home = home();
        assertEquals("xa xb xc xd map xf xg xh xi", String.join(" ", home.timerCmd, home.phoneCmd, home.startCmd,
                home.searchWebCmd, home.mapCmd, home.rememberCmd, home.youtubeCmd, home.alarmCmd, home.qrCmd));
        // The renamed 'xa' now runs the timer, while 'timer' no longer matches and becomes a
        // notebook.
        speak(home, "xa 30 seconds");
        assertTrue(started(home).contains("LENGTH=30;"));
        speak(home, "timer 30 seconds");
        assertEquals("timer 30 seconds | 0\nExamples | 8\n", Host.rows(home));
    }

    /** The result that brings the list to 50 notes runs the review flow. */
    @Test
    public void fiftiethNoteStartsTheReview() {
        PageHome home = home();
        // 48 added rows plus Examples make 49, so the next spoken notebook is the 50th.
        for (int i = 0; i < 48; i++)
            home.noteStore.database.addItem("note " + i, false);
        speak(home, "fiftieth");
        // The review flow starts a market details URI for this package, and the 51st result starts
        // nothing.
        assertEquals("market://details?id=" + app.getPackageName() + "", started(home));
        speak(home, "fifty-first");
        assertNull(started(home));
    }

    /** Commands match at the start, case aside, in their fixed order; the argument is the trimmed rest. */
    @Test
    public void commandOrderAndArgument() {
        // The timer word is set to 'remember', the same word as the remember command. The
        // notification with no intent shows that remember is checked first in the fixed order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.KEY_voiceCmd_timer), "remember").commit();
        PageHome home = home();
        speak(home, "remember 30 seconds");
        assertEquals("remember 30 seconds;", notificationTitles());
        assertNull(started(home));
        // Case and extra spaces are ignored, and the trimmed argument is 'Central Park'.
        speak(home, "MAP   Central Park ");
        assertEquals("geo:0,0?q=Central%20Park", started(home));
        // A command word with no argument toasts 'Not understood' and starts nothing.
        speak(home, "map");
        assertEquals("Not understood", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        // 'alarm soon' carries no time, and 'please map…' does not start with a command. Both
        // become notebooks, newest on top.
        speak(home, "alarm soon");
        speak(home, "please map Central Park");
        assertNull(started(home));
        assertEquals("please map Central Park | 0\nalarm soon | 0\nExamples | 8\n", Host.rows(home));
    }

    /** Timer: seconds, then minutes, then hours, then a bare number as seconds; out of range is refused. */
    @Test
    public void timerFallbacks() {
        PageHome home = home();
        // '45' alone is read as seconds, and '1 hour 30 minutes' is combined to 3600 + 1800 =
        // 5400.
        String[][] runs = {{"timer 30 seconds", "30"}, {"timer 2 hours", "7200"}, {"timer 45", "45"}, {"timer 1 hour 30 minutes", "5400"}};
        for (String[] run : runs) {
            speak(home, run[0]);
            assertTrue(run[0], started(home).contains("LENGTH=" + run[1] + ";"));
        }
        // 100000 seconds is refused with 'Not understood:' plus the full text, and nothing starts.
        speak(home, "timer 100000 seconds");
        assertEquals("Not understood: timer 100000 seconds", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        // 121 hours toasts 'Out of range:121' and still starts a timer whose LENGTH is 121.
        speak(home, "timer 121 hours");
        assertEquals("Out of range:121", ShadowToast.getTextOfLatestToast());
        assertTrue(started(home).contains("LENGTH=121;"));
    }

    /** One trailing symbol is trimmed when it is the text's only symbol; results without scores are dropped. */
    @Test
    public void resultTrim() {
        PageHome home = home();
        // 'Call 5-6.' keeps its '.' because '-' is another symbol. 'Hi!!' has two symbols and '?'
        // is kept as is. Only 'Done!' loses its '!'.
        speak(home, "Call 5-6.");
        speak(home, "Hi!!");
        speak(home, "?");
        speak(home, "Done!");
        home.findViewById(R.id.imageView_voice).performClick();
        Bundle noScores = new Bundle();
        ArrayList<String> texts = new ArrayList<>();
        texts.add("dropped");
        noScores.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, texts);
        // This bundle has no CONFIDENCE_SCORES, so 'dropped' never becomes a row.
        shadowOf(home.speechInput.recognizer).triggerOnResults(noScores);
        assertEquals("Done | 0\n? | 0\nHi!! | 0\nCall 5-6. | 0\nExamples | 8\n", Host.rows(home));
    }
}
