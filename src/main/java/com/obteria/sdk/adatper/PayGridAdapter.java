/*
 * Grid adapter for YSPayActivity's pay methods: one cell per method map (pay_name, pay_type), with
 * the method's icon and, when the pay list grants a discount under 100 (a percentage), the discount
 * as "N折". Cells are recycled through a PayWayView kept as the view's tag.
 */
package com.obteria.sdk.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obteria.union.tools.Helper;

import java.util.HashMap;
import java.util.List;

public class PayGridAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> mPayList;
	/**
	 * Percentage applied to every cell alike. It stays 0, which hides the label, until setDiscount
	 * is called, and a new value shows only when the grid next binds its cells.
	 */
	private int discount;

	public PayGridAdapter(Context context, List<HashMap<String, String>> payList) {
		this.context = context;
		this.mPayList = payList;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	@Override
	public int getCount() {
		return mPayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayWayView holder;
		// A null convertView means there is no cell to recycle. The item layout is inflated once
		// and its three child views are kept in a PayWayView tag, so later bindings skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					Helper.getLayoutId(context, "wan3456_yyb_pay_item"), null);
			holder = new PayWayView();
			holder.name = convertView.findViewById(Helper.getResId(context, "wan3456_yyb_pay_name"));
			holder.payIcon = convertView.findViewById(Helper.getResId(context, "wan3456_yyb_pay_icon"));
			holder.discountText = convertView.findViewById(Helper.getResId(context, "wan3456_yyb_pay_discount"));
			convertView.setTag(holder);
		} else {
			holder = (PayWayView) convertView.getTag();
		}
		HashMap<String, String> map = mPayList.get(position);
		String type = map.get("pay_type");
		// Any pay_type other than alipay, yeepay or unionpay gets the wan3456_wxpay_icon drawable.
		if (type.equals("alipay")) {
			holder.payIcon.setImageResource(Helper.getResDraw(context, "wan3456_alipay_icon"));
		} else if (type.equals("yeepay")) {
			holder.payIcon.setImageResource(Helper.getResDraw(context, "wan3456_yhpay_icon"));
		} else if (type.equals("unionpay")) {
			holder.payIcon.setImageResource(Helper.getResDraw(context, "wan3456_ylpay_icon"));
		} else {
			holder.payIcon.setImageResource(Helper.getResDraw(context, "wan3456_wxpay_icon"));
		}
		holder.name.setText(map.get("pay_name"));
		// The label is visible only for 1 to 99, but the text is set either way in tenths.
		// Discount 85 gives 8.5 then 折, and 80 gives 8.0 then 折.
		holder.discountText.setVisibility(discount > 0 && discount < 100 ? View.VISIBLE : View.GONE);
		holder.discountText.setText(discount / 10.0F + "折");
		return convertView;
	}
}
