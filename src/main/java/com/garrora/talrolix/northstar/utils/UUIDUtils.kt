/*
 * Keeps a device id in three places: this app's SharedPreferences and two one-line text files
 * under the public Android and DCIM directories of external storage. getUUID trusts the
 * preferences copy first and rewrites any unreadable file from it. When preferences hold nothing,
 * it recovers the id from whichever file is readable, or creates one, fills the missing file and
 * stores the result in preferences. The companion holds one shared instance, and init must run on
 * it before getUUID, since until then the preferences and telephony references are null.
 */
package com.garrora.talrolix.northstar.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID

class UUIDUtils {

    @Volatile
    private var device: UUIDUtils? = null
    private var localTelephonyManager: TelephonyManager? = null
    private var preferences: SharedPreferences? = null

    private val TAG = "UUIDUtils"
    private val DEFAULT_NAME = "talrolix_teacher_system_device_id"
    private val DEFAULT_FILE_NAME = "talrolix_teacher_system_device_id"
    private val DEFAULT_DEVICE_ID = "talrolix_teacher_dervice_id"
    private val FILE_ANDROID =
        Environment.getExternalStoragePublicDirectory("Android")
            .toString() + File.separator + DEFAULT_FILE_NAME
    private val FILE_DCIM =
        Environment.getExternalStoragePublicDirectory("DCIM")
            .toString() + File.separator + DEFAULT_FILE_NAME

    fun getUUID(): String? {
        /**
         * 1.如果有个地获取不到
         * 2.三个地方的id不一致
         */
        var deviceId = preferences?.getString(DEFAULT_DEVICE_ID, null)
        // Reached when preferences hold no id or init was not called. Example: the Android file
        // holds an id and DCIM is missing, so nothing is created, DCIM receives that id, and it
        // goes into preferences.
        if (deviceId == null) {
            var createdId: String? = null
            // A new id is made only when neither file yields a line; createUUID itself writes both
            // files.
            if (checkAndroidFile() == null && checkDCIMFile() == null) {
                createdId = createUUID()
            }

            //设备
            if (checkAndroidFile() == null) {
                // Copies the other file's id across; if that file is unreadable too, null is
                // passed and the save leaves an empty file.
                saveAndroidFile(checkDCIMFile())
            }
            if (checkDCIMFile() == null) {
                saveDCIMFile(checkAndroidFile())
            }

            // The Android file is the source of truth here. If it cannot be written or read back,
            // the DCIM file or the id just created is kept in preferences.
            deviceId = checkAndroidFile() ?: checkDCIMFile() ?: createdId
            // Skipped when init was not called, so the id is not kept in preferences and the next
            // call takes this branch again.
            preferences?.let {
                val editor = it.edit()
                editor.putString(DEFAULT_DEVICE_ID, deviceId)
                editor.apply()
            }

        } else {
            //SP 获取到了
            if (checkAndroidFile() == null) {
                saveAndroidFile(deviceId)
            }

            if (checkDCIMFile() == null) {
                saveDCIMFile(deviceId)
            }

        }

        return deviceId
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun createUUID(): String {
        var deviceId = UUID.randomUUID().toString()
        try {
            if (localTelephonyManager != null) {
                val TempId = localTelephonyManager!!.deviceId
                // An empty telephony id or one of the listed placeholder values keeps the random
                // UUID.
                if (!TextUtils.isEmpty(TempId) && TempId != "0000000000000"
                    && TempId != "zeros" && TempId != "asterisks"
                ) {
                    deviceId = TempId
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as one for a missing phone-state permission, keeps the
            // random UUID.
            e.printStackTrace()
        }
        //设备
        saveAndroidFile(deviceId)
        saveDCIMFile(deviceId)
        return deviceId
    }

    private fun checkAndroidFile(): String? {
        var bufferedReader: BufferedReader? = null
        var result: String? = null

        try {
            val androidFile = File(FILE_ANDROID)
            bufferedReader = BufferedReader(FileReader(androidFile))
            // Only the first line counts; a missing, unreadable or empty file gives null, and the
            // exception is swallowed.
            result = bufferedReader.readLine()
        } catch (e: Exception) {

        } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun saveAndroidFile(deviceId: String?) {
        try {
            val androidFile = File(FILE_ANDROID)
            // Opening the writer creates or truncates the file before the null check, so a null id
            // leaves an empty file that the check methods then read as null.
            val fileWriter = FileWriter(androidFile)
            if (deviceId == null) throw NullPointerException()

            fileWriter.write(deviceId)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkDCIMFile(): String? {
        var bufferedReader: BufferedReader? = null
        var result: String? = null

        try {
            val DCIMFile = File(FILE_DCIM)
            bufferedReader = BufferedReader(FileReader(DCIMFile))
            result = bufferedReader.readLine()
        } catch (e: Exception) {

        } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun saveDCIMFile(deviceId: String?) {
        try {
            val DCIMFile = File(FILE_DCIM)
            val fileWriter = FileWriter(DCIMFile)
            if (deviceId == null) throw NullPointerException()

            fileWriter.write(deviceId)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun init(context: Context?) {
        // A null context changes nothing, so getUUID works from the files alone if init never
        // succeeded.
        if (context == null) {
            return
        }
        // Both references come from the application context, so the shared instance holds no
        // shorter-lived Context.
        preferences = context.applicationContext.getSharedPreferences(
            DEFAULT_NAME,
            Context.MODE_PRIVATE
        )
        localTelephonyManager = context.applicationContext.getSystemService(
            Context.TELEPHONY_SERVICE
        ) as TelephonyManager
    }

    companion object {
        /**
         * Returns the single instance created when the class loads, so all callers share its
         * preferences and telephony references.
         */
        fun buidleID(): UUIDUtils {
            return device
        }

        private var device = UUIDUtils()
    }


}
