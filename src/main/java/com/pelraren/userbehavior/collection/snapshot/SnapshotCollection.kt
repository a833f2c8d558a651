/*
 * Turns device settings, account data and network snapshots into analytics reports, with one
 * report per method call. Every method follows the same path: it hands a block to RxUtils.io, and
 * that block builds a fresh map of string keys to values. The block then passes the context, a
 * BootSnapshotCategoryEnum category, that map and the Launch strategy to DataAllocation.report.
 * Most methods put the whole entity under one snake_case key, while account, lan and wifi copy
 * single fields into separate keys. The class holds no state besides its Context, so the methods
 * can be called in any order and any number of times.
 */
package com.pelraren.userbehavior.collection.snapshot

import android.content.Context

import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.hardwareio.BlueToothDevice
import com.pelraren.userbehavior.entity.snapshot.Account
import com.pelraren.userbehavior.entity.snapshot.AppearanceSetting
import com.pelraren.userbehavior.entity.snapshot.AutoUpdateSetting
import com.pelraren.userbehavior.entity.snapshot.BootMusicSetting
import com.pelraren.userbehavior.entity.snapshot.BrightnessSetting
import com.pelraren.userbehavior.entity.snapshot.DeviceControlSetting
import com.pelraren.userbehavior.entity.snapshot.DeviceNameSetting
import com.pelraren.userbehavior.entity.snapshot.Education
import com.pelraren.userbehavior.entity.snapshot.EqSetting
import com.pelraren.userbehavior.entity.snapshot.EyeCareSetting
import com.pelraren.userbehavior.entity.snapshot.FocusSetting
import com.pelraren.userbehavior.entity.snapshot.GraphicsSetting
import com.pelraren.userbehavior.entity.snapshot.HiddenSetting
import com.pelraren.userbehavior.entity.snapshot.KeypadToneSetting
import com.pelraren.userbehavior.entity.snapshot.KeystoneCorrectOffsetSetting
import com.pelraren.userbehavior.entity.snapshot.KeystoneCorrectSetting
import com.pelraren.userbehavior.entity.snapshot.Lan
import com.pelraren.userbehavior.entity.snapshot.LanguageSetting
import com.pelraren.userbehavior.entity.snapshot.MicModeSetting
import com.pelraren.userbehavior.entity.snapshot.MicVolSetting
import com.pelraren.userbehavior.entity.snapshot.MiscSetting
import com.pelraren.userbehavior.entity.snapshot.NavBarSetting
import com.pelraren.userbehavior.entity.snapshot.ProjectModeSetting
import com.pelraren.userbehavior.entity.snapshot.ScreensaverSetting
import com.pelraren.userbehavior.entity.snapshot.SignalSourceSetting
import com.pelraren.userbehavior.entity.snapshot.SoundOutSetting
import com.pelraren.userbehavior.entity.snapshot.ThirdDSetting
import com.pelraren.userbehavior.entity.snapshot.Wifi
import com.pelraren.userbehavior.entity.snapshot.ZoomRatioSetting
import com.pelraren.userbehavior.entity.snapshot.ZoomSetting

/**
 * Implements ISnapshotCollection. The context given here is captured by every RxUtils.io block and
 * passed unchanged to each DataAllocation.report call.
 */
class SnapshotCollection(val context: Context) : ISnapshotCollection {
    /**
     * A null argument is not filtered out. The map is still built with "signal_source_setting"
     * mapped to null, and it is still reported. Of all the methods here, only account returns
     * early on null.
     */
    override fun signalSourceSetting(signalSourceSetting: SignalSourceSetting?) {
        // The report call runs inside the block given to RxUtils.io rather than directly in this
        // method. So building the map and reporting happen when that helper runs the block, which
        // need not be before this method returns.
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.SignalSourceSetting,
                mutableMapOf<String, SignalSourceSetting?>().apply {
                    // The map holds exactly one entry. mutableMapOf returns an insertion-ordered
                    // LinkedHashMap, and the nullable value type is what lets a null setting be
                    // stored as the value.
                    put("signal_source_setting", signalSourceSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Same shape as signalSourceSetting: the category is BrightnessSetting, and
     * "brightness_setting" carries the entity as given, null included.
     */
    override fun brightnessSetting(brightnessSetting: BrightnessSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.BrightnessSetting,
                mutableMapOf<String, BrightnessSetting?>().apply {
                    put("brightness_setting", brightnessSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * The category is ProjectModeSetting and the key is "project_mode_setting". The entity is
     * passed through without reading any of its fields.
     */
    override fun projectModeSetting(projectModeSetting: ProjectModeSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.ProjectModeSetting,
                mutableMapOf<String, ProjectModeSetting?>().apply {
                    put("project_mode_setting", projectModeSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Reported under its own KeystoneCorrectOffsetSetting category, separate from
     * keystoneCorrectSetting below. Calling both therefore produces two independent reports.
     */
    override fun keystoneCorrectOffsetSetting(keystoneCorrectOffsetSetting: KeystoneCorrectOffsetSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.KeystoneCorrectOffsetSetting,
                mutableMapOf<String, KeystoneCorrectOffsetSetting?>().apply {
                    // The key is split over several lines, but it is still the single string
                    // "keystone_correct_offset_setting". That string must stay distinct from
                    // "keystone_correct_setting".
                    put(
                        "keystone_correct_offset_setting",
                        keystoneCorrectOffsetSetting
                    )
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the KeystoneCorrectSetting category and the key "keystone_correct_setting". A null
     * value is reported just like the other pass-through settings.
     */
    override fun keystoneCorrectSetting(keystoneCorrectSetting: KeystoneCorrectSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.KeystoneCorrectSetting,
                mutableMapOf<String, KeystoneCorrectSetting?>().apply {
                    put("keystone_correct_setting", keystoneCorrectSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * zoomSetting and zoomRatioSetting report to separate categories under separate keys,
     * "zoom_setting" and "zoom_ratio_setting". Renaming either key changes what the receiver sees
     * for that category alone.
     */
    override fun zoomSetting(zoomSetting: ZoomSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.ZoomSetting,
                mutableMapOf<String, ZoomSetting?>().apply {
                    put("zoom_setting", zoomSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Passes the ZoomRatioSetting entity through as a whole, so every field it holds reaches the
     * report unchanged.
     */
    override fun zoomRatioSetting(zoomRatioSetting: ZoomRatioSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.ZoomRatioSetting,
                mutableMapOf<String, ZoomRatioSetting?>().apply {
                    put("zoom_ratio_setting", zoomRatioSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the FocusSetting category with the key "focus_setting". The value may be null.
     */
    override fun focusSetting(focusSetting: FocusSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.FocusSetting,
                mutableMapOf<String, FocusSetting?>().apply {
                    put("focus_setting", focusSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the GraphicsSetting category with the key "graphics_setting". The value may be null.
     */
    override fun graphicsSetting(graphicsSetting: GraphicsSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.GraphicsSetting,
                mutableMapOf<String, GraphicsSetting?>().apply {
                    put("graphics_setting", graphicsSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    override fun thirdDSetting(thirdDSetting: ThirdDSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.ThirdDSetting,
                mutableMapOf<String, ThirdDSetting?>().apply {
                    // This key starts with a digit, "3d_setting", and does not follow the method
                    // name thirdDSetting. Any consumer matching keys must use this exact string.
                    put("3d_setting", thirdDSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the EqSetting category with the key "eq_setting". The entity is passed through
     * unchanged.
     */
    override fun eqSetting(eqSetting: EqSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.EqSetting,
                mutableMapOf<String, EqSetting?>().apply {
                    put("eq_setting", eqSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the KeypadToneSetting category with the key "keypad_tone_setting". Null is reported
     * rather than skipped.
     */
    override fun keypadToneSetting(keypadToneSetting: KeypadToneSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.KeypadToneSetting,
                mutableMapOf<String, KeypadToneSetting?>().apply {
                    put("keypad_tone_setting", keypadToneSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the BootMusicSetting category with the key "boot_music_setting". Null is reported
     * rather than skipped.
     */
    override fun bootMusicSetting(bootMusicSetting: BootMusicSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.BootMusicSetting,
                mutableMapOf<String, BootMusicSetting?>().apply {
                    put("boot_music_setting", bootMusicSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the SoundOutSetting category with the key "sound_out_setting". The entity is passed
     * through unchanged.
     */
    override fun soundOutSetting(soundOutSetting: SoundOutSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.SoundOutSetting,
                mutableMapOf<String, SoundOutSetting?>().apply {
                    put("sound_out_setting", soundOutSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * The mic mode and the mic volume below are two separate reports, under the MicModeSetting and
     * MicVolSetting categories.
     */
    override fun micModeSetting(micModeSetting: MicModeSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.MicModeSetting,
                mutableMapOf<String, MicModeSetting?>().apply {
                    put("mic_mode_setting", micModeSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the key "mic_vol_setting". Each call builds its own map, so nothing from an earlier mic
     * report carries over.
     */
    override fun micVolSetting(micVolSetting: MicVolSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.MicVolSetting,
                mutableMapOf<String, MicVolSetting?>().apply {
                    put("mic_vol_setting", micVolSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * This is the entity-based auto-update snapshot. appAutoUpdate further down reports a plain
     * Boolean under a different category, AppAutoUpdate, with the key "app_auto_update".
     */
    override fun autoUpdateSetting(autoUpdateSetting: AutoUpdateSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.AutoUpdateSetting,
                mutableMapOf<String, AutoUpdateSetting?>().apply {
                    put("auto_update_setting", autoUpdateSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the DeviceNameSetting category with the key "device_name_setting". The entity is passed
     * through whole.
     */
    override fun deviceNameSetting(deviceNameSetting: DeviceNameSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.DeviceNameSetting,
                mutableMapOf<String, DeviceNameSetting?>().apply {
                    put("device_name_setting", deviceNameSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the AppearanceSetting category with the key "appearance_setting". Null is reported
     * rather than skipped.
     */
    override fun appearanceSetting(appearanceSetting: AppearanceSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.AppearanceSetting,
                mutableMapOf<String, AppearanceSetting?>().apply {
                    put("appearance_setting", appearanceSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the ScreensaverSetting category with the key "screensaver_setting". The entity is
     * passed through unchanged.
     */
    override fun screensaverSetting(screensaverSetting: ScreensaverSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.ScreensaverSetting,
                mutableMapOf<String, ScreensaverSetting?>().apply {
                    put("screensaver_setting", screensaverSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the DeviceControlSetting category with the key "device_control_setting". Null is
     * reported rather than skipped.
     */
    override fun deviceControlSetting(deviceControlSetting: DeviceControlSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.DeviceControlSetting,
                mutableMapOf<String, DeviceControlSetting?>().apply {
                    put("device_control_setting", deviceControlSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the LanguageSetting category with the key "language_setting". The entity is passed
     * through unchanged.
     */
    override fun languageSetting(languageSetting: LanguageSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.LanguageSetting,
                mutableMapOf<String, LanguageSetting?>().apply {
                    put("language_setting", languageSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * The method name, the key and the category do not match here. The key is "misc_setting" but
     * the category passed is MoreSetting, so finding these reports by category needs MoreSetting.
     */
    override fun miscSetting(miscSetting: MiscSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.MoreSetting,
                mutableMapOf<String, MiscSetting?>().apply {
                    put("misc_setting", miscSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the HiddenSetting category with the key "hidden_setting". Null is reported rather than
     * skipped.
     */
    override fun hiddenSetting(hiddenSetting: HiddenSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.HiddenSetting,
                mutableMapOf<String, HiddenSetting?>().apply {
                    put("hidden_setting", hiddenSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the NavBarSetting category with the key "nav_bar_setting". The entity is passed through
     * unchanged.
     */
    override fun navBarSetting(navBarSetting: NavBarSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.NavBarSetting,
                mutableMapOf<String, NavBarSetting?>().apply {
                    put("nav_bar_setting", navBarSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the EyeCareSetting category with the key "eye_care_setting". Null is reported rather
     * than skipped.
     */
    override fun eyeCareSetting(eyeCareSetting: EyeCareSetting?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.EyeCareSetting,
                mutableMapOf<String, EyeCareSetting?>().apply {
                    put("eye_care_setting", eyeCareSetting)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    override fun account(account: Account?) {
        // Returns before anything is handed to RxUtils.io, so a null account never produces an
        // Account report. After this line the smart cast lets the block read the fields without
        // safe calls.
        account ?: return
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.Account,
                mutableMapOf<String, Any?>().apply {
                    // Fields are copied one by one into a Map<String, Any?> instead of passing the
                    // entity. The report therefore carries exactly these four keys in this order,
                    // and a field added to Account is not reported unless it is added here too.
                    put("is_signed_in", account.is_signed_in)
                    put("pid", account.pid)
                    put("username", account.username)
                    put("session_id", account.session_id)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Marked deprecated, but the method is still complete. Callers get a compiler warning, yet
     * each call still reports the Boolean, including null, under AppAutoUpdate.
     */
    @Deprecated("3-21 重复埋点")
    override fun appAutoUpdate(appAutoUpdate: Boolean?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.AppAutoUpdate,
                mutableMapOf<String, Boolean?>().apply {
                    put("app_auto_update", appAutoUpdate)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the Education category with the single key "education". The entity is passed through
     * whole.
     */
    override fun education(education: Education?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.Education,
                mutableMapOf<String, Education?>().apply {
                    put("education", education)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    override fun lan(lan: Lan?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.Lan,
                mutableMapOf<String, Any?>().apply {
                    // Unlike account, a null lan is still reported. The safe calls make every key
                    // map to null, so lan(null) yields session_id, ip_addr, config_mode, status,
                    // subnet_mask, default_gateway and dns1, all null. dns1 is the only DNS field
                    // copied.
                    put("session_id", lan?.session_id)
                    put("ip_addr", lan?.ip_addr)
                    put("config_mode", lan?.config_mode)
                    put("status", lan?.status)
                    put("subnet_mask", lan?.subnet_mask)
                    put("default_gateway", lan?.default_gateway)
                    put("dns1", lan?.dns1)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    override fun wifi(wifi: Wifi?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.Wifi,
                mutableMapOf<String, Any?>().apply {
                    // Uses the same seven keys, in the same order, as lan. The two reports differ
                    // only by their Wifi or Lan category, so keep both key lists in step if either
                    // changes.
                    put("session_id", wifi?.session_id)
                    put("ip_addr", wifi?.ip_addr)
                    put("config_mode", wifi?.config_mode)
                    put("status", wifi?.status)
                    put("subnet_mask", wifi?.subnet_mask)
                    put("default_gateway", wifi?.default_gateway)
                    put("dns1", wifi?.dns1)
                },
                IStrategy.Strategy.Launch
            )
        }
    }

    /**
     * Uses the BluetoothList category with the key "bluetooth_list". The list is the value of that
     * one entry rather than being spread into several keys.
     */
    override fun bluetoothList(bluetoothList: List<BlueToothDevice>?) {
        RxUtils.io {
            DataAllocation.report(
                context,
                ICategory.BootSnapshotCategoryEnum.BluetoothList,
                mutableMapOf<String, List<BlueToothDevice>?>().apply {
                    // An empty list is reported as an empty list and null as null; neither case is
                    // skipped.
                    put("bluetooth_list", bluetoothList)
                },
                IStrategy.Strategy.Launch
            )
        }
    }
}
