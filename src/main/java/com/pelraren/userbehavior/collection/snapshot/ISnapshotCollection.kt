package com.pelraren.userbehavior.collection.snapshot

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
 * One entry point per snapshot group. Each call carries one whole object, or for bluetoothList a
 * whole list. Every parameter is nullable, so an implementation has to accept null for each group,
 * and for bluetoothList an empty list as well as null. appAutoUpdate takes a bare Boolean? while
 * autoUpdateSetting takes an AutoUpdateSetting object. They are separate methods, so a caller
 * reporting both values must call both.
 */
interface ISnapshotCollection {
    /**
     * @param bluetoothList [List<BlueToothDevice>] é€šè¿‡æ•°ç»„ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun bluetoothList(bluetoothList: List<BlueToothDevice>?)


    /**
     * @param account [Account] é€šè¿‡JSONæ ¼å¼å¯¹åº”æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun account(account: Account?)

    /**
     * @param lan [Lan] é€šè¿‡JSONæ ¼å¼å¯¹åº”æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun lan(lan: Lan?)

    /**
     * @param wifi [Wifi] é€šè¿‡JSONæ ¼å¼å¯¹åº”æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun wifi(wifi: Wifi?)

    /**
     * @param education [Education] é€šè¿‡JSONæ ¼å¼å¯¹åº”æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun education(education: Education?)

    /**
     * @param appAutoUpdate [Boolean] é€šè¿‡ç”¨æˆ·çš„è®¾ç½®æ˜¯å¦å®šæ—¶æ›´æ–°å—æ¥ä¸ŠæŠ¥
     */
    fun appAutoUpdate(appAutoUpdate: Boolean?)

    /**
     * @param signalSourceSetting [SignalSourceSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun signalSourceSetting(signalSourceSetting: SignalSourceSetting?)

    /**
     * @param deviceNameSetting [DeviceNameSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun deviceNameSetting(deviceNameSetting: DeviceNameSetting?)

    /**
     * @param appearanceSetting [AppearanceSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun appearanceSetting(appearanceSetting: AppearanceSetting?)

    /**
     * @param languageSetting [LanguageSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun languageSetting(languageSetting: LanguageSetting?)

    /**
     * @param micVolSetting [MicVolSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun micVolSetting(micVolSetting: MicVolSetting?)

    /**
     * @param micModeSetting [MicModeSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun micModeSetting(micModeSetting: MicModeSetting?)

    /**
     * @param navBarSetting [NavBarSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun navBarSetting(navBarSetting: NavBarSetting?)

    /**
     * @param autoUpdateSetting [AutoUpdateSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun autoUpdateSetting(autoUpdateSetting: AutoUpdateSetting?)

    /**
     * @param miscSetting [MiscSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun miscSetting(miscSetting: MiscSetting?)

    /**
     * @param brightnessSetting [BrightnessSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun brightnessSetting(brightnessSetting: BrightnessSetting?)

    /**
     * @param projectModeSetting [ProjectModeSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun projectModeSetting(projectModeSetting: ProjectModeSetting?)

    /**
     * @param hiddenSetting [HiddenSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun hiddenSetting(hiddenSetting: HiddenSetting?)

    /**
     * @param bootMusicSetting [BootMusicSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun bootMusicSetting(bootMusicSetting: BootMusicSetting?)

    /**
     * @param keypadToneSetting [KeypadToneSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun keypadToneSetting(keypadToneSetting: KeypadToneSetting?)

    /**
     * @param graphicsSetting [GraphicsSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun graphicsSetting(graphicsSetting: GraphicsSetting?)

    /**
     * @param zoomSetting [ZoomSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun zoomSetting(zoomSetting: ZoomSetting?)

    /**
     * @param zoomRatioSetting [ZoomRatioSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun zoomRatioSetting(zoomRatioSetting: ZoomRatioSetting?)

    /**
     * @param keystoneCorrectSetting [KeystoneCorrectSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun keystoneCorrectSetting(keystoneCorrectSetting: KeystoneCorrectSetting?)

    /**
     * @param keystoneCorrectOffsetSetting [KeystoneCorrectOffsetSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun keystoneCorrectOffsetSetting(keystoneCorrectOffsetSetting: KeystoneCorrectOffsetSetting?)

    /**
     * @param eyeCareSetting [EyeCareSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun eyeCareSetting(eyeCareSetting: EyeCareSetting?)

    /**
     * @param focusSetting [FocusSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun focusSetting(focusSetting: FocusSetting?)

    /**
     * @param eqSetting [EqSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun eqSetting(eqSetting: EqSetting?)

    /**
     * @param soundOutSetting [SoundOutSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun soundOutSetting(soundOutSetting: SoundOutSetting?)

    /**
     * @param thirdDSetting [ThirdDSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun thirdDSetting(thirdDSetting: ThirdDSetting?)

    /**
     * @param screensaverSetting [ScreensaverSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun screensaverSetting(screensaverSetting: ScreensaverSetting?)

    /**
     * @param deviceControlSetting [DeviceControlSetting] æŠŠæ‰€æœ‰å±æ€§ä¸€æ¬¡æ€§ä¸ŠæŠ¥
     */
    fun deviceControlSetting(deviceControlSetting: DeviceControlSetting?)

}
