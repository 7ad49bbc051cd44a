package app.home;

import android.content.DialogInterface;

import com.blogspot.dranelor.voicenotes.PageChild;

public class PageChildActionListener implements DialogInterface.OnClickListener {
    public final PageChild child;
    public final String title;
    public final int startIndex, endIndex;
    public PageChildActionListener(PageChild child, String title, int startIndex, int endIndex) {
        this.child = child;
        this.title = title;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        child.setAlarm(title, startIndex, endIndex);
    }
}
