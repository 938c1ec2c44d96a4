/*
 * Declares an empty interface with no methods for cache strategies.
 */
package com.garrora.talrolix.dstorage.common;

public interface ICacheStrategy {

}
