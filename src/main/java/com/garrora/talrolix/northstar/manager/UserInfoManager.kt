/*
 * Keeps the signed-in user's LoginBean for the process, cached in memory and mirrored to one
 * SPUtils preferences file. Every read goes through checkLoginBean, which loads the file only
 * while the cache is null, so a saved login survives a restart. saveUserInfo replaces the cache
 * and writes each field, and logOut drops the cache and clears the file. A uid of -1, the stored
 * default, marks no logged-in user.
 */
package com.garrora.talrolix.northstar.manager

import com.blankj.utilcode.util.SPUtils
import com.garrora.talrolix.northstar.model.LoginBean

class UserInfoManager private constructor() {

    companion object {

        /**
         * One shared instance for the whole process, created with the class.
         */
        @JvmField
        val instance: UserInfoManager = UserInfoManager()

        /**
         * Returns the same eagerly created object as the field, which JvmField also exposes to
         * Java.
         */
        fun getInstance(): UserInfoManager = instance

        /**
         * Every read, write and clear uses this one file, so clearing it removes all saved user
         * keys.
         */
        private const val SP_FILE_NAME_USER_INFO = "sp_file_user_info"

    }


    /**
     * Null means the user is not yet loaded from storage or has just logged out, and the next read
     * reloads it.
     */
    private var loginBean:LoginBean? = null


    //判断用户是否登录
    fun isLogin(): Boolean {
        val user = checkLoginBean()
        // Loading from storage builds a bean even when nothing was saved, so the default uid -1 is
        // what marks a logged-out user.
        return if(user ==null || user.uid == -1){
            false
        }else{
            true
        }
    }

    fun clear():Boolean{
        return logOut()
    }

    //清除用户信息
    fun logOut():Boolean{
        return try {
            // Dropping the cache first makes the next read reload from the cleared file, which
            // gives uid -1 and so isLogin false.
            loginBean = null
            val spUtils = SPUtils.getInstance(SP_FILE_NAME_USER_INFO)
            spUtils.clear()
            true
        }catch (e:Exception){
            false
        }
    }



    //保存用户数据
    fun saveUserInfo(bean:LoginBean?){

        // The cache is set before the writes, so if a write throws, this process still sees the
        // new bean even though storage may not.
        this.loginBean = bean

        try {
            val spUtils = SPUtils.getInstance(SP_FILE_NAME_USER_INFO)
            spUtils.put("sp_key_user_access_token",bean?.accessToken)
            spUtils.put("sp_key_user_refresh_token",bean?.refreshToken)
            spUtils.put("sp_key_user_name",bean?.name)
            spUtils.put("sp_key_user_real_name",bean?.realName)
            spUtils.put("sp_key_user_email",bean?.email)
            spUtils.put("sp_key_user_mobile",bean?.mobile)
            // A null bean stores the logged-out uid -1, so no earlier uid stays behind.
            spUtils.put("sp_key_user_uid",bean?.uid ?: -1)
        } catch (e: Exception) {
        }

    }

    //获取用户信息
    fun getUserInfo():LoginBean?{
        // Loads from storage like the other getters, so a saved login is found after a restart.
        return checkLoginBean()
    }

    //获取AccessToken
    fun getUserAccessToken():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }
        return user.accessToken
    }

    //获取RefreshToken
    fun getUserRefreshToken():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }
        return user.refreshToken
    }

    //获取name
    fun getUserName():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }

        return user.name
    }

    //获取realName
    fun getUserRealName():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }
        return user.realName
    }

    //获取Email
    fun getUserEmail():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }

        return user.email
    }

    //获取Mobile
    fun getUserMobile():String?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }
        return user.mobile
    }

    //获取Uid
    fun getUserUid():Int?{
        val user = checkLoginBean()
        if (user == null) {
            return null
        }
        return user.uid
    }


    //loginBean赋值
    private fun checkLoginBean():LoginBean?{
        // Storage is read only while the cache is empty, so later changes to the file are not
        // picked up until logOut clears the cache.
        if (loginBean == null) {
            loginBean = getUserInfoForSP()
        }
        return loginBean
    }


    //根据SP保存的数据初始化LoginBean
    private fun getUserInfoForSP():LoginBean?{

        val spUtils = SPUtils.getInstance(SP_FILE_NAME_USER_INFO)

        val access_token = spUtils.getString("sp_key_user_access_token","")
        val refresh_token = spUtils.getString("sp_key_user_refresh_token","")
        val name = spUtils.getString("sp_key_user_name","")
        val realName = spUtils.getString("sp_key_user_real_name","")
        val email = spUtils.getString("sp_key_user_email","")
        val mobile= spUtils.getString("sp_key_user_mobile","")
        // Missing keys give empty strings and uid -1, so an empty file yields a logged-out bean.
        val uid = spUtils.getInt("sp_key_user_uid",-1)

        return LoginBean(
            access_token,
            refresh_token,
            name,
            realName,
            email,
            mobile,
            uid)
    }




}
