/*
 * Dialog button listener that runs a web search for the query captured at construction, through
 * MainActivity.webSearch, which ignores a null or empty query.
 */
package app.helper;

import android.content.DialogInterface;

public class WebSearchClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String searchQuery;

    public WebSearchClickListener(MainActivity ac, String query) {
        activity = ac;
        searchQuery = query;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.webSearch(searchQuery);
    }
}
