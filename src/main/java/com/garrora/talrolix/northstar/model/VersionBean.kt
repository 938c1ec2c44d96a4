/*
 * Gson-mapped version record with a download value, a force flag, remarks, a numeric version code
 * and a version string.
 */
package com.garrora.talrolix.northstar.model

import com.google.gson.annotations.SerializedName

/**
 * The fields are non-null Kotlin types, but Gson fills them reflectively, so a missing JSON key
 * can still leave a String null.
 */
data class VersionBean(@SerializedName("download")
                       val download: String,
                       @SerializedName("is_force")
                       val isForce: Boolean,
                       @SerializedName("remarks")
                       val remarks: String,
                       @SerializedName("version_code")
                       val versionCode: Int,
                       @SerializedName("version")
                       val version: String)
