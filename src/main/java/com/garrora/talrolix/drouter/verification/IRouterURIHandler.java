/*
 * Contract for one check on a URI string, returning true when it passes.
 */
package com.garrora.talrolix.drouter.verification;

public interface IRouterURIHandler {

    boolean handle(String uri);

}
