/*
 * Caches the child views of a list item by id, so repeated lookups skip the view-tree search; the
 * constructor fills five ids up front.
 */
package app.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.dranelor.voicenotes.R;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;

    public boolean clickable;

    public boolean checked;

    public PreferenceViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<View>(4);
        this.views.put(16908310, itemView.findViewById(16908310));
        this.views.put(16908304, itemView.findViewById(16908304));
        this.views.put(16908294, itemView.findViewById(16908294));
        this.views.put(R.id.icon_frame, itemView.findViewById(R.id.icon_frame));
        this.views.put(16908350, itemView.findViewById(16908350));
    }

    /**
     * A miss searches the item view and caches only a found view, so an id whose entry is null,
     * including a pre-filled one, is searched again on each call.
     */
    public View findCachedView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            if (view != null) {
                this.views.put(id, view);
            }
        }
        return view;
    }

}
