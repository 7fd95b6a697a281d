/*
 * A user-centre page that shows one web page: its own title over a web view loading the URL it
 * was built with (InfoActivity passes the gift, game-area, forum, new-game and custody URLs from
 * the init data). Links open inside the same web view. The back button is hidden here; a page
 * reached from another page shows it, and it returns through the host InfoActivity.
 */
package com.obteria.union.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.obteria.union.activity.InfoActivity;
import com.obteria.union.tools.Helper;

@SuppressLint("ValidFragment")
public class WebFragment extends Fragment implements View.OnClickListener {
    private String title, url;
    protected Button back;

    public WebFragment(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Helper.getLayoutId(getActivity(), "wan3456_fragment_web"), null, false);
        TextView titleTV = v.findViewById(Helper.getResId(getActivity(), "wan3456_web_title"));
        titleTV.setText(title);
        back = v.findViewById(Helper.getResId(getActivity(), "wan3456_web_back"));
        back.setOnClickListener(this);
        WebView webView = v.findViewById(Helper.getResId(getActivity(), "wan3456_web_webview"));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面内的链接仍在本页打开
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(Helper.getWebUrl(getActivity(), url));
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(getActivity(), "wan3456_web_back")) {
            ((InfoActivity) getActivity()).backFragment();
        }
    }
}
