/*
 * The pay centre screen PayActivity shows in portrait: the item and amount of the payment and the
 * pay methods of the pay list through PayWayAdapterPro, the first one selected. Tapping a method
 * selects it; the pay button puts the selected pay type and the user's token on the payment and
 * hands it to PayView.pay; the close button finishes the activity. PayViewLandscape is the same
 * screen with its own layout.
 */
package com.obteria.union.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obteria.union.UnionWan3456;
import com.obteria.union.adapter.PayWayAdapterPro;
import com.obteria.union.bean.PayListBean;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.union.present.PayView;
import com.obteria.union.tools.Helper;

import java.util.List;

public class PayViewPortarit implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity mActivity;
    private String mLayoutName;
    private int mOrientation;
    private PayView mPayView;
    private PaymentInfo mPaymentInfo;
    private List<PayListBean.PayItem> mPayList;
    private PayWayAdapterPro mPayWayAdapter;

    public PayViewPortarit(Activity activity) {
        this(activity, "wan3456_pay_view_portarit", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    PayViewPortarit(Activity activity, String layoutName, int orientation) {
        this.mActivity = activity;
        this.mLayoutName = layoutName;
        this.mOrientation = orientation;
    }

    public void setPayView(PayView payView) {
        this.mPayView = payView;
    }

    public View initView() {
        mActivity.setRequestedOrientation(mOrientation);
        // PayPresent's PayListCallback puts both extras.
        Bundle bundle = mActivity.getIntent().getExtras();
        mPaymentInfo = (PaymentInfo) bundle.getSerializable("payment_info");
        mPayList = ((PayListBean.PayListData) bundle.getSerializable("data")).getPayList();
        if (!mPayList.isEmpty()) {
            mPayList.get(0).setIsSelect(1);
        }
        View view = LayoutInflater.from(mActivity).inflate(Helper.getLayoutId(mActivity, mLayoutName), null, false);
        TextView goods = view.findViewById(Helper.getResId(mActivity, "wan3456_pay_goods"));
        goods.setText("商品：" + mPaymentInfo.getItemName());
        TextView amount = view.findViewById(Helper.getResId(mActivity, "wan3456_pay_amount"));
        amount.setText("金额：" + mPaymentInfo.getAmount() + " 元");
        AbsListView listView = view.findViewById(Helper.getResId(mActivity, "wan3456_pay_list"));
        mPayWayAdapter = new PayWayAdapterPro(mActivity, mPayList);
        listView.setAdapter(mPayWayAdapter);
        listView.setOnItemClickListener(this);
        view.findViewById(Helper.getResId(mActivity, "wan3456_pay_submit")).setOnClickListener(this);
        view.findViewById(Helper.getResId(mActivity, "wan3456_pay_close")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mPayList.size(); i++) {
            mPayList.get(i).setIsSelect(i == position ? 1 : 0);
        }
        mPayWayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(mActivity, "wan3456_pay_close")) {
            mActivity.finish();
            return;
        }
        for (PayListBean.PayItem payItem : mPayList) {
            if (payItem.getIsSelect() == 1) {
                mPaymentInfo.setPay_type(payItem.getPayType());
                mPaymentInfo.setToken(UnionWan3456.getInstance().getUserData().getToken());
                mPayView.pay(mPaymentInfo);
                return;
            }
        }
    }
}
