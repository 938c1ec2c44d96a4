/*
 * Names the storage backends a model can target: config, file or database.
 */
package com.garrora.talrolix.dstorage.common;

public enum  StorageType {

    CONFIGSTORAGE,


    FILESTORAGE,


    DBSTORAGE
}
