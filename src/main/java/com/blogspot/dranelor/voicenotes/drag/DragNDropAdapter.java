/*
 * A list adapter that also takes drag callbacks and names the view id of each row's drag handle.
 */
package com.blogspot.dranelor.voicenotes.drag;

import android.widget.ListAdapter;

public interface DragNDropAdapter extends ListAdapter, DragNDropListView.DragListener {
    int getDragHandleId();
}
