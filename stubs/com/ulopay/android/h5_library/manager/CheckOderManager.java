// Stand-in for the Ulopay H5 payment library's CheckOderManager (billing): asks for the state of a
// WeChat H5 prepay order and answers it on the main thread through QueryPayListener. Orders stay
// unpaid ("UNPAID"); only test code may set payState to "SUCCESS".
package com.ulopay.android.h5_library.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class CheckOderManager {

    public static String payState = "UNPAID";

    public interface QueryPayListener {
        void getPayState(String s);
    }

    public void checkState(Context context, String prepayUrl, String prepayId, final QueryPayListener listener) {
        // An order the query cannot name is unknown, never paid.
        final String state = TextUtils.isEmpty(prepayUrl) && TextUtils.isEmpty(prepayId) ? "UNKNOWN" : payState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getPayState(state);
            }
        });
    }
}
