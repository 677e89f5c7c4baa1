/*
 * Second step of an invitation form: it merges a saved draft with passed-in form values, lets the
 * user choose a scene and an address, and then submits or saves the result. Scenes and addresses
 * come from the horizontal list or from four child screens. Their results arrive as JSON strings
 * in onActivityResult and go through applyScene or applyAddress. These update the shared scene and
 * selectedAddress fields and the views, then call refreshNextButton. buildInvitation merges
 * mInvitation, scene and selectedAddress into one Invitation, which is used both on submit and for
 * the draft saved in onDestroy.
 */
package com.android.pyaoyue.invitation

import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.pyaoyue.R
import com.android.pyaoyue.api.InvitationRepository
import com.android.pyaoyue.api.SceneRepository
import com.android.pyaoyue.app.BaseActivity2
import com.android.pyaoyue.data.AutoLayoutHelper
import com.android.pyaoyue.data.ViewStyler
import com.android.pyaoyue.invitation.adapter.SceneAdapter2
import com.android.pyaoyue.model.entity.Address
import com.android.pyaoyue.model.entity.Invitation
import com.android.pyaoyue.model.entity.Scene

import app.util.DensityUtils
import app.util.PrefCache as DraftStore
import app.util.hide as gone
import app.util.loadImage
import app.util.loadImage as loadImageResource
import app.util.click as onClick
import app.util.parseObject as parseJson
import app.util.parseObject as toJsonObject
import app.util.show as visible

import kotlinx.android.synthetic.main.activity_invitaion_add_stpe2.*

class InvitationAddStpe2Activity : BaseActivity2(R.layout.activity_invitaion_add_stpe2) {
    //1.邀约信息：草稿缓存与传入的表单值合并
    private val mInvitation by lazy {
        // The passed-in form value is parsed as a JSON object, or stays null when none was given.
        val invitationValueSource = getFormValue(String::class.java)?.let { toJsonObject(it) }
        val invitationKey = InvitationAddStpe2Activity::class.java.name
        // The draft is read under the class name, the same key onDestroy saves to.
        val invitationValueCache = DraftStore.read(invitationKey)?.let { toJsonObject(it) } ?: JSONObject()
        // putAll lets passed-in keys overwrite draft keys of the same name; for example, a draft
        // sceneName A and a passed sceneName B yield B.
        invitationValueSource?.let { invitationValueCache.putAll(it.toMap()) }
        invitationValueCache.toJavaObject(Invitation::class.java)
    }

    //3.已选择地址
    private var selectedAddress: Address? = null

    //2.场景信息
    private var scene: Scene? = null

    // Starts empty and is filled only in the scene list callback.
    private val sceneAdapter = SceneAdapter2(arrayListOf())

    override fun onDrawFinish() {
        super.onDrawFinish()

        //抬头
        AutoLayoutHelper.autoLayout(mAuto0View, mAuto1View, mAuto2View,
            mAuto3View, mAuto4View, mAuto5View)
    }

    // All code that reads mInvitation runs inside the scene list callback, so the adapter already
    // has data when applyScene looks up the invitation's scene index.
    override fun onInitViewsAndData() {
        //场景-数据获取
        SceneRepository.getSceneList(1, getContext()) {
            //场景-适配器
            sceneAdapter.setNewData(it)
            //场景-样式
            mSceneListView.layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)

            mSceneListView.adapter = sceneAdapter
            //场景-点击场景
            sceneAdapter.setOnItemClickListener { _, _, i -> applyScene(JSON.toJSONString(sceneAdapter.getItem(i)!!)) }

            //1.邀约信息
            if (!mInvitation.picUrlList.isNullOrEmpty()) {
                // A non-empty picUrlList marks an invitation that already has a scene. The scene is
                // rebuilt from the invitation's own fields and applied like a picked one.
                val scene = Scene().apply {
                    id = mInvitation.sceneId
                    sceneName = mInvitation.sceneName
                    picUrls = mInvitation.picUrlList
                }
                applyScene(JSON.toJSONString(scene))
            }

            //3.已选择地址
            applyAddress(JSON.toJSONString(mInvitation))
            // A non-empty id marks an existing invitation, so the button is relabelled to save.
            if (!mInvitation.id.isNullOrEmpty()) {
                mNextButtonView.text = "保存"
            }
        }

        //场景-自定义
        mAddSceneView.onClick {
            // The current scene, possibly null, is handed to the custom scene screen.
            goActivityForResult(InvitationAddStpe2SceneDiyActivity::class.java, scene)
        }

        //场景-全部场景
        mSceneAllView.onClick {
            goActivityForResult(InvitationAddStpe2SceneAllActivity::class.java)
        }

        //已保存地址
        mMyAddressView.onClick {
            goActivityForResult(InvitationAddStpe2AddressActivity::class.java)
        }

        //选择城市
        mSelectCityLayout.onClick {
            // The current address tag text is handed to the search screen.
            goActivityForResult(InvitationAddStpe2AddressSearchActivity::class.java, mAddressTagView.text)
        }
    }

    //5.邀约信息生成
    private fun buildInvitation(): Invitation {
        //定位信息
        selectedAddress?.address = mAddressInfoView.text.toString()

        //邀约信息
        val invitationValue = toJsonObject(JSON.toJSONString(mInvitation))!!

        // scene
        invitationValue.putAll(toJsonObject(JSON.toJSONString(scene))?.toMap() ?: JSONObject().toMap())

        //selectedAddress
        invitationValue.putAll(toJsonObject(JSON.toJSONString(selectedAddress))?.toMap() ?: JSONObject().toMap())

        //id
        invitationValue["id"] = mInvitation.id

        //invitationJsonObj
        return parseJson(invitationValue.toJSONString(), Invitation::class.java)!!
            .apply {
                // Before this, the scene JSON and then the address JSON were put over the
                // invitation's, so their keys win on clashes; that is why id is written back from
                // mInvitation. These assignments then override the parsed values, and picUrlList
                // falls back to an empty list when no scene is chosen.
                isNewAddress = selectedAddress?.id
                sceneId = scene?.id
                picUrlList = scene?.picUrls ?: arrayListOf()
            }
    }

    //已选择地址
    fun applyAddress(addressJsonString: String?) {
        // A null string leaves the current address and views untouched.
        if (addressJsonString == null) {
            return
        }
        try {
            //已选择地址
            selectedAddress = JSON.parseObject(addressJsonString, Address::class.java)
            // An address without longitude is still stored in selectedAddress, but the views are
            // not updated and refreshNextButton is not called.
            if (selectedAddress == null || selectedAddress!!.longitude == null) {
                return
            }
            //已选择地址-标签
            mAddressTagView.text = selectedAddress!!.addrTag ?: ""
            //已选择地址-搜索
            mAddressSearchView.text = null
            //已选择地址-标题
            mAddressInfoAddressView.text = (selectedAddress!!.areaName ?: "") + (selectedAddress!!.roadName ?: "")
            //已选择地址-内容
            mAddressInfoView.setText(selectedAddress!!.address ?: "")

            // The address input hint is hidden only when both the tag and the title text are
            // non-empty.
            if (mAddressTagView.text.toString().isNotEmpty() && mAddressInfoAddressView.text.toString().isNotEmpty()) {
                mAddressInputInfoView.gone()
            }

            //已选择地址-激活
            refreshNextButton()
        } catch (e: Exception) {
        }
    }

    //应用场景
    fun applyScene(sceneJsonString: String?) {
        if (sceneJsonString == null) {
            return
        }
        try {
            scene = parseJson(sceneJsonString, Scene::class.java)

            //定位
            val index = sceneAdapter.data.indexOfFirst { it.id == scene?.id }
            // index is -1 when the scene's id is not in the adapter's data.
            val actualIndex = sceneAdapter.selectPosition(index)
            // The custom branch runs only for a scene missing from the list and without an id. For
            // example, a custom scene with an empty id gives index -1, so its first picture and
            // name are shown and the edit view appears. A listed scene instead scrolls into view
            // and resets the custom card to the default image and label.
            if (actualIndex == -1 && scene?.id.isNullOrEmpty()) {
                //自定义场景
                mImagesView.loadImage(scene!!.picUrls?.firstOrNull(), DensityUtils.dp2px(getContext(), 16f))
                mTitleView.text = scene!!.sceneName
                mEditView.visible()
                refreshNextButton()
                return
            }

            //场景列表-滚动
            mSceneListView.scrollToPosition(actualIndex)
            //默认
            mImagesView.loadImageResource(R.mipmap.scene_default, DensityUtils.dp2px(getContext(), 16f))
            mTitleView.text = "自定义"
            mEditView.gone()

            refreshNextButton()
        } catch (e: Exception) {
        }
    }

    //激活下一步按钮
    fun refreshNextButton() {
        // Activation depends on latitude, whereas applyAddress checks longitude.
        if (selectedAddress?.latitude != null) {
            //激活
            ViewStyler.changeStyle(mNextButtonView, R.color.Aqua_Chalk, R.color.white, 3)
            mNextButtonView.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
            mMessageView.text = "您做得很好，马上可以发布了！"
            //提交事件
            mNextButtonView.onClick {
                val invitation = buildInvitation()
                // When the form came from step 1, the built invitation goes on to step 3;
                // otherwise the invitation and its details are updated in place.
                if (formActivityName == InvitationAddStpe1Activity::class.java.name) {
                    goActivityForResult(InvitationAddStpe3Activity::class.java, invitation)
                } else {
                    // The counter drops once in each of the two update callbacks, so the result is
                    // set only after both have returned, in either order.
                    var count = 2
                    InvitationRepository.updateInvitation(invitation, getContext()) {
                        count--
                        if (count == 0) {
                            setActivityResult("-")
                        }
                    }
                    InvitationRepository.updateInvitationDetail(invitation, getContext()) {
                        count--
                        if (count == 0) {
                            setActivityResult("-")
                        }
                    }
                }
            }
        }
    }

    //处理startActivityForResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each child screen's result is tried in turn; scene results go to applyScene and address
        // results to applyAddress, and both return early on null.
        super.onActivityResult(requestCode, resultCode, data)
        //自定义场景
        applyScene(
            getActivityResult(
                requestCode,
                resultCode,
                data,
                String::class.java,
                InvitationAddStpe2SceneDiyActivity::class.java
            )
        )
        //所有场景
        applyScene(
            getActivityResult(
                requestCode,
                resultCode,
                data,
                String::class.java,
                InvitationAddStpe2SceneAllActivity::class.java
            )
        )
        //所有地址
        applyAddress(
            getActivityResult(
                requestCode,
                resultCode,
                data,
                String::class.java,
                InvitationAddStpe2AddressActivity::class.java
            )
        )
        //搜索地址
        applyAddress(
            getActivityResult(
                requestCode,
                resultCode,
                data,
                String::class.java,
                InvitationAddStpe2AddressSearchActivity::class.java
            )
        )
    }

    //保存草稿
    override fun onDestroy() {
        super.onDestroy()
        // The draft is saved only for invitations without an id, so editing an existing invitation
        // never writes to the draft key.
        val invitation = buildInvitation()
        if (invitation.id.isNullOrEmpty()) {
            DraftStore.save(InvitationAddStpe2Activity::class.java.name, JSON.toJSONString(invitation))
        }
    }
}
