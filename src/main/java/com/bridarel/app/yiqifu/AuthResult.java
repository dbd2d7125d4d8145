package com.bridarel.app.yiqifu;

import java.util.Map;

/**
 * The answer of an Alipay authorisation, read from the map the auth task returns (keys
 * resultStatus, result). The result is a "key=value&key=value" string holding result_code,
 * auth_code and user_id; with removeBrackets the quotes around each value are dropped.
 * resultStatus "9000" with result_code "200" means authorised.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;
    private String user_id;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("user_id".equals(key)) {
                user_id = value;
            }
        }
    }

    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUser_id() {
        return user_id;
    }
}
