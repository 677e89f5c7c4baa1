/*
 * Holds one invitation record as a mutable data class: its place, its times, its status flags, the
 * promoter's and the invited person's details, and two lists of linked users of the nested user
 * type. Every constructor property has a default, so an instance can be built with no arguments
 * and filled in later. Nothing here ties related fields together, such as the string and Long
 * forms of the start and end times.
 */
package com.android.pyaoyue.model.entity

/**
 * Equality, hashCode, toString and copy cover all of these properties, lists included. Because
 * each property is a var, changing one after the object is stored in a hash-based set or map
 * changes its hash. The Int? counts default to 0, but showStatus defaults to null, so readers must
 * handle both. The three Long times default to 0 and are never null. Yes/no fields such as
 * isDelete and isCancel are plain strings, and nothing here checks their values.
 */
data class Invitation(var addrTag: String? = null,
                      var address: String? = null,
                      var agreeAppointCount: Int? = 0,
                      var agreeAppoints: List<InnvitUser>? = null,
                      var appointEvaLevel: Int? = 0,
                      var appointEvaLevelStr: String? = null,
                      var appointEvaType: String? = null,
                      var appointHeadUrl: String? = null,
                      var appointDistance: String? = null,
                      var appointId: String? = null,
                      var appointName: String? = null,
                      var appointPhone: String? = null,
                      var appointSex: String? = null,
                      var appointStatus: String? = null,
                      var areaCode: String? = null,
                      var areaName: String? = null,
                      var cancelType: String? = null,
                      var cityCode: String? = null,
                      var cityName: String? = null,
                      var isEvaluate: String? = null,
                      var contentDesc: String? = null,
                      var currMutualCount: Int? = 0,
                      var endTime: String? = null,
                      var id: String? = null,
                      var invitAppoints: List<InnvitUser>? = null,
                      var invitType: String? = null,
                      var invitedCount: Int? = 0,
                      var isAppointEval: String? = null,
                      var isAppointOwn: String? = null,
                      var isDelete: String? = null,
                      var isCancel: String? = null,
                      var isEdit: String? = null,
                      var isPromoterEval: String? = null,
                      var latitude: String? = null,
                      var longitude: String? = null,
                      var minuteNum: Int? = 0,
                      var picUrlList: List<String>? = null,
                      var proName: String? = null,
                      var promDistance: String? = null,
                      var promCityCode: String? = null,
                      var promCityName: String? = null,
                      var promEvaLevel: Int? = 0,
                      var promEvaLevelStr: String? = null,
                      var promEvaType: String? = null,
                      var promHeadUrl: String? = null,
                      var promIndustry: String? = null,
                      var promNickname: String? = null,
                      var promPhone: String? = null,
                      var promSex: String? = null,
                      var promoterId: String? = null,
                      var roadName: String? = null,
                      var sceneId: String? = null,
                      var sceneName: String? = null,
                      var showDateStr: String? = null,
                      var showHourStr: String? = null,
                      var showTimeStr: String? = null,
                      var showStatus: Int? = null,
                      var startTime: String? = null,
                      var status: String? = null,
                      var dayLong: Long = 0,
                      var startTimeLong: Long = 0,
                      var endTimeLong: Long = 0,
                      var isNewAddress: String? = null
) {
 // Outside code names the nested type as Invitation.Companion.InnvitUser, and the companion holds
 // no other members.
 companion object {
  /**
   * One person linked to an invitation, used for both agreeAppoints and invitAppoints. Every field
   * is a nullable string that defaults to null, distance included, so it holds no number.
   */
  data class InnvitUser(var distance: String? = null,
                        var headUrl: String? = null,
                        var invitationId: String? = null,
                        var memberId: String? = null,
                        var nickname: String? = null,
                        var sex: String? = null)
 }


}
