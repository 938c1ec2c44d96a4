/*
 * Carries one storage request from a manager to execution: the caller may set a queue priority and
 * delay, then either runs it on the current thread or queues it. Both paths choose a command from
 * the model's storage type and operation type. An unsupported pair, such as DBSTORAGE, yields no
 * command, so the sync call returns null and the async call returns without ever invoking the
 * callback.
 */
package com.garrora.talrolix.dstorage.common;

import com.birbit.android.jobqueue.Params;
import com.garrora.talrolix.dstorage.common.queue.BaseCommand;
import com.garrora.talrolix.dstorage.common.queue.JobQueueManager;
import com.garrora.talrolix.dstorage.configstorage.ConfigOperationType;
import com.garrora.talrolix.dstorage.configstorage.DConfigModel;
import com.garrora.talrolix.dstorage.configstorage.GetCommand;
import com.garrora.talrolix.dstorage.configstorage.SaveCommand;
import com.garrora.talrolix.dstorage.filestorage.CreateFileCommand;
import com.garrora.talrolix.dstorage.filestorage.DFileModel;
import com.garrora.talrolix.dstorage.filestorage.DeleteFileCommand;
import com.garrora.talrolix.dstorage.filestorage.FileOperationType;

public class DAlloction {

    private BaseModel model;
    /**
     * Priority given to the job queue Params; 0 unless set.
     */
    private int level;
    /**
     * Delay in milliseconds before a queued job may run; it has no effect on syncExecute, which
     * calls the command directly.
     */
    private long delayTime;
    public DAlloction(BaseModel model){
        this.model = model;
    }

    public DAlloction setPriority(int level){
        this.level = level;
        return this;
    }

    public DAlloction setDelayTime(long delay){
        delayTime = delay;
        return this;
    }

    /**
     * The result is cast to T unchecked and clazz is only passed through, so a wrong clazz fails
     * where the caller uses the value.
     */
    public <T> T syncExecute(Class<T> clazz){
        BaseCommand command = parseCommand();
        if(null == command){
            return null;
        }
        return (T)command.execute(clazz);
    }

    public void asynExecute(ICallBack callBack){
        BaseCommand command = parseCommand();
        if(null == command){
            return;
        }
        command.setCallBack(callBack);
        // The callback is attached before queuing so the job's run and failure hooks can report to
        // it.
        JobQueueManager.instance().addJob(command);
    }


    private   BaseCommand parseCommand(){
        StorageType type = model.getStorageType();
        Params params = new Params(level);
        params.delayInMs(delayTime);
        // The model is cast by its storage type, so a model whose storage type disagrees with its
        // class throws ClassCastException.
        if(type == StorageType.FILESTORAGE){

            FileOperationType  operationType = ((DFileModel)model).getOpertionType();
            if(operationType == FileOperationType.Create){
                return new CreateFileCommand(params,(DFileModel)model);
            }else if(operationType == FileOperationType.DELETE){
                return new DeleteFileCommand(params,(DFileModel)model);
            }

        }else if(type == StorageType.CONFIGSTORAGE){
            ConfigOperationType operationType = ((DConfigModel)model).getOpertionType();
            if(operationType == ConfigOperationType.SAVE){
                return new SaveCommand(params,(DConfigModel) model);
            }else if(operationType == ConfigOperationType.GET){
                return new GetCommand(params,(DConfigModel) model);
            }
        }


        return null;
    }
}
