// Replacement for xUtils 2 (not served): writes RequestParams as a POST body, url-encoded or multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public final class Multipart {

    /**
     * The same fixed boundary serves every request, where the xUtils multipart entity generates a
     * random one for each body.
     */
    private static final String BOUNDARY = "----xutils-form-boundary";

    public static void write(HttpURLConnection connection, RequestParams params) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        boolean multipart = params != null && params.hasFile();
        connection.setRequestProperty("Content-Type", multipart
                ? "multipart/form-data; boundary=" + BOUNDARY
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            if (params == null) {
                return;
            }
            StringBuilder form = new StringBuilder();
            for (Object[] param : params.bodyParams) {
                String name = (String) param[0];
                if (!multipart) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param[1]), "UTF-8"));
                } else if (param[1] instanceof File) {
                    File file = (File) param[1];
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] chunk = new byte[8192];
                        for (int n; (n = in.read(chunk)) != -1; ) {
                            out.write(chunk, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                } else {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"\r\n\r\n" + param[1] + "\r\n").getBytes("UTF-8"));
                }
            }
            out.write((multipart ? "--" + BOUNDARY + "--\r\n" : form.toString()).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
