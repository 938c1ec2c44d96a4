/*
 * Reads one value, or the whole map, from a private SharedPreferences file named by the model,
 * using the type the manager set. A queued run calls onRun on a consumer thread and hands the
 * value to the callback; execute returns it to the caller directly. Both read the Application from
 * DStorage, so DStorage.init must have run.
 */
package com.garrora.talrolix.dstorage.configstorage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.birbit.android.jobqueue.Params;
import com.garrora.talrolix.dstorage.DStorage;
import com.garrora.talrolix.dstorage.common.queue.BaseCommand;

public class GetCommand<T>  extends BaseCommand<T> {

    private DConfigModel model;
    public GetCommand(Params params,DConfigModel model) {
        super(params);
        this.model = model;
    }

    @Override
    public void onRun() throws Throwable{

        T value = getValue();
        if(null != callBack){
            callBack.success(value);
        }
    }


    @Override
    public T execute(Class<T> clazz) {
        return getValue();
    }

    private T getValue(){
        Application application = DStorage.instance().getApp();
        SharedPreferences sharedPreferences = application.getSharedPreferences(model.getFileName(), Context.MODE_PRIVATE);
        Object value = null;
        // Missing keys yield type defaults of 0, 0F, 0L, false or an empty string, and null for a
        // string set, so an absent int key cannot be told apart from a stored 0.
        switch (model.getType()){
            case GET_INT:
                value = sharedPreferences.getInt(model.getKey(),0);
                break;
            case GET_FLOAT:
                value = sharedPreferences.getFloat(model.getKey(),0F);
                break;
            case GET_STRING:
                value =  sharedPreferences.getString(model.getKey(),"");
                break;
            case GET_LONG:
                value = sharedPreferences.getLong(model.getKey(),0L);
                break;
            case GET_BOOLEAN:
                value = sharedPreferences.getBoolean(model.getKey(),false);
                break;
            case GET_SET:
                value = sharedPreferences.getStringSet(model.getKey(),null);
                break;
            case ALL:
                value = sharedPreferences.getAll();
                break;
            // A type outside the get cases, such as SAVE_INT, leaves value null.
            default:
                 break;
        }
        // Unchecked cast: the boxed result, e.g. Integer for GET_INT, reaches the caller as T, and
        // a wrong T fails where the caller uses it.
        return (T) value;
    }
}
