/*
 * Package-private contract for running a command directly and returning its typed result.
 */
package com.garrora.talrolix.dstorage.common.queue;

interface ICommand<T> {

    T execute(Class<T> clazz);


}
