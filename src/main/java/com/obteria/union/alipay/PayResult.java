/*
 * Reads the resultStatus out of the result string PayTask.pay answers with, of the form
 * resultStatus={9000};memo={...};result={...}. A string without it gives a null status.
 */
package com.obteria.union.alipay;

import android.text.TextUtils;

public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={") && resultParam.endsWith("}")) {
                resultStatus = resultParam.substring("resultStatus={".length(), resultParam.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
