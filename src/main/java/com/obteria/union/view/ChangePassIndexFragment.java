/*
 * Offers a choice of two ways to change the password, by account or by phone, and does nothing
 * else. Each choice asks the host InfoActivity to switch pages through setCurFragment; back goes
 * through backFragment. The host must be an InfoActivity, because it is cast directly.
 */
package com.obteria.union.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.tools.Helper;

/**
 * Acts as its own click listener for the back button and both option rows.
 */
public class ChangePassIndexFragment extends Fragment implements View.OnClickListener{
    public SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Helper.getLayoutId(getActivity(),"wan3456_fragment_changepass_index"),null,false);
        sharedPreferences = getActivity().getSharedPreferences("yssdk_info", Context.MODE_PRIVATE);
        Button back = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_back"));
        // The two option rows are LinearLayouts, not buttons, and are made clickable through the
        // shared listener.
        LinearLayout accountChangePsw = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepass_submit"));
        LinearLayout phoneChangePsw = v.findViewById(Helper.getResId(getActivity(),"wan3456_changepassphone_submit"));
        back.setOnClickListener(this);
        accountChangePsw.setOnClickListener(this);
        phoneChangePsw.setOnClickListener(this);
        return v;
    }

    private void onBackClick(){
        // Casts the host directly, so this fragment throws ClassCastException in any other
        // activity.
        InfoActivity act = (InfoActivity)getActivity();
        act.backFragment();
    }

    @Override
    public void onClick(View v) {
        // The account row opens page 13 and the phone row opens page 14; these numbers must match
        // the page numbers that InfoActivity.setCurFragment handles.
        if(v.getId()==Helper.getResId(getActivity(),"wan3456_changepass_back")){
            onBackClick();
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_changepass_submit")){
            ((InfoActivity)getActivity()).setCurFragment(InfoActivity.INDEX_ACCOUNT_CHANGEPSW);
        }else if(v.getId() == Helper.getResId(getActivity(),"wan3456_changepassphone_submit")){
            ((InfoActivity)getActivity()).setCurFragment(InfoActivity.INDEX_PHONE_CHANGEPSW);
        }
    }
}
