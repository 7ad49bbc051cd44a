package com.blogspot.dranelor.voicenotes.local;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blogspot.dranelor.voicenotes.R;

import app.util.DisplayUtil;
import app.drawer.VoiceCmdClickListener;
import app.helper.AppUtils;
import app.helper.MainActivity;
import app.util.LineUtil;

/**
 * it is for setting the voice command
 *
 */
public class PageVoiceCmdSetting extends MainActivity {
    public PageVoiceCmdSetting() {
        super("PageVoiceCmdSetting");
    }
    /**
     * Index of the command being edited or hinted, shared by every dialog on this page: 0 timer, 1
     * phone, 2 run, 3 search, 4 map, 5 notify, 6 youtube, 7 alarm, 8 qr. Each click listener sets
     * it just before opening a dialog. saveDialogListener reads it again when save is pressed, so
     * it must not change while a dialog is open.
     */
    public int commandIndex;
    /**
     * Each command has a label and an icon. Clicking the label opens the edit dialog for its
     * current text; clicking the icon opens a dialog with the built-in command.
     */
    public TextView timerText, phoneText, runText, searchText, mapText, notifyText, youtubeText,
            alarmText, qrText;
    public ImageView timerIcon, phoneIcon, runIcon, searchIcon, mapIcon,
            youtubeIcon, notifyIcon, alarmIcon, qrIcon;
    public EditText commandInput;

    /**
     * when create the main view of this voice cmd, links the views and shows the stored commands
     *
     * @param savedInstanceState - Bundle of the saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load theme color
        String keyThemeColor = getString(R.string.KEY_themeColor);
        // 23 is used only when no theme colour has been stored yet.
        int colorSelected = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(keyThemeColor, 23);
        int style = DisplayUtil.themeForColor(colorSelected);
        try {
            // The theme has to be set before setContentView inflates the layout, or the views keep
            // the previous theme. If setTheme throws, the error is ignored and the page keeps its
            // current theme.
            setTheme(style);
        } catch (Exception ignored) {
        }

        setContentView(R.layout.voice_cmd);
        setTitle(getString(R.string.nav_voiceCmd));

        // links the view to the text holder
        timerText = (TextView) findViewById(R.id.voiceCmd_text_timer);
        phoneText = (TextView) findViewById(R.id.voiceCmd_text_phone);
        runText = (TextView) findViewById(R.id.voiceCmd_text_run);
        searchText = (TextView) findViewById(R.id.voiceCmd_text_search);
        mapText = (TextView) findViewById(R.id.voiceCmd_text_map);
        youtubeText = (TextView) findViewById(R.id.voiceCmd_text_youtube);
        notifyText = (TextView) findViewById(R.id.voiceCmd_text_notify);
        alarmText = (TextView) findViewById(R.id.voiceCmd_text_alarm);
        qrText = (TextView) findViewById(R.id.voiceCmd_text_qr);
        // links the view to the icon holder
        timerIcon = (ImageView) findViewById(R.id.voiceCmd_image_timer);
        phoneIcon = (ImageView) findViewById(R.id.voiceCmd_image_phone);
        runIcon = (ImageView) findViewById(R.id.voiceCmd_image_run);
        searchIcon = (ImageView) findViewById(R.id.voiceCmd_image_search);
        mapIcon = (ImageView) findViewById(R.id.voiceCmd_image_map);
        youtubeIcon = (ImageView) findViewById(R.id.voiceCmd_image_youtube);
        notifyIcon = (ImageView) findViewById(R.id.voiceCmd_image_notify);
        alarmIcon = (ImageView) findViewById(R.id.voiceCmd_image_alarm);
        qrIcon = (ImageView) findViewById(R.id.voiceCmd_image_qr);

        // the listener for the command item, used for editing the item
        timerText.setOnClickListener(timerTextClickListener);
        phoneText.setOnClickListener(phoneTextClickListener);
        runText.setOnClickListener(runTextClickListener);
        searchText.setOnClickListener(searchTextClickListener);
        mapText.setOnClickListener(mapTextClickListener);
        youtubeText.setOnClickListener(youtubeTextClickListener);
        notifyText.setOnClickListener(notifyTextClickListener);
        alarmText.setOnClickListener(alarmTextClickListener);
        qrText.setOnClickListener(qrTextClickListener);

        // the listener for the icon, used for showing the hint
        timerIcon.setOnClickListener(timerIconClickListener);
        phoneIcon.setOnClickListener(phoneIconClickListener);
        runIcon.setOnClickListener(runIconClickListener);
        searchIcon.setOnClickListener(searchIconClickListener);
        mapIcon.setOnClickListener(mapIconClickListener);
        youtubeIcon.setOnClickListener(youtubeIconClickListener);
        notifyIcon.setOnClickListener(notifyIconClickListener);
        alarmIcon.setOnClickListener(alarmIconClickListener);
        qrIcon.setOnClickListener(qrIconClickListener);


        // show the texts for the command on UI
        timerText.setText(loadCommand(this, 0));
        phoneText.setText(loadCommand(this, 1));
        runText.setText(loadCommand(this, 2));
        searchText.setText(loadCommand(this, 3));
        mapText.setText(loadCommand(this, 4));
        // youtubeText takes index 6 and notifyText index 5, matching the listeners and switches
        // below rather than the order of these lines.
        youtubeText.setText(loadCommand(this, 6));
        notifyText.setText(loadCommand(this, 5));
        alarmText.setText(loadCommand(this, 7));
        qrText.setText(loadCommand(this, 8));

        // the font size
        int fontSize = getFontSizeCode(this);
        phoneText.setTextSize(fontSize);
        mapText.setTextSize(fontSize);
        searchText.setTextSize(fontSize);
        notifyText.setTextSize(fontSize);
        runText.setTextSize(fontSize);
        youtubeText.setTextSize(fontSize);
        alarmText.setTextSize(fontSize);
        timerText.setTextSize(fontSize);
        qrText.setTextSize(fontSize);
    }

    /**
     * the listener for editing the timer text
     */
    public final View.OnClickListener timerTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before showEditDialog, which reads it to pick the hint, current text and icon.
            // Save reads it again to choose the preference key.
            commandIndex = 0;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the phone text
     */
    public final View.OnClickListener phoneTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 1;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the run text
     */
    public final View.OnClickListener runTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 2;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the search text
     */
    public final View.OnClickListener searchTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 3;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };
    /**
     * the listener for editing the map text
     */
    public final View.OnClickListener mapTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 4;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the youtube text
     */
    public final View.OnClickListener youtubeTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 6;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the notify text
     */
    public final View.OnClickListener notifyTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 5;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the alarm text
     */
    public final View.OnClickListener alarmTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 7;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for editing the qr code text
     */
    public final View.OnClickListener qrTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 8;
            showEditDialog(PageVoiceCmdSetting.this);
        }
    };

    /**
     * show the text for editing certain command
     *
     * @param context - the Context instance
     */
    public static void showEditDialog(final PageVoiceCmdSetting context) {
        // get the default value
        String defaultVal, currentVal;
        // These defaults must match the ones in loadCommand and showCommandHint, or the hint, the
        // fallback label and the hint dialog will show different built-in text.
        switch (context.commandIndex) {
            case 0:
                defaultVal = context.getString(R.string.cmd_timer);
                break;
            case 1:
                defaultVal = context.getString(R.string.cmd_phone);
                break;
            case 2:
                defaultVal = context.getString(R.string.cmd_start);
                break;
            case 3:
                defaultVal = context.getString(R.string.cmd_searchWeb);
                break;
            case 4:
                defaultVal = context.getString(R.string.cmd_map);
                break;
            case 5:
                defaultVal = context.getString(R.string.cmd_remember);
                break;
            case 6:
                defaultVal = context.getString(R.string.cmd_youtube);
                break;
            case 7:
                defaultVal = context.getString(R.string.cmd_alarm);
                break;
            case 8:
                defaultVal = context.getString(R.string.cmd_qr);
                break;
            default:
                defaultVal = context.getString(R.string.cmd_timer);
                break;
        }
        // get the current str that was input by the user
        currentVal = loadCommand(context, context.commandIndex);

        // initialize the input field for user to input
        context.commandInput = new EditText(context);
        // The built-in command is the hint, so it shows when the field is cleared. The text is the
        // current command, which is the built-in one if nothing has been saved yet.
        context.commandInput.setHint(defaultVal);
        context.commandInput.setText(currentVal);
        // set the font size to the input box
        context.commandInput.setTextSize(getFontSizeCode(context));

        // dialog settings
        final int ICON = context.iconFor(context.commandIndex);
        String TITLE = context.getString(R.string.nav_voiceCmd);

        // create the dialog
        context.createDialog(context, ICON, TITLE, null, context.commandInput, context.saveDialogListener, context.cancelDialogListener, false, null);

        // show the keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case no keyboard is shown.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * the save input listener
     */
    public final DialogInterface.OnClickListener saveDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // hide the input keyboard
            AppUtils.hideKeyboard(PageVoiceCmdSetting.this, commandInput);

            // get the user's input
            String str = commandInput.getText().toString();

            // update the display
            updateLabel(PageVoiceCmdSetting.this, commandIndex, str);

            // store the user's input
            saveCommand(PageVoiceCmdSetting.this, commandIndex, str);
        }
    };

    /**
     * update the label for the UI
     *
     * @param context - the Context instance
     * @param index   - the index of the command
     * @param str     - the new command
     */
    public static void updateLabel(PageVoiceCmdSetting context, int index, String str) {
        // Only the label for the given index changes; the other labels keep their text.
        switch (index) {
            case 0:
                context.timerText.setText(str);
                break;
            case 1:
                context.phoneText.setText(str);
                break;
            case 2:
                context.runText.setText(str);
                break;
            case 3:
                context.searchText.setText(str);
                break;
            case 4:
                context.mapText.setText(str);
                break;
            case 5:
                context.notifyText.setText(str);
                break;
            case 6:
                context.youtubeText.setText(str);
                break;
            case 7:
                context.alarmText.setText(str);
                break;
            case 8:
                context.qrText.setText(str);
                break;
            default:
                context.timerText.setText(str);
                break;
        }
    }

    /**
     * This is for cancel pressed listener
     */
    public final DialogInterface.OnClickListener cancelDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // hide the input keyboard
            AppUtils.hideKeyboard(PageVoiceCmdSetting.this, commandInput);

        }
    };

    /**
     * save the new command into the storage
     *
     * @param context - the Context instance
     * @param index   - the index of the command
     * @param str     - the new command
     */
    public static void saveCommand(PageVoiceCmdSetting context, int index, String str) {
        // Each index writes its own preference key, which must be the same key loadCommand reads.
        // Index 3 uses KEY_voiceCmd_query for the search command.
        switch (index) {
            case 0:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_timer, str);
                break;
            case 1:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_phone, str);
                break;
            case 2:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_run, str);
                break;
            case 3:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_query, str);
                break;
            case 4:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_map, str);
                break;
            case 5:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_notify, str);
                break;
            case 6:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_youtube, str);
                break;
            case 7:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_alarm, str);
                break;
            case 8:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_qr, str);
                break;
            default:
                AppUtils.setStringPref(context, R.string.KEY_voiceCmd_timer, str);
                break;
        }
    }

    /**
     * the listener for timer icon.
     * Will shows the command hints
     */
    public final View.OnClickListener timerIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before showCommandHint, which reads it to pick the built-in text and icon.
            commandIndex = 0;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for phone icon.
     * Will shows the command hints
     */
    public final View.OnClickListener phoneIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 1;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for run icon.
     * Will shows the command hints
     */
    public final View.OnClickListener runIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 2;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for query icon.
     * Will shows the command hints
     */
    public final View.OnClickListener searchIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 3;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for map icon.
     * Will shows the command hints
     */
    public final View.OnClickListener mapIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 4;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for youtube icon.
     * Will shows the command hints
     */
    public final View.OnClickListener youtubeIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 6;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for notification icon.
     * Will shows the command hints
     */
    public final View.OnClickListener notifyIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 5;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for alarm icon.
     * Will shows the command hints
     */
    public final View.OnClickListener alarmIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 7;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };

    /**
     * the listener for qr code icon.
     * Will shows the command hints
     */
    public final View.OnClickListener qrIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commandIndex = 8;
            showCommandHint(PageVoiceCmdSetting.this);
        }
    };


    /**
     * show the hint for the command
     *
     * @param context - the Context instance
     */
    public static void showCommandHint(final PageVoiceCmdSetting context) {
        // get the default text of the command
        String hint;
        switch (context.commandIndex) {
            case 0:
                hint = context.getString(R.string.cmd_timer);
                break;
            case 1:
                hint = context.getString(R.string.cmd_phone);
                break;
            case 2:
                hint = context.getString(R.string.cmd_start);
                break;
            case 3:
                hint = context.getString(R.string.cmd_searchWeb);
                break;
            case 4:
                hint = context.getString(R.string.cmd_map);
                break;
            case 5:
                hint = context.getString(R.string.cmd_remember);
                break;
            case 6:
                hint = context.getString(R.string.cmd_youtube);
                break;
            case 7:
                hint = context.getString(R.string.cmd_alarm);
                break;
            case 8:
                hint = context.getString(R.string.cmd_qr);
                break;
            default:
                hint = context.getString(R.string.cmd_timer);
                break;
        }

        // create a click listener to listen the ok button click
        final VoiceCmdClickListener clickListener = new VoiceCmdClickListener(context, hint);

        // dialog settings
        final int ICON = context.iconFor(context.commandIndex);
        // The hint dialog's title is the default command message with a question mark appended.
        String TITLE = context.getString(R.string.cmdMsg_default) + "?";
        String MESSAGE = LineUtil.join("\n", hint);

        // create the dialog
        context.createDialog(context, ICON, TITLE, MESSAGE, null, clickListener, context.noOpClickListener, false, null);
    }

    /**
     * get an icon that matches with the index command
     *
     * @param index - the command index
     * @return - the icon id
     */
    public final int iconFor(int index) {
        switch (index) {
            case 0:
                return R.mipmap.sandclock6;
            case 1:
                return android.R.drawable.sym_call_outgoing;
            case 2:
                return android.R.drawable.ic_menu_camera;
            case 3:
                return R.mipmap.explorer24_gray8;
            case 4:
                return android.R.drawable.ic_menu_myplaces;
            case 5:
                return R.mipmap.notification_gray;
            case 6:
                return R.mipmap.youtube6;
            case 7:
                return R.mipmap.perm_group_device_alarms;
            case 8:
                return R.mipmap.qr_code_icon;
            default:
                return R.mipmap.sandclock6;
        }
    }

    /**
     * load the command from storage by index
     *
     * @param context - the Context instance
     * @param index   - the index of the command
     * @return - the command that is stored in the storage
     */
    public static String loadCommand(Context context, int index) {
        // The default shared preferences are used for all commands, the same store
        // AppUtils.setStringPref is called with in saveCommand.
        SharedPreferences pref;
        String KEY, single_cmd;
        // The same index mapping must hold in iconFor, updateLabel, saveCommand, showEditDialog
        // and showCommandHint. Index 5 is notify and 6 is youtube, which is not the order the
        // views are declared in. Any index outside 0..8 falls through to the timer entry here and
        // in every other switch, so a bad index reads and writes the timer command instead of
        // failing.
        switch (index) {
            case 0:
                single_cmd = context.getString(R.string.cmd_timer);
                KEY = context.getString(R.string.KEY_voiceCmd_timer);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                // The built-in command string is returned only while the key is absent. Once a
                // value has been saved, even an empty one, that value is returned as it stands.
                return pref.getString(KEY, single_cmd);
            case 1:
                single_cmd = context.getString(R.string.cmd_phone);
                KEY = context.getString(R.string.KEY_voiceCmd_phone);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 2:
                single_cmd = context.getString(R.string.cmd_start);
                KEY = context.getString(R.string.KEY_voiceCmd_run);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 3:
                single_cmd = context.getString(R.string.cmd_searchWeb);
                KEY = context.getString(R.string.KEY_voiceCmd_query);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 4:
                single_cmd = context.getString(R.string.cmd_map);
                KEY = context.getString(R.string.KEY_voiceCmd_map);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 5:
                single_cmd = context.getString(R.string.cmd_remember);
                KEY = context.getString(R.string.KEY_voiceCmd_notify);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 6:
                single_cmd = context.getString(R.string.cmd_youtube);
                KEY = context.getString(R.string.KEY_voiceCmd_youtube);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 7:
                single_cmd = context.getString(R.string.cmd_alarm);
                KEY = context.getString(R.string.KEY_voiceCmd_alarm);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            case 8:
                single_cmd = context.getString(R.string.cmd_qr);
                KEY = context.getString(R.string.KEY_voiceCmd_qr);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
            default:
                single_cmd = context.getString(R.string.cmd_timer);
                KEY = context.getString(R.string.KEY_voiceCmd_timer);
                pref = PreferenceManager.getDefaultSharedPreferences(context);
                return pref.getString(KEY, single_cmd);
        }
    }

}
