/*
 * Caches the server's account-name list: a non-empty reply with errno 1 has its list serialised by
 * Tool.List2String and written through SharedPreferencesManage. Other replies are ignored, and a
 * failed request is only logged.
 */
package com.obteria.union.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obteria.union.bean.AccountsBean;
import com.obteria.union.tools.GsonUtil;
import com.obteria.sdk.tools.HttpUtils_2;
import com.obteria.sdk.tools.LogUtils;
import com.obteria.union.tools.SharedPreferencesManage;
import com.obteria.union.tools.Tool;

import java.util.List;

/**
 * @ClassName: GetAccountCallback
 * @Description: 获取账号
 * 
 */
public class GetAccountCallback implements HttpUtils_2.HttpSingleListener {

	
	public GetAccountCallback(Context context) {
	}
	
	@Override
	public void onSuccess(String result) {
		
		LogUtils.d("获取账号列表-------->"+result);
		
		if (!TextUtils.isEmpty(result)) {
			AccountsBean accountsBean = GsonUtil.GsonToBean(result, AccountsBean.class);
			// Any errno other than 1 leaves the previously cached list as it was.
			if (accountsBean.getErrno()==1) {// 请求成功缓存数据
				// 将账号列表缓存起来
				List<String> accounts_list = accountsBean.getData().getAccounts_list();
				// 将集合序列化为字符串保存
				String listString = Tool.List2String(accounts_list);
				// LoginCallback reads this string back with Tool.String2List to move the latest
				// login to the front.
				SharedPreferencesManage.getInstance().setAccountList(listString);
			}
		}
	}

	@Override
	public void onFailed(int code) {
		LogUtils.d("获取账号列表失败-------->");
	}

}
