/*
 * Accepts a URI when its scheme is in the configured list; a null or empty list accepts every URI
 * without parsing it.
 */
package com.garrora.talrolix.drouter.verification;

import com.garrora.talrolix.drouter.utils.CollectionUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * URI协议验证
 */
public class UriSchemeVerify implements IRouterURIHandler {

    private List<String> schemes;

    public UriSchemeVerify(List<String> schemes) {
        this.schemes = schemes;
    }

    @Override
    public boolean handle(String uri) {
        if (CollectionUtils.isEmpty(schemes)) {
            return true;
        }
        boolean result = true;
        try {
            URI check = new URI(uri);
            // Matching uses equals through contains, so HTTP does not match http, and a URI
            // without a scheme gives null and is rejected.
            result = schemes.contains(check.getScheme());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }
}
