/*
 * Adapter for the saved-account drop-down of AccountPopupWindow: one text row per account name.
 * getItem returns the name itself, which the popup's item click reads back through
 * getItemAtPosition.
 */
package com.obteria.union.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obteria.union.tools.ScreenUtils;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private List<String> mList;
    private Context context;

    public AccountListAdapter(Context context, List<String> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = (TextView) convertView;
        if (name == null) {
            name = new TextView(context);
            int padding = ScreenUtils.dp2px(context, 10);
            name.setPadding(padding, padding, padding, padding);
            name.setTextColor(Color.BLACK);
        }
        name.setText(mList.get(position));
        return name;
    }
}
