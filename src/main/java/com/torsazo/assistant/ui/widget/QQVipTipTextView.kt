/*
 * Shows a QQ music tip for the currently selected device, or hides itself, based on the account's
 * QQ music state fetched from the server. Construction starts `loadVipInfo`, which rebuilds
 * `v1DeviceInfos` from the response and then calls `updateState`. `setMCurrentItem` also calls
 * `updateState`, which uses `findCurrentInfo` to match the current device by id. Clicks go to QQ
 * authorization, the music info screen, or `requestDeviceVip`, whose success reloads the info. The
 * host context must be a `MainActivity`, because the response handler casts it.
 */
package com.torsazo.assistant.ui.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View

import com.torsazo.assistant.ui.main.MainActivity
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo
import com.torsazo.assistant.ui.music.QQMusicDeviceListActivity
import com.torsazo.assistant.ui.music.QQMusicInfoActivity
import com.torsazo.baiding.R
import com.torsazo.be.ticassistant.DeviceQqMusicProto.DeviceQqMusicResponse

import mms.AccountSession
import mms.QqAuthLauncher
import mms.ApiClient
import mms.DeviceEntry
import mms.Logger
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class QQVipTipTextView(context: Context, set: AttributeSet)
    : AppCompatTextView(context, set) {
    /**
     * A response whose errCode equals this value takes the no-auth branch, which empties the
     * device list.
     */
    private val noAuthErrCode = 119
    /**
     * If more devices than this are listed, clicking a device with no QQ bound opens the music
     * info screen instead of sending a request for that device.
     */
    private val MAX_INLINE_DEVICES = 3

    interface QqVipChangeListener {
        /**
         * -3: QQ状态未知，或已绑定QQ但没有VIP
         * -2: 设备没有绑定QQ
         * 1: 绑定并且是VIP
         */
        fun onVipChanged(vipFlag: Int)
    }

    private val TAG = "QQVipTipTextView"
    /**
     * Rebuilt from each successful response and passed whole as the "devices" extra to the device
     * list screen.
     */
    private var v1DeviceInfos = arrayListOf<DeviceInfo>()
    /**
     * Null until `setMCurrentItem` is called; while null, `findCurrentInfo` returns null and the
     * no-auth text is shown.
     */
    private var currentItem: DeviceEntry? = null
    private var vipChangeListener: QqVipChangeListener? = null

    /**
     * The request starts at construction, so a response arriving before `setMCurrentItem` finds no
     * current item and shows the no-auth text until the item is set.
     */
    init {
        loadVipInfo()
        setClickHandler()
    }

    fun setClickHandler() {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                handleClick()
            }
        })
    }

    fun setMCurrentItem(mDeviceInfoItem: DeviceEntry) {
        currentItem = mDeviceInfoItem
        updateState()
    }

    fun loadVipInfo() {
        // The request runs on the IO scheduler and is observed on the main thread, so the
        // callbacks can change the view's text and visibility.
        CompositeSubscription().add(ApiClient.service()
                .getQqMusicInfo(AccountSession.getAuthCode())
                .subscribeOn(ApiClient.schedulers().io())
                .observeOn(ApiClient.schedulers().mainThread())
                .subscribe(object : Action1<DeviceQqMusicResponse> {
                        override fun call(response: DeviceQqMusicResponse) {
                            onResponse(response)
                            // This cast throws ClassCastException if the view is hosted by any
                            // other context.
                            val activity = context as MainActivity
                            // open the device list once if the activity asked for it
                            if (activity.openQqDeviceListPending) {
                                // Runs after `onResponse`, so the screen gets the freshly built
                                // list; clearing the flag afterwards makes it open only once.
                                openDeviceList()
                                activity.openQqDeviceListPending = false
                            }
                        }
                         fun onResponse(response: DeviceQqMusicResponse) {
                             if (response.errCode == noAuthErrCode) {
                                 // The device list is cleared, so the updateState call below
                                 // keeps the no-auth text.
                                 v1DeviceInfos.clear()
                                 setText(R.string.no_auth_qq_music)
                                 visibility = View.VISIBLE
                             } else {
                                 // An exception while reading the nested fields is only logged;
                                 // the list may be partly filled and `updateState` still runs.
                                 try {
                                     // The VIP flag belongs to the account, so the same value
                                     // applies to every connected device in the loop.
                                     val isVip = response.qqInfo.qqVipInfo.vipFlag == 1
                                     v1DeviceInfos.clear()
                                     if (response.qqInfo.ticHomeInfosCount > 0) {
                                         for (info in response.qqInfo.ticHomeInfosList) {
                                             val v1DeviceInfo = DeviceInfo()
                                             v1DeviceInfo.deviceId = info.deviceId
                                             v1DeviceInfo.deviceName = info.name
                                             v1DeviceInfo.wwid = info.wwid

                                             v1DeviceInfo.connectedQq = info.connectedQq
                                             // For example, a device with QQ connected and vipFlag
                                             // 1 gets no `isQQNoVip` value here; `updateState`
                                             // later treats it as VIP and sets it to 1.
                                             if (info.connectedQq) {
                                                 if (!isVip) {
                                                     v1DeviceInfo.isQQNoVip = -3
                                                 }
                                             } else {
                                                 // not connect qq
                                                 v1DeviceInfo.isQQNoVip = -2
                                             }
                                             v1DeviceInfos.add(v1DeviceInfo)
                                         }
                                     }
                                 } catch (e: Exception) {
                                     Logger.e(TAG, "error parse response", e)
                                 }

                             }
                             updateState()

                         }
                    },
                            object : Action1<Throwable> {
                                override fun call(e: Throwable) {
                                    onError(e)
                                }
                                fun  onError(e: Throwable) {
                                    Logger.e(TAG, "error get vip info", e)
                                }
                            }))
    }

    private fun openDeviceList() {
        val intent = Intent(context, QQMusicDeviceListActivity::class.java)
        intent.putExtra("devices", v1DeviceInfos)
        intent.putExtra("params", false)
        context.startActivity(intent)
    }

    private fun handleClick() {
        val info = findCurrentInfo()
        if (info == null) {
            // No matching device (or no current item) starts QQ authorization with request code 1.
            QqAuthLauncher.launchAuth(context as Activity, 1)
        } else {
            if (info.isQQNoVip == -3) {
                openMusicInfo()
            } else if (info.isQQNoVip == -2) {
                // For example, with 4 devices the info screen opens; with 2, a request is sent for
                // the current device.
                if (v1DeviceInfos.size > MAX_INLINE_DEVICES) {
                    openMusicInfo()
                } else {
                    // Non-null here because `findCurrentInfo` returns a match only when
                    // `currentItem` is set.
                    val deviceId = currentItem!!.info.deviceId
                    requestDeviceVip(deviceId)
                }
            }
        }
    }

    /**
     * Maps -3 to the QQ tip, -2 to the device-not-bound tip, and any other value to VIP (view
     * hidden), then reports the value to the listener.
     */
    private fun updateState() {
        val info = findCurrentInfo()
        if (info == null) {
            setText(R.string.no_auth_qq_music)
            visibility = View.VISIBLE
            if (vipChangeListener != null) {
                vipChangeListener!!.onVipChanged(-3)
            }
        } else {
            visibility = View.VISIBLE
            if (info!!.isQQNoVip == -3) {
                setText(R.string.tichome_music_qq)
            } else if (info.isQQNoVip == -2) {
                setText(R.string.no_auth_device_music)
            } else {
                // Normalizes any value other than -3 or -2 to 1, so the listener receives 1 for
                // VIP.
                info.isQQNoVip = 1
                visibility = View.GONE
            }
            if (vipChangeListener != null) {
                vipChangeListener!!.onVipChanged(info!!.isQQNoVip)
            }
        }
    }

    /**
     * Linear search by deviceId that returns the first match, or null when nothing matches or
     * there is no current item.
     */
    fun findCurrentInfo(): DeviceInfo? {
        if (currentItem == null) {
            return null
        }
        var info: DeviceInfo? = null
        for (deviceinfo in v1DeviceInfos) {
            if (deviceinfo.deviceId == currentItem!!.info.deviceId) {
                info = deviceinfo
                break
            }
        }
        return info
    }

    /**
     * 打开QQ音乐界面
     */
    private fun openMusicInfo() {
        val intent = Intent(context, QQMusicInfoActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * On success the whole state is reloaded through `loadVipInfo`, which refreshes the text; on
     * failure the music info screen opens instead.
     */
    private fun requestDeviceVip(deviceID: String) {
        val authCode = AccountSession.getAuthCode()
        ApiClient.service().requestDeviceQqMusic(authCode, deviceID).subscribeOn(ApiClient.schedulers().io()).observeOn(ApiClient.schedulers().mainThread()).subscribe(object : Action1<DeviceQqMusicResponse> {
                    override fun call(response: DeviceQqMusicResponse) {
                        onResponse(response)
                    }

                    fun onResponse(response: DeviceQqMusicResponse) {
                        loadVipInfo()
                    }
                },
                object : Action1<Throwable> {
                    override fun call(e: Throwable) {
                        onError(e)
                    }

                    fun onError(e: Throwable) {
                        openMusicInfo()
                    }
                })
    }

    /**
     * The listener is notified only on later `updateState` calls, not with the state already
     * shown.
     */
    fun setQQVipChange(qqVipChange: QqVipChangeListener) {
        this.vipChangeListener = qqVipChange
    }
}
