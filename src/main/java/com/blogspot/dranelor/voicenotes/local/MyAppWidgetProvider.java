/*
 * Fills each home screen widget with the app_widget layout, whose button opens PageHome. Per
 * widget id it builds a launch PendingIntent, binds it to the button on RemoteViews and pushes
 * them to the manager.
 */
package com.blogspot.dranelor.voicenotes.local;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.blogspot.dranelor.voicenotes.PageHome;
import com.blogspot.dranelor.voicenotes.R;

public class MyAppWidgetProvider extends AppWidgetProvider {
    public Context context;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(this.context, PageHome.class);
            // Same request code and intent for every id, so all widgets share one PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(this.context, 0, intent, 0);

            RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.app_widget);
            views.setOnClickPendingIntent(R.id.btn, pi);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
