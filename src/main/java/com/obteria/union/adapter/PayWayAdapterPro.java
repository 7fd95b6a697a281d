/*
 * Adapter that shows one row per PayListBean.PayItem. getView inflates the row layout only when it
 * is given no recycled view, caches the row's name, icon and selection views in a PayWayViewPro
 * kept as the view's tag, then fills them from the item at that position. The list is held by
 * reference, so changes to its items appear after notifyDataSetChanged.
 */
package com.obteria.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obteria.union.bean.PayListBean;
import com.obteria.union.tools.Helper;

import java.util.List;

public class PayWayAdapterPro extends BaseAdapter {

    /**
     * Held by reference and must be non-null, since getCount calls size() on it.
     */
    private List<PayListBean.PayItem> mPayItemList;
    private Context context;

    public PayWayAdapterPro(Context context, List<PayListBean.PayItem> payItemList) {
        this.mPayItemList = payItemList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return mPayItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayWayViewPro holder = null;
        // Only a null convertView costs an inflate and three findViewById lookups; recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context).inflate(
                            Helper.getLayoutId(context, "wan3456_paylist_view_portarit"), null);
            holder = new PayWayViewPro();
            holder.name = convertView.findViewById(Helper.getResId(context, "wan3456_pay_name"));
            holder.payIcon = convertView.findViewById(Helper.getResId(context, "wan3456_pay_item_corner"));
            holder.paySelect = convertView.findViewById(Helper.getResId(context, "wan3456_pay_select"));
            convertView.setTag(holder);
        } else {
            holder = (PayWayViewPro) convertView.getTag();
        }
        // Only the value 1 shows the mark; INVISIBLE rather than GONE keeps the mark's space in
        // the row either way.
        if (mPayItemList.get(position).getIsSelect() == 1) {
            holder.paySelect.setVisibility(View.VISIBLE);
        } else {
            holder.paySelect.setVisibility(View.INVISIBLE);
        }
        String type = mPayItemList.get(position).getPayType();
       // Maps several pay type strings onto four icons, e.g. "xypay_wechat_app" gets the wxpay
       // icon; a type that matches none leaves whatever icon the recycled row or the layout
       // already had.
       if(type.equals("alipay")||type.equals("xypay_ali"))
       {
            holder.payIcon.setImageResource(Helper.getResDraw(context, "wan3456_alipay_icon"));
        }else if(type.equals("yeepay")){
            holder.payIcon.setImageResource(Helper.getResDraw(context,"wan3456_yhpay_icon"));
        }else if(type.equals("wftpay")||type.equals("zwxpay")||type.equals("wechat") ||type.equals("xypay_wechat_app")){
            holder.payIcon.setImageResource(Helper.getResDraw(context,"wan3456_wxpay_icon"));
        }else if(type.equals("unionpay")){
            holder.payIcon.setImageResource(Helper.getResDraw(context,"wan3456_ylpay_icon"));
        }
        holder.name.setText(mPayItemList.get(position).getPayName());
        return convertView;
    }
}
