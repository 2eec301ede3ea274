// Replacement for xUtils 2 (not served): a request's body parameters, sent as a form, or as multipart
// when a file is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /**
     * Only body parameters are kept; xUtils RequestParams also holds headers and query-string
     * parameters.
     */
    final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    boolean hasFile() {
        for (Object[] param : bodyParams) {
            if (param[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
