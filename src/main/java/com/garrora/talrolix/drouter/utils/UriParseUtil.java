/*
 * Parses a URL string with Android's Uri to read its scheme, or to collect its query parameters
 * into a map keyed by parameter name.
 */
package com.garrora.talrolix.drouter.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UriParseUtil {

    public static String getScheme(String url){

        return Uri.parse(url).getScheme();
    }


    public static HashMap<String, String> getQuery(String url){
        Uri uri = Uri.parse(url);
        Set<String> querys = uri.getQueryParameterNames();
        HashMap<String,String> params = new HashMap<String, String>();
        if(!CollectionUtils.isEmpty(querys)){
            Iterator<String> it = querys.iterator();
            String key;
            while (it.hasNext()){
                key = it.next();
                // For a repeated name only the first value is kept, because getQueryParameter
                // returns the first match; a=1&a=2 maps a to 1.
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }

}
