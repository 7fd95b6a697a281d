/*
 * Bundles the point, name and img views of one list row.
 */
package com.obteria.union.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyView {
    ImageView point;
    TextView name;
    ImageView img;
}
