/*
 * Gives managers one way to wrap a model in a fresh allocation for execution.
 */
package com.garrora.talrolix.dstorage.common;

/**
 * Manager 基类，所有Manager都要继承它，统一进行任务调度
 */
public class DBaseManager {

    protected DAlloction allocate(BaseModel baseModel){
        return new DAlloction(baseModel);
    }


}
