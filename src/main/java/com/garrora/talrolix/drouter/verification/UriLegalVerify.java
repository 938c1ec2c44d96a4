/*
 * Accepts a URI only when java.net.URI parses it and it has a non-empty host.
 */
package com.garrora.talrolix.drouter.verification;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URI合法验证
 */
public class UriLegalVerify implements  IRouterURIHandler {
    @Override
    public boolean handle(String uri) {
        boolean result = true;
        try {
            URI check = new URI(uri);
            // A string such as mailto:x parses but has no host, so it is rejected here, as is a
            // relative path like /path.
            if(TextUtils.isEmpty(check.getHost())){
                result = false;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
