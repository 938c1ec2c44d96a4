package com.garrora.talrolix.dstorage.common;

/**
 * Base of every storage request model; the storage type selects the command that DAlloction runs.
 */
public class BaseModel {

    private StorageType storageType;

    public StorageType getStorageType() {
        return storageType;
    }

    public void setStorageType(StorageType storageType) {
        this.storageType = storageType;
    }
}
