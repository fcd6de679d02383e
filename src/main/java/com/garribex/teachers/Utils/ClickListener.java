package com.garribex.teachers.Utils;

import android.view.View;

/**
 * Row tap callbacks delivered by RecyclerTouchListener.
 */
public interface ClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
