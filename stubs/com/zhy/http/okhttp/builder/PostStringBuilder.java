// Stand-in for the okhttputils library (com.zhy.http.okhttp 2.0.x, not served here):
// only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zhy.http.okhttp.request.RequestCall;

/** Builds a POST whose body is the given string, sent with the given media type. */
public class PostStringBuilder {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        if (content == null) {
            throw new IllegalArgumentException("content can not be null");
        }
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : TEXT_PLAIN, content);
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
