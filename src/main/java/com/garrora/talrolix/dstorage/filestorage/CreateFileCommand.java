/*
 * Queued job that creates an empty file at the model's path and reports the result through the
 * inherited callBack. The constructor stamps the model as a Create operation. onRun delegates to
 * execute and drops its Boolean, so callers learn the outcome only from callBack, which may be
 * null and is then skipped.
 */
package com.garrora.talrolix.dstorage.filestorage;

import android.text.TextUtils;
import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.garrora.talrolix.dstorage.common.queue.BaseCommand;

import java.io.File;
import java.io.IOException;

public class CreateFileCommand extends BaseCommand<Boolean> {

    private DFileModel model;
    private final static String TAG="CreateFileCommand";
    public CreateFileCommand(Params params, DFileModel model) {
        super(params);
        this.model=model;
        this.model.setOpertionType(FileOperationType.Create);
    }

    @Override
    public void onRun() throws Throwable {
        execute(Boolean.class);
    }

    @Override
    public Boolean execute(Class<Boolean> type) {
        boolean success=false;
        // A null or empty path skips creation and reports fail.
        if (!TextUtils.isEmpty(model.getFilePath())){
            File file=new File(model.getFilePath());
            try {
                // an already existing file also counts as success
                file.createNewFile();
                success=true;
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if (success){
            if (callBack!=null)
                callBack.success(true);
        }else {
            if (callBack!=null)
                callBack.fail();
        }
        Log.d(TAG, "execute:" +success);
        return success;
    }
}
