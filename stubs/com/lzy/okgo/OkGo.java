// Stand-in for the OkGo library (com.lzy.okgo, not served here): only the members this app
// calls. Requests go out through OkHttp 2.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
