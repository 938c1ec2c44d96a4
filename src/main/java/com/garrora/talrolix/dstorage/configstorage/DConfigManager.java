/*
 * Builds config storage requests backed by SharedPreferences without running them. Each method
 * stamps the model with three values: GET or SAVE, which DAlloction uses to pick GetCommand or
 * SaveCommand; a detailed type that selects the action inside that command; and CONFIGSTORAGE. It
 * then wraps the model in a new DAlloction, and nothing reads or writes until the caller invokes
 * syncExecute or asynExecute on it. The overloads taking strings only build a model from file
 * name, key and value and delegate.
 */
package com.garrora.talrolix.dstorage.configstorage;

import com.garrora.talrolix.dstorage.common.DAlloction;
import com.garrora.talrolix.dstorage.common.DBaseManager;
import com.garrora.talrolix.dstorage.common.StorageType;

import java.util.Set;

public class DConfigManager extends DBaseManager {



    /**
     * Overwrites the types on the caller's model, so reusing one model object for a later call
     * changes what an earlier, not yet executed allocation will do.
     */
    public  DAlloction getString(DConfigModel configModel){
        //封装运行参数
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_STRING);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    /**
     * The value is null for every get; an absent key reads back as an empty string.
     */
    public  DAlloction getString(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getString(configModel);
    }



    /**
     * The model's value must be a String or null, since SaveCommand casts it to String.
     */
    public  DAlloction setStringValue(DConfigModel configModel){
        //封装运行参数
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_STRING);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }
    public  DAlloction setStringValue(String fileName,String key,String value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setStringValue(configModel);
    }

    /**
     * An absent key reads back as false, so a stored false and a missing entry look the same.
     */
    public  DAlloction getBoolean(DConfigModel configModel){
        //封装运行参数
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_BOOLEAN);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getBoolean(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getBoolean(configModel);
    }



    public  DAlloction setBooleanValue(DConfigModel configModel){
        //封装运行参数

        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_BOOLEAN);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    /**
     * The boolean is boxed to Boolean, matching the cast SaveCommand makes for SAVE_BOOLEAN.
     */
    public  DAlloction setBooleanValue(String fileName,String key,boolean value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setBooleanValue(configModel);
    }

    /**
     * An absent key reads back as 0; a synchronous call passes Integer.class to get the boxed
     * result.
     */
    public  DAlloction getInt(DConfigModel configModel){
        //封装运行参数

        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_INT);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getInt(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getInt(configModel);
    }



    /**
     * The value must be a non-null Integer: SaveCommand casts and unboxes it, so a Long, say,
     * throws ClassCastException.
     */
    public  DAlloction setInValue(DConfigModel configModel){
        //封装运行参数

        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_INT);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    /**
     * Autoboxing turns the int into an Integer, which is what setInValue's save expects.
     */
    public  DAlloction setIntValue(String fileName,String key,int value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setInValue(configModel);
    }

    /**
     * An absent key reads back as 0F.
     */
    public  DAlloction getFloat(DConfigModel configModel){
        //封装运行参数
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_FLOAT);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getFloat(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getFloat(configModel);
    }



    /**
     * The value must be a non-null Float; a model built with the literal 1.5 holds a Double and
     * fails the cast in SaveCommand.
     */
    public  DAlloction setFloatValue(DConfigModel configModel){
        //封装运行参数
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_FLOAT);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction setFloatValue(String fileName,String key,float value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setFloatValue(configModel);
    }
    /**
     * An absent key reads back as 0L.
     */
    public  DAlloction getLong(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_LONG);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getLong(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getLong(configModel);
    }



    /**
     * The value must be a non-null Long; a model built with the literal 5 holds an Integer and
     * fails the cast.
     */
    public  DAlloction setLongValue(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_LONG);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction setLongValue(String fileName,String key,long value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setLongValue(configModel);
    }
    /**
     * Unlike the other getters, an absent key reads back as null rather than an empty set.
     */
    public  DAlloction getSet(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.GET_SET);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getSet(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return getSet(configModel);
    }



    /**
     * The value must be a Set of strings; it is written with putStringSet.
     */
    public  DAlloction setSetValue(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.SAVE_SET);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction setSetValue(String fileName,String key,Set<String> value){
        DConfigModel configModel = new DConfigModel(fileName,key,value);
        return setSetValue(configModel);
    }
    /**
     * The key is ignored: GetCommand's ALL case returns the file's whole key to value map.
     */
    public  DAlloction getAll(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.GET);
        configModel.setType(ConfigOperationType.ALL);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }

    public  DAlloction getAll(String fileName){
        DConfigModel configModel = new DConfigModel(fileName,null,null);
        return getAll(configModel);
    }


    /**
     * Routed as a SAVE so that DAlloction hands it to SaveCommand, which deletes the key and
     * reports true whether or not the key existed.
     */
    public  DAlloction remove(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.REMOVE);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }


    public  DAlloction remove(String fileName,String key){
        DConfigModel configModel = new DConfigModel(fileName,key,null);
        return remove(configModel);
    }

    /**
     * Also routed as a SAVE; SaveCommand empties every entry in the named file, so key and value
     * are unused.
     */
    public  DAlloction clear(DConfigModel configModel){
        configModel.setOpertionType(ConfigOperationType.SAVE);
        configModel.setType(ConfigOperationType.CLEAR);
        configModel.setStorageType(StorageType.CONFIGSTORAGE);
        return allocate(configModel);
    }


    public  DAlloction clear(String fileName){
        DConfigModel configModel = new DConfigModel(fileName,null,null);
        return clear(configModel);
    }


}
