/*
 * Holds one SharedPreferences request: the file name, key and value, plus two operation types that
 * the manager sets. opertionType picks between the save and get commands, and type picks the exact
 * action inside them.
 */
package com.garrora.talrolix.dstorage.configstorage;

import com.garrora.talrolix.dstorage.common.BaseModel;

public class DConfigModel extends BaseModel {

    private  String fileName;
    private  String key;
    /**
     * Kept as Object; SaveCommand casts it according to type, so its boxed class must match, e.g.
     * a Long for SAVE_LONG.
     */
    private  Object value;

    private ConfigOperationType opertionType;
    private ConfigOperationType type;

    /**
     * Leaves every field null, so the setters must supply file name, key and value as the chosen
     * operation needs.
     */
    public DConfigModel(){

    }
    public DConfigModel(String fileName,String key,Object value){
        this.fileName = fileName;
        this.key = key;
        this.value = value;
    }

    public ConfigOperationType getOpertionType() {
        return opertionType;
    }

    public void setOpertionType(ConfigOperationType opertionType) {
        this.opertionType = opertionType;
    }

    public ConfigOperationType getType() {
        return type;
    }

    public void setType(ConfigOperationType type) {
        this.type = type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
