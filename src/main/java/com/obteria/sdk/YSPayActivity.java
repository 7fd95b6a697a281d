/*
 * Shows a payment-method picker for one purchase and passes the chosen method to SwitchPayPresent,
 * with this activity as the SwitchPayCallBackListener it reports back to. startPayActivity sends a
 * PaymentInfo and a JSON string. onCreate parses the JSON into the discount and a filtered list of
 * method maps, and initView builds the grid from that list. zwxPay and wftPay open an external H5
 * payment and set a flag. When the user comes back, onResume uses that flag to query the zwx order
 * or to go straight to the result dialog. The flows end in showPayDialog or payCancle, and both
 * finish the activity.
 */
package com.obteria.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.ulopay.android.h5_library.manager.CheckOderManager;
import com.ulopay.android.h5_library.manager.WebViewManager;
import com.obteria.sdk.adatper.PayGridAdapter;
import com.obteria.sdk.adatper.PayWayAdapter;
import com.obteria.union.bean.PaymentInfo;
import com.obteria.sdk.inter.SwitchPayCallBackListener;
import com.obteria.sdk.present.SwitchPayPresent;
import com.obteria.union.tools.ScreenUtils;
import com.obteria.sdk.tools.ToastUtils;
import com.obteria.union.tools.Tool;
import com.obteria.union.tools.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSPayActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener,SwitchPayCallBackListener {
	

	/**
	 * Set by zwxPay and cleared by the first onResume after it, so the order query runs once for
	 * each H5 launch.
	 */
	private boolean isZWXPay;
	/**
	 * Kept from zwxPay so that onResume can pass it and the URL to CheckOderManager.checkState.
	 */
	private String zwx_prepay_id;
	private String zwx_prepay_url;
	private HashMap<String, String> itemHashMap;
	/**
	 * Built by getPayList and used as the grid adapter's data, so grid positions index it
	 * directly.
	 */
	private List<HashMap<String, String>> mPayList;
	private TextView pay_sp;
	private TextView pay_amount;
	private TextView pay_instruction_txt;
	/**
	 * Filled from the JSON discount field in getPayList before initView hands it to
	 * PayGridAdapter; check treats it as a percentage of the amount.
	 */
	public int discount;// 折扣
	private PayWayAdapter mPayWayAdapter;
	/**
	 * Set by wftPay so that the next onResume shows the finish dialog without any order query.
	 */
	private boolean isWFTPay;
	private PaymentInfo mPaymentInfo;
	/**
	 * Result codes passed to showPayDialog, here and by AlixPay, that choose the message the
	 * dialog shows.
	 */
	public static int PAY_FINISH=0;
	public static int PAY_CANCLE=1;
	/**
	 * 启动产生支付界面
	 * 
	 * @param mContext
	 * @param data
	 */
	public static void startPayActivity(Context mContext, String data,PaymentInfo paymentInfo) {
		
		// PaymentInfo travels as a Serializable extra and data as the raw JSON string; onCreate
		// reads both back under the same keys.
		Intent intent = new Intent(mContext, YSPayActivity.class);
		intent.putExtra("paymentInfo", paymentInfo);
		intent.putExtra("data", data);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		mPaymentInfo = (PaymentInfo) intent.getSerializableExtra("paymentInfo");
		// Must run before initView, because it sets discount and the list the grid adapter is
		// built from; malformed JSON gives an empty or partial list rather than an exception.
		mPayList = getPayList(intent.getStringExtra("data"));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从 zwx 微信 H5 支付返回时查询订单状态
		if (isZWXPay) {
			// Cleared before the asynchronous query starts, so a later resume doesn't start a
			// second query for the same order.
			isZWXPay = false;
			CheckOderManager checkOder = new CheckOderManager();
			checkOder.checkState(YSPayActivity.this, zwx_prepay_url, zwx_prepay_id, new
					CheckOderManager.QueryPayListener() {

				@Override
				public void getPayState(String s) {
					//s是 SUCCESS 代表成功，其他均是失败
					if ("SUCCESS".equalsIgnoreCase(s)) {
						showPayDialog(PAY_FINISH);
					} else {
						showPayDialog(PAY_CANCLE);
					}
				}
			});
		}else if(isWFTPay){
			isWFTPay = false;
			showPayDialog(PAY_FINISH);
		}
	}

	
	private void initView() {
        setContentView(Helper.getLayoutId(this, "wan3456_yyb_payyyb"));
		// 如果是横屏的话，则需要动态横屏
        if(ScreenUtils.isLandscape()){
        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		LinearLayout pay_lin = findViewById(Helper.getResId(this, "wan3456_pay_line"));
		int width=0;
		// Panel width is 90% of the screen width in portrait and 60% otherwise; for example, a
		// 1080px-wide screen gives 972px in portrait.
		if(ScreenUtils.isPortrait()){
			width=(int) (ScreenUtils.getScreenWidth()*0.9);
		}else{
			width=(int) (ScreenUtils.getScreenWidth()*0.6);
		}
		ViewGroup.LayoutParams params = pay_lin.getLayoutParams();
		params.width = width;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		pay_lin.setLayoutParams(params);
		Button back = findViewById(Helper.getResId(this,"wan3456_pay_exsit" ));
		back.setOnClickListener(this);
		TextView ybTextView = findViewById(Helper.getResId(this,"wan3456_pay_yb" ));
		TextView moneyTextView = findViewById(Helper.getResId(this,"wan3456_pay_money" ));

		// Uses the integer part of the amount times 10, so an amount of 6 shows "x 60".
		ybTextView.setText(mPaymentInfo.getItemName() + " x "
				+ mPaymentInfo.getAmount().intValue() * 10);
		// Appends ".00" to the amount's own string form, so 6 shows as ￥6.00.
		moneyTextView.setText("￥" + mPaymentInfo.getAmount() + ".00");
		
	
		GridView gridView = findViewById(Helper.getResId(this, "wan3456_pay_gridview"));
		// A transparent selector hides the default highlight when a method cell is tapped.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		PayGridAdapter payGridAdapter = new PayGridAdapter(this, mPayList);
		payGridAdapter.setDiscount(discount);
		gridView.setAdapter(payGridAdapter);
		gridView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name through Helper on each click, not compared with
		// generated constants.
		if (v.getId() == Helper.getResId(this, "wan3456_pay_exsit")) {
			finish();
		} else if (v.getId() == Helper.getResId(this, "wan3456_pay_btn")) {
			SwitchPayPresent payPresent = new SwitchPayPresent(this);
			payPresent.switchPay(this, itemHashMap.get("pay_type"),mPaymentInfo);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position maps straight into mPayList because the adapter was built from this same
		// list.
		HashMap<String, String> map=mPayList.get(position);
		
		SwitchPayPresent payPresent = new SwitchPayPresent(this);
		// A wechat entry goes on only when Tool.isweixinavilible passes; otherwise a toast is
		// shown and no payment starts.
		if (map.get("pay_type").equals("wechat")
				&& !Tool.isweixinavilible(this)) {
			ToastUtils.showShort("请安装微信进行充值");
		}  else {
			// This activity is passed in as the listener, so the flow can come back through
			// zwxPay, wftPay, showPayDialog or payCancle.
			payPresent.switchPay(this, map.get("pay_type"),mPaymentInfo);
		}
	
	}

	private void check(HashMap<String, String> hashMap) {
		pay_instruction_txt.setText(hashMap.get("pay_desc").toString());
		// Discounted price as a percentage of the integer amount; for example, amount 10 with
		// discount 80 gives 10*80/100 = 8.0元.
		pay_amount.setText((float) mPaymentInfo.getAmount().intValue() * discount / 100.0F + "元");
		pay_sp.setText("商品:" + mPaymentInfo.getCount() + " " + mPaymentInfo.getItemName());
	}

	public List<HashMap<String, String>> getPayList(String data) {
		List<HashMap<String, String>> payList = new ArrayList<HashMap<String, String>>();
		try {
			// A missing key or bad JSON throws JSONException and stops the loop, and the entries
			// already added are still returned.
			JSONObject json = new JSONObject(data);
			discount = json.getInt("discount");
		
			JSONArray array = json.getJSONArray("pay_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("pay_name", j.getString("pay_name"));
				map.put("pay_type", j.getString("pay_type"));
				map.put("pay_desc", j.getString("desc"));
				map.put("pay_status", j.getString("status"));
				// 第一个默认为yes
				if (i == 0) {
					map.put("pay_check", "yes");
				} else {
					map.put("pay_check", "no");
				}
				// Only these six pay_type values are kept and others are dropped, so list
				// positions can differ from JSON indices.
				if (j.getString("pay_type").equals("alipay")
						|| j.getString("pay_type").equals("yeepay")
						|| j.getString("pay_type").equals("wftpay")
						|| j.getString("pay_type").equals("unionpay")
						|| j.getString("pay_type").equals("zwxpay")
						|| j.getString("pay_type").equals("wechat")){
						payList.add(map);
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return payList;
	}

	//流程结束显示的dialog
	@Override
	public void showPayDialog(int type) {
		try {
		// show() is called before setLayout and setContentView because an AlertDialog sets up its
		// window content on first show, which would replace a layout set earlier.
		final Dialog sDialog = new AlertDialog.Builder(YSPayActivity.this).create();
		
		sDialog.show();
		WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
	    int w = d.getWidth();
	    // Only in portrait is the width set to 3/4 of the display, so 720px gives 540px; in
	    // landscape the default dialog width stays.
	    if(ScreenUtils.isPortrait()){
	    	 sDialog.getWindow().setLayout(w*3/4, ViewGroup.LayoutParams.WRAP_CONTENT);
	    }
		// The dialog can't be cancelled or dismissed by touching outside, so the OK button, which
		// also finishes the activity, is the only way out.
		sDialog.setCancelable(false);
		sDialog.setCanceledOnTouchOutside(false);
		sDialog.setContentView(Helper.getLayoutId(YSPayActivity.this,
				"wan3456_yyb_pay_static_view"));
		Button ok = sDialog.findViewById(Helper.getResId(
				YSPayActivity.this, "wan3456_paystatic_ok"));
		TextView title = sDialog.findViewById(Helper.getResId(YSPayActivity.this, "wan3456_paystatic_mes"));
		if(type==PAY_FINISH){
			title.setText("充值完成,请返回游戏重新支付！");
		}else if(type==PAY_CANCLE){
			title.setText("充值失败，请返回游戏重新支付！");
		}
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sDialog.dismiss();
				YSPayActivity.this.finish();
			}
		});
		} catch (Exception e) {
		}
	}
    
	//取消支付回调
	@Override
	public void payCancle() {
		finish();
	}
	
	/*
	 * zwx 微信 H5 支付
	 */
	@Override
	public void zwxPay(String zwx_prepay_id, String zwx_prepay_url) {
		// The id and URL are stored for onResume's order check, and the flag is set after the web
		// view opens so that returning from it starts the query.
		this.zwx_prepay_id=zwx_prepay_id;
		this.zwx_prepay_url=zwx_prepay_url;
		WebViewManager wm = new WebViewManager(this, true);
		wm.showWeiXinView(zwx_prepay_url);
		 isZWXPay = true;
	}
	/*
	 * 威富通支付
	 */
	@Override
	public void wftPay(String wft_token_id, String order_id) {
		// The token and order id go to PayPlugin.unifiedH5Pay as a WAP-type request, and onResume
		// shows the finish dialog once the user returns.
		RequestMsg msg = new RequestMsg();
		msg.setTokenId(wft_token_id);
		// 微信wap支付
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		msg.setOutTradeNo(order_id);
		msg.setTradeType(MainApplication.PAY_WX_WAP);
		PayPlugin.unifiedH5Pay(this, msg);
		isWFTPay = true;
	}

}
