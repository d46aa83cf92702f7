/* Stand-in for xUtils 2's RequestParams: query-string parameters and file parts of a request, in a charset. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only query-string and file parameters are kept; xUtils also takes headers and text body
 * parameters.
 */
public class RequestParams {

    final String charset;
    final List<String[]> queryStringParams = new ArrayList<String[]>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }
}
