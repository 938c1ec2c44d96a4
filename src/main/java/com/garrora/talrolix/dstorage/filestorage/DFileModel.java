/*
 * Carries a file path and the operation to run on it, while the storage type comes from BaseModel.
 * Commands and DFileManager set the operation, overwriting any earlier value.
 */
package com.garrora.talrolix.dstorage.filestorage;

import com.garrora.talrolix.dstorage.common.BaseModel;

public class DFileModel extends BaseModel {

    private String filePath;

    private FileOperationType  opertionType;


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public FileOperationType getOpertionType() {
        return opertionType;
    }

    public void setOpertionType(FileOperationType opertionType) {
        this.opertionType = opertionType;
    }
}
