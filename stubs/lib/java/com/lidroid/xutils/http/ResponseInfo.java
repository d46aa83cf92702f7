/* Stand-in for xUtils 2's ResponseInfo: the result of a successful request and its HTTP status code. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;
    public int statusCode;

    ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
