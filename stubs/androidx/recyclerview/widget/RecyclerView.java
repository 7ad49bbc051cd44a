/* Stand-in for the AndroidX RecyclerView: only its ViewHolder, a holder of one item view. */
package androidx.recyclerview.widget;

import android.view.View;

public class RecyclerView {

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
