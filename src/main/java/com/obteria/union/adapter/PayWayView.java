/*
 * Holds the line, payIcon, name, payLine and paySelect views of one payment row.
 */
package com.obteria.union.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayWayView {

    RelativeLayout line;
    ImageView payIcon;
    TextView name;
    TextView payLine;
    ImageView paySelect;
}
