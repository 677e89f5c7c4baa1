package com.android.pyaoyue.model.entity

import app.util.BaseDao
import app.util.PrefCache
import com.alibaba.fastjson.annotation.JSONField

data class User(var areaCode: String? = null,
                var birthday: String? = null,
                var cityCode: String? = null,
                var headUrl: String? = null,
                var id: String? = null,
                // named for fastjson (the stored user): it takes an "is" getter only for a Boolean
                @get:JSONField(name = "isCertifed") @set:JSONField(name = "isCertifed") var isCertifed: String? = null,
                var nickname: String? = null,
                var phoneNum: String? = null,
                var realname: String? = null,
                var resume: String? = null,
                var sex: String? = null,
                var token: String? = null,
                var userName: String? = null,
                var address: String? = null,
                var appointCount: Int? = null,
                var areaName: String? = null,
                var cityName: String? = null,
                var company: String? = null,
                var industry: String? = null,
                var invitCount: Int? = null,
                var position: String? = null,
                var proName: String? = null,
                var score: Int? = null,
                var scoreGrade: Int? = null,
                var scoreRate: Int? = null,
                var appointRate: Int? = null,
                var appointRateStr: String? = null) {

    /** The stored user also under the names the screens use: User.Current, User.get(), User.getUserByMobile(). */
    companion object {
        val Current get() = UserDao
        fun get() = UserDao.get()
        fun getUserByMobile(phoneNum: String) = UserDao.getUserByMobile(phoneNum)
    }

    object UserDao : BaseDao<User>(User::class.java.name) {

        fun getUserByMobile(phoneNum: String): User? {
            // This reads only the cache, not the DAO, and the key has to match the "USER_" prefix
            // written by saveUserInfo, or lookups miss.
            return PrefCache.loadObject("USER_$phoneNum", User::class.java)
        }

        // Stores the user through the DAO and also caches it under its phone number
        fun saveUserInfo(user: User) {
            save(user)
            // A null phoneNum makes this key "USER_null", so all users without a phone number
            // share one cache slot and overwrite each other.
            PrefCache.save("USER_${user.phoneNum}", user)
        }
    }
}
