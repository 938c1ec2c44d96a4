/*
 * Key names and type values read from the JSON route table: the scheme list, and each entry's page
 * ID, type and fragment name.
 */
package com.garrora.talrolix.drouter.config;

public class Constant {

    public static final String SCHEMES = "schemes";

    public static final String ROUTER_TYPE = "type";

    public static final String ROUTER_TYPE_FRAGMENT = "fragment";

    public static final String ROUTER_TYPE_ACTIVITY= "activity";

    public static final String PAGE_ID = "pageID";

    public static final String ROUTER_FRAGMENT_NAME = "fragmentName";

}
