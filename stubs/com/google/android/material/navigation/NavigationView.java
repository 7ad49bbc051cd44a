/* Stand-in for Material NavigationView: a drawer panel listing the items of its app:menu resource. */
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blogspot.dranelor.voicenotes.R;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    /** Scratch space for getLocationOnScreen. */
    public final int[] tmpLocation = new int[2];
    /** The item list. */
    public final ItemList itemList;

    public final Menu menu;
    public OnNavigationItemSelectedListener listener;
    public boolean drawTopInset = true;
    public boolean drawBottomInset = true;
    public final Paint scrim = new Paint();

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scrim.setColor(0x44000000);
        // A PopupMenu gives a real platform Menu to inflate the items into.
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();
        if (menuRes != 0)
            popup.getMenuInflater().inflate(menuRes, menu);
        itemList = new ItemList(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(itemList.rows);
        addView(scroll);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawTopInsetForeground(boolean draw) {
        drawTopInset = draw;
        invalidate();
    }

    public void setDrawBottomInsetForeground(boolean draw) {
        drawBottomInset = draw;
        invalidate();
    }

    /**
     * Darkens the parts under the status bar and the navigation bar when asked to.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        WindowInsets insets = getRootWindowInsets();
        if (insets == null)
            return;
        if (drawTopInset && insets.getSystemWindowInsetTop() > 0)
            canvas.drawRect(0, 0, getWidth(), insets.getSystemWindowInsetTop(), scrim);
        if (drawBottomInset && insets.getSystemWindowInsetBottom() > 0)
            canvas.drawRect(0, getHeight() - insets.getSystemWindowInsetBottom(), getWidth(), getHeight(), scrim);
    }

    /**
     * One clickable row per visible item; a tap hands the item to the listener.
     */
    public class ItemList {
        public final LinearLayout rows;
        /** True when the panel starts at the top of the screen, under the status bar. */
        public boolean atTop;

        public ItemList(Context context) {
            rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            addRows(context, menu);
        }

        void addRows(Context context, Menu items) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            for (int i = 0; i < items.size(); i++) {
                final MenuItem item = items.getItem(i);
                if (!item.isVisible())
                    continue;
                TextView row = new TextView(context);
                row.setText(item.getTitle());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setPadding(pad, pad, pad, pad);
                row.setCompoundDrawablePadding(pad);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
                row.setEnabled(item.isEnabled());
                rows.addView(row);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onNavigationItemSelected(item);
                    }
                });
            }
        }

        /**
         * Keeps the first row clear of the status bar while the panel is at the top.
         */
        public void refresh() {
            WindowInsets insets = getRootWindowInsets();
            int top = atTop && insets != null ? insets.getSystemWindowInsetTop() : 0;
            rows.setPadding(0, top, 0, 0);
        }
    }
}
