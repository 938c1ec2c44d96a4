/*
 * Front end for file storage. Each method stamps the model with file storage and its operation,
 * then passes it to the inherited allocate and returns what allocate gives back.
 */
package com.garrora.talrolix.dstorage.filestorage;

import com.garrora.talrolix.dstorage.common.DAlloction;
import com.garrora.talrolix.dstorage.common.DBaseManager;
import com.garrora.talrolix.dstorage.common.StorageType;

public class DFileManager extends DBaseManager {

    public DAlloction createFile(DFileModel fileModel){
        fileModel.setStorageType(StorageType.FILESTORAGE);
        fileModel.setOpertionType(FileOperationType.Create);
        return  allocate(fileModel);
    }

    public DAlloction deleteFile(DFileModel fileModel){
        fileModel.setStorageType(StorageType.FILESTORAGE);
        fileModel.setOpertionType(FileOperationType.DELETE);
        return allocate(fileModel);
    }


}
