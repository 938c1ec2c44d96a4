/*
 * Lists config operations: SAVE and GET choose between the save and get commands, and the other
 * values pick the exact SharedPreferences action inside them.
 */
package com.garrora.talrolix.dstorage.configstorage;

public enum  ConfigOperationType {


    SAVE,

    SAVE_STRING,

    SAVE_INT,

    SAVE_LONG,

    SAVE_FLOAT,

    SAVE_SET,

    SAVE_BOOLEAN,

    ALL,

    GET,

    GET_STRING,

    GET_INT,

    GET_LONG,

    GET_FLOAT,

    GET_SET,

    GET_BOOLEAN,

    REMOVE,

    CLEAR

}
