/*
 * Receives a storage command's result on success, or a bare failure signal.
 */
package com.garrora.talrolix.dstorage.common;

public interface ICallBack<T>{


    void success(T result);

    void fail();
}
