/*
 * Writes, removes or clears entries in a private SharedPreferences file named by the model, then
 * reports true. A queued run reports through the callback's success on a consumer thread, while
 * execute returns true directly. Both depend on DStorage.init having supplied the Application.
 */
package com.garrora.talrolix.dstorage.configstorage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.birbit.android.jobqueue.Params;
import com.garrora.talrolix.dstorage.DStorage;
import com.garrora.talrolix.dstorage.common.queue.BaseCommand;

import java.util.Set;

public class SaveCommand extends BaseCommand<Boolean> {

    private DConfigModel model;
    public SaveCommand(Params params,DConfigModel model) {
        super(params);
        this.model = model;
    }

    @Override
    public void onRun() throws Throwable{

        save();
        if(null != callBack){
            callBack.success(true);
        }
    }


    @Override
    public Boolean execute(Class<Boolean> clazz) {
        save();
        // Always true: the outcome of the edit is not checked.
        return true;
    }

    private void save(){
        Application application = DStorage.instance().getApp();
        SharedPreferences shared = application.getSharedPreferences(model.getFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        // Values are cast by type, so an Integer under SAVE_LONG throws ClassCastException, and a
        // null value under a boolean, int, long or float type throws NullPointerException when
        // unboxed; on the queued path either throwable reaches the base command's failure hook,
        // which calls fail.
        switch (model.getType()){
            case SAVE_STRING:
                editor.putString(model.getKey(), (String) model.getValue());
                break;
            case SAVE_BOOLEAN:
                editor.putBoolean(model.getKey(), (Boolean) model.getValue());
                break;
            case SAVE_INT:
                editor.putInt(model.getKey(), (Integer) model.getValue());
                break;
            case SAVE_LONG:
                editor.putLong(model.getKey(),(Long) model.getValue());
                break;
            case SAVE_FLOAT:
                editor.putFloat(model.getKey(),(Float) model.getValue());
                break;
            case SAVE_SET:
                editor.putStringSet(model.getKey(),(Set) model.getValue());
                break;
            case REMOVE:
                editor.remove(model.getKey());
                break;
            case CLEAR:
                editor.clear();
                break;
            default:
                break;
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // true means the edit was applied in memory, not that the file is written.
        editor.apply();
    }
}
