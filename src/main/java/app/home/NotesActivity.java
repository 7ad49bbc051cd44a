/*
 * Holds the state of a notes screen as public fields on a MainActivity subclass whose only member
 * code is a constructor that passes a name to its parent. Views, several cursors, menu items,
 * flags, counters and strings are left for other code to read and write directly. Nothing here
 * guards their order or keeps them consistent.
 */
package app.home;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.db.NoteStore;

import appbar.SupportActionBar;
import app.adapter.NoteListAdapter;
import app.drawer.DrawerAutoHider;
import app.helper.MainActivity;
import app.helper.QrScanner;
import app.helper.SpeechInput;

import java.util.ArrayList;

/**
 * Silences Android lint's check that this activity is declared in the manifest.
 */
@SuppressLint("Registered")
public class NotesActivity extends MainActivity {
    public String titleSuffix;
    public DrawerAutoHider drawerHider;
    public QrScanner qrScanner;
    public SpeechInput speechInput;
    public NoteStore noteStore;
    public NoteListAdapter listAdapter = null;
    /**
     * All four cursors start as null, so code that reads them has to handle null until one is
     * assigned.
     */
    public Cursor pageCursor = null;
    public Cursor noteCursor = null;
    public Cursor listCursor = null;
    public Cursor activeCursor = null;
    public String currentFilter;
    public ListView listView;
    public ListView drawerListView;
    public ImageView pasteButton;
    public TextView emptyTextView;
    public SupportActionBar actionBar;
    public ImageView copyButton;
    public ImageView selectAllButton;
    public ImageView deleteButton;
    public String tagText;
    public boolean isDeleting;
    public boolean isEditing;
    public boolean isSelecting;
    public int backPressCount;
    public int lastSelectedId;
    public Menu optionsMenu;
    public MenuItem searchMenuItem;
    public MenuItem shareDataMenuItem;
    public MenuItem keyboardMenuItem;
    public MenuItem reverseMenuItem;
    public MenuItem readingModeMenuItem;
    public MenuItem typeMenuItem;
    public MenuItem shareMenuItem;
    public MenuItem recycleMenuItem;
    public CheckBox typedCharCheckBox;
    public boolean isCopying;
    public boolean isMoving;
    public boolean showQrIcon;
    public boolean isLocked;
    public boolean useTypedChar;
    public ViewFlipper viewFlipper;
    public ImageView voiceButton;
    public int swipeStartX, flipPosition;
    public GestureDetector gestureDetector;
    public String pendingContent;
    public String pendingTitle;
    public int sortOrder;
    public boolean showSearchIcon;
    public ProgressBar progressBar;
    public String statusText;
    public String sortLabel;
    public boolean isMenuOpen;
    /**
     * Four counters share one declaration and start at zero, as int fields do.
     */
    public int selectionMode, selectedCount, totalCount, checkedCount;
    public int pageIndex;
    public int reminderChoice;
    public ArrayList<String> pageTitles;
    public PopupMenu popupMenu;

    /**
     * This is the only constructor, so any subclass must supply a name, which goes straight to
     * MainActivity.
     */
    public NotesActivity(final String name) {
        super(name);
    }
    public boolean isLoading;
    public int deletedCount;
    public boolean isHidden;
    public boolean avoidDelete;
    public String searchHint;
    public String searchQuery;
    public int dialogChoice;
    public boolean showDate;
    public String backupName;
    public String exportPath;
    public String importPath;
    public String shareText;
    public boolean showTitleCount;
    public boolean showShareIcon;
    public boolean isSearching;
    public String helpText;
    public boolean isDirty;
    public boolean logVoiceCommand;
    public boolean confirmCall;
    public boolean skipNextResume;
    public String dbFileName;
    public int pageCount;
    public int pasteCount;
    public int resultCounter;
    public int selArrayPos;
    public int homeRowId;
    public TextView moneyTextView;
    public MenuItem qrMenuItem;
    /**
     * The user's words for the nine voice commands, read on every resume.
     */
    public String timerCmd, phoneCmd, startCmd, searchWebCmd, mapCmd, rememberCmd, youtubeCmd, alarmCmd, qrCmd;
    /**
     * These static fields belong to the class, not to an instance, so their values are shared by
     * all instances and carry over when a new one is created in the same process.
     */
    public static boolean isPaused;
    public static boolean pendingRefresh;
    public static boolean pasteReversed;
    public static int lastSortMode;
    public static int lastOpenedRowId;
}
