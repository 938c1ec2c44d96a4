/*
 * Backs Kotlin delegated properties with entries in one named DStorage config store, so reading or
 * assigning the property becomes a typed get or set under the delegate's key. getValue first
 * fetches the whole store to learn whether the key exists, then issues a second, typed read.
 * setValue issues a typed write, and each call ends in syncExecute with the expected result class.
 * The store name lives in the companion, so setPreferencesName changes it for every delegate,
 * including ones created earlier.
 */
package com.garrora.talrolix.northstar.utils

import com.garrora.talrolix.dstorage.DStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferencesUtil<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * Shared by all instances: reads, writes, removes and clears use whichever name was set last.
     */
    companion object {
        // 默认
        private var preferencesName = "northStartPreferences"
    }

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A key that was never stored reads as default, not as the storage's zero value.
        val stored = DStorage.instance().configManager().getAll(preferencesName).syncExecute(Map::class.java)
        // This return comes before the type check, so a delegate with an unsupported default such
        // as a Double reads its default without error until its key is stored, and only then
        // reaches the throwing branch.
        if (stored == null || !stored.containsKey(key)) return default
        // The runtime type of default picks the typed getter, not T.
        val value: Any = when (default) {
            is Int ->
                DStorage.instance().configManager().getInt(
                    preferencesName, key
                ).syncExecute(Int::class.java)
            is Boolean ->
                DStorage.instance().configManager().getBoolean(
                    preferencesName, key
                ).syncExecute(Boolean::class.java)
            is Float ->
                DStorage.instance().configManager().getFloat(
                    preferencesName, key
                ).syncExecute(Float::class.java)
            is String ->
                DStorage.instance().configManager().getString(
                    preferencesName, key
                ).syncExecute(String::class.java)
            is Long ->
                DStorage.instance().configManager().getLong(
                    preferencesName, key
                ).syncExecute(Long::class.java)
            else -> {
                throw IllegalArgumentException("This type can be saved into Preferences")
            }
        }
        // T is erased, so this unchecked cast checks nothing here; a mismatch between the stored
        // kind and T surfaces where the caller uses the value.
        return value as T
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // The runtime type of the assigned value picks the setter; a null value matches no branch
        // and throws, so a nullable T cannot clear its key by assignment.
        when (value) {
            is Int ->
                DStorage.instance().configManager()
                    .setIntValue(preferencesName, key, value).syncExecute(
                        Int::class.java
                    )
            is Boolean ->
                DStorage.instance().configManager()
                    .setBooleanValue(preferencesName, key, value).syncExecute(
                        Boolean::class.java
                    )
            is Float ->
                DStorage.instance().configManager()
                    .setFloatValue(preferencesName, key, value).syncExecute(
                        Float::class.java
                    )
            is String ->
                DStorage.instance().configManager()
                    .setStringValue(preferencesName, key, value).syncExecute(
                        String::class.java
                    )
            is Long -> DStorage.instance().configManager()
                .setLongValue(preferencesName, key, value).syncExecute(
                    Long::class.java
                )
            else -> {
                throw IllegalArgumentException("This type can be saved into Preferences")
            }
        }
    }

    /**
     * 清除指定的 key
     */
    fun removeKey(key: String) {
        // Uses its own key argument, so it can drop any entry of the current store, not only this
        // delegate's key.
        DStorage.instance().configManager().remove(preferencesName, key).syncExecute(Any::class.java)
    }

    /**
     * 清除全部key
     */
    fun cleaAll() {
        // Empties the whole currently named store, affecting every delegate that shares that name.
        DStorage.instance().configManager().clear(preferencesName).syncExecute(Any::class.java)
    }

    /**
     * 设置名称
     */
    fun setPreferencesName(name: String) {
        preferencesName = name
    }
}
