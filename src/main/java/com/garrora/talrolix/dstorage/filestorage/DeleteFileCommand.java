/*
 * Queued job that deletes the file at the model's path and reports through callBack. onRun
 * discards execute's result, so callBack carries the outcome.
 */
package com.garrora.talrolix.dstorage.filestorage;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Params;
import com.garrora.talrolix.dstorage.common.queue.BaseCommand;

import java.io.File;

public class DeleteFileCommand extends BaseCommand<Boolean> {

    private DFileModel model;
    public DeleteFileCommand(Params params, DFileModel model) {
        super(params);
        this.model=model;
        // Like the create command, this overwrites the operation type on the caller's model.
        this.model.setOpertionType(FileOperationType.DELETE);
    }

    @Override
    public void onRun() throws Throwable {
        execute(Boolean.class);
    }

    @Override
    public Boolean execute(Class<Boolean> type) {
        // nothing to delete counts as success
        boolean success=true;
        if (!TextUtils.isEmpty(model.getFilePath())){
            File file=new File(model.getFilePath());
            // Only an existing file can fail: File.delete returns false, for example for a
            // non-empty directory, and that routes to fail.
            if (file.exists()){
              success= file.delete();
            }
        }
        if (success){
            if (callBack!=null)
                callBack.success(success);
        }else {
            if (callBack!=null)
                callBack.fail();
        }
        return success;
    }
}
