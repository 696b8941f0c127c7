package com.melratia.www.bean;

import java.util.Map;

/**
 * The map an Alipay authorisation returns: "resultStatus" and "result", whose text holds
 * "key=value" pairs joined by '&', among them result_code ("200" = authorised).
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * @param removeBrackets values in result may be wrapped in double quotes; true strips them
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    resultCode = pair.substring("result_code=".length());
                    if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                        resultCode = resultCode.substring(1, resultCode.length() - 1);
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
