/*
 * Row holder that PayWayAdapterPro fills once and keeps as each row's tag.
 */
package com.obteria.union.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PayWayViewPro {
    ImageView payIcon;
    TextView name;
    ImageView paySelect;
}
