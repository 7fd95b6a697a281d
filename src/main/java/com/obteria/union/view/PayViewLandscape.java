/*
 * The pay centre screen PayActivity shows when the game runs in landscape: PayViewPortarit's
 * screen in a landscape layout, the pay methods in a grid.
 */
package com.obteria.union.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class PayViewLandscape extends PayViewPortarit {

    public PayViewLandscape(Activity activity) {
        super(activity, "wan3456_pay_view_landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
