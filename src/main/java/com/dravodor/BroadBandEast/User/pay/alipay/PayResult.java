/*
 * Splits the raw Alipay result string on semicolons and keeps the resultStatus and result values;
 * memo and any other keys are skipped, and both fields stay null for null or empty input.
 */
package com.dravodor.BroadBandEast.User.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回结果，格式: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;
        for (String resultParam : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order the status piece would go to the result branch.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the last "}" of the piece: for resultStatus={9000}
        // the 14-character prefix starts at index 0 and the last brace is at 18, so substring(14,
        // 18) gives 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
