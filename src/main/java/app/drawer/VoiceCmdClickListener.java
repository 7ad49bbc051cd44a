/*
 * Dialog click handler holding one chosen value for a voice command page. Each click updates the
 * label and then saves the value, using the page's commandIndex as read at click time.
 */
package app.drawer;

import android.content.DialogInterface;

import com.blogspot.dranelor.voicenotes.local.PageVoiceCmdSetting;

public class VoiceCmdClickListener implements
                        DialogInterface.OnClickListener {

    public final PageVoiceCmdSetting setting;
    public final String value;

    // Constructor.
    public VoiceCmdClickListener(final PageVoiceCmdSetting voiceCmdSetting,
                                 final String val) {
        setting = voiceCmdSetting;
        value = val;
    }

    // Applies the selected value to the current command.
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        PageVoiceCmdSetting.updateLabel(setting, setting.commandIndex, value);
        PageVoiceCmdSetting.saveCommand(setting, setting.commandIndex, value);
    }
}
