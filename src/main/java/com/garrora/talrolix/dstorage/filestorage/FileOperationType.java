/*
 * Operations a DFileModel can carry: creating or deleting a file.
 */
package com.garrora.talrolix.dstorage.filestorage;

public enum  FileOperationType  {
   Create,
   DELETE
}
