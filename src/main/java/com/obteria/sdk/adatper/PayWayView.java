/*
 * Plain holder for the name, discount, icon and layout views of a pay-method item.
 */
package com.obteria.sdk.adatper;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PayWayView {

	TextView name;
	TextView discountText;// 折扣价格
	LinearLayout line;
	ImageView payIcon;
}
