package com.talrolix.netcore.http.okhttp;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps OkHttp's cookies in a java.net.CookieHandler. A response's cookies are put as its
 * "Set-Cookie" headers. From get, both "Cookie" headers (name=value pairs, as java.net.CookieManager
 * returns them) and stored "Set-Cookie" headers are read; the latter only while they match the
 * request's URL and have not expired.
 */
public class CookieJarImpl implements CookieJar {
    private final CookieHandler mCookieHandler;

    public CookieJarImpl(CookieHandler cookieHandler) {
        this.mCookieHandler = cookieHandler;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> values = new ArrayList<>();
        for (Cookie cookie : cookies) {
            values.add(cookie.toString());
        }
        try {
            mCookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", values));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Map<String, List<String>> headers;
        try {
            headers = mCookieHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            e.printStackTrace();
            return cookies;
        }
        if (headers == null) {
            return cookies;
        }
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            boolean pairs = "Cookie".equalsIgnoreCase(header.getKey());
            if (!pairs && !"Set-Cookie".equalsIgnoreCase(header.getKey()) || header.getValue() == null) {
                continue;
            }
            for (String value : header.getValue()) {
                for (String part : pairs ? value.split(";") : new String[]{value}) {
                    Cookie cookie = Cookie.parse(url, part.trim());
                    if (cookie != null && cookie.matches(url) && cookie.expiresAt() > now) {
                        cookies.add(cookie);
                    }
                }
            }
        }
        return cookies;
    }
}
