package com.zallanex.kdx.Custom;

import android.view.View;

/**
 * Row taps reported by RecyclerTouchListener, with the row's view and adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
