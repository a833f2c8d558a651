/*
 * Declares one Kotlin object that holds only compile-time string constants, with no methods, state
 * or call order of its own. Code elsewhere refers to these names instead of typing the literals,
 * so every place that writes or reads a keyed record with one of these strings uses the same
 * spelling. Because each member is a const val, the compiler copies the literal into every use
 * site. Changing a string here changes what every caller emits once they are recompiled, while
 * renaming a constant leaves the emitted string as it was. Many constants share one string under
 * different names, so at runtime those keys cannot be told apart.
 */
package com.pelraren.userbehavior.constant

/**
 * As an object this has a single instance. Every member is const val, so a reference such as
 * UserBehaviorConstant.FROM compiles to the literal itself and does not need the instance at
 * runtime.
 */
object UserBehaviorConstant {
    /**
     * FROM and TO are bare words. The prefixed FROM_* and TO_* keys below are separate strings, so
     * one record can carry FROM alongside FROM_SCENE without either replacing the other.
     */
    const val FROM = "from"
    const val TO = "to"
    const val FROM_SCENE = "from_scene"
    const val FROM_SCREENSAVER_ID = "from_screensaver_id"
    /**
     * The strings of this constant and the two after it say video where the constant names say
     * SCREENSAVER. A record therefore holds from_video_name, and a search through logged data has
     * to use the string value rather than the constant name.
     */
    const val FROM_SCREENSAVER_NAME = "from_video_name"
    const val FROM_SCREENSAVER_LENGTH = "from_video_length"
    const val FROM_SCREENSAVER_DURATION = "from_video_duration"
    const val TO_SCENE = "to_scene"
    const val TO_SCREENSAVER_ID = "to_screensaver_id"
    /**
     * This has the same naming split as the FROM_ group: the emitted key is to_video_name. The
     * unprefixed SCREENSAVER_NAME further down is just video_name.
     */
    const val TO_SCREENSAVER_NAME = "to_video_name"
    const val SCREENSAVER_ID = "screensaver_id"
    const val TITLE = "title"
    /**
     * This shares its string with SOURCE_TYPE further down. If both are written into one map, only
     * the later value survives, because the map sees a single key, source_type.
     */
    const val PLAYER_4K_SOURCE_TYPE = "source_type"
    const val PLAYER_4K_EVENT_TYPE = "event_type"
    /**
     * This is the same string as POSITION near the end of the object, so the two names are
     * interchangeable as keys.
     */
    const val PLAYER_4K_POSITION = "position"
    const val PLAYER_4K_BUFFER_TIME = "buffer_time"
    const val DOWNLOAD_SESSION_ID = "download_session_id"
    const val START_TIME = "start_time"
    const val START_TIME_TYPE = "start_time_type"
    const val END_TIME = "end_time"
    /**
     * Three names resolve to "duration": this one, CHILD_DURATION and ALBUM_DURATION. A record
     * that needs two different durations cannot keep them apart with these constants.
     */
    const val DURATION = "duration"
    const val SESSION_ID = "session_id"

    // network
    const val SSID = "ssid"
    const val BSSID = "bssid"
    const val RSSI = "rssi"
    const val WIFI_STANDARD = "wifi_standard"
    const val SCAN_LIST = "scan_list"

    const val NETWORK_CONNECT_METHOD = "network_connect_method"
    const val IP_ADDR = "ip_addr"
    const val ADDRESS = "address"
    const val SUBNET_MASK = "subnet_mask"
    const val DEFAULT_GATEWAY = "default_gateway"
    const val RESULT = "result"
    const val RESULT_TYPE = "result_type"
    const val HTTP_ERROR_CODE = "http_error_code"
    const val ERROR_MSG = "error_msg"
    const val ERROR_INFO = "error_info"
    const val PROTOCOL = "protocol"
    const val DNS1 = "dns1"
    const val PORT = "port"
    const val REFRESH_RATE = "refresh_rate"
    const val IS_HIDDEN_SSID = "is_hidden_ssid"
    const val ERROR_TYPE = "error_type"

    const val SWITCH_FROM = "switch_from"
    const val SWITCH_TO = "switch_to"
    const val STORAGE = "storage"

    // signal_source_setting
    const val SIGNAL_SOURCE_SETTING = "signal_source_setting"
    const val CHANNEL = "channel"
    /**
     * VALUE and CHILD_VALUE are both "value", and MODE on the next line matches APP_MANAGER_MODE.
     * Each pair is one key under two names.
     */
    const val VALUE = "value"
    const val MODE = "mode"
    const val MANUAL_MODE = "manual_mode"
    const val FILTER = "filter"
    const val EXT = "ext"


    const val RESOLUTION = "resolution"
    const val ASPECT_TATIO = "aspect_ratio"
    const val QUIT_METHOD = "quit_method"

    /**
     * CHANNEL_APP_APP_NAME is also "app_name". Writing both into one map keeps only the last
     * value.
     */
    const val APP_NAME = "app_name"
    const val CURRENT_APP = "current_app"
    const val TICKETS =  "tickets"
    const val PURCHASE_TYPE = "purchase_type"
    const val PRICE = "price"

    // graphics_setting
    const val GRAPHICS_SETTING = "graphics_setting"
    /**
     * Five names in this object evaluate to "action": this one, ALBUM_ACTION, MISCKEY_ACTION,
     * GMAX_ACTION and TUTORIAL_APP_PAGE_ACTION. For example, putting ALBUM_ACTION to "play" and
     * then GMAX_ACTION to "open" into one HashMap leaves a single entry, action to "open".
     */
    const val ACTION = "action"

    // eye_care_setting
    const val EYE_CARE_SETTING = "eye_care_setting"
    const val BRIGHTNESS_SETTING = "brightness_setting"
    const val LANGUAGE_SETTING = "language_setting"
    const val LANGUAGE = "language"
    const val HIDDEN_SETTING = "hidden_setting"
    /**
     * The string starts with a digit, which a Kotlin identifier cannot. That is why the constant
     * name and its value differ here.
     */
    const val THIRD_D_SETTING = "3d_setting"
    const val NAV_BAR_SETTING = "nav_bar_setting"
    const val CONFIG_MODE = "config_mode"
    const val TEMP = "temp"
    /**
     * Kotlin string equality is case-sensitive by default. So "Temp_newui" with its capital T is a
     * different key from TEMP's "temp", and a lookup with the wrong case finds nothing.
     */
    const val TEMP_NEWUI = "Temp_newui"
    const val MISC_SETTING = "misc_setting"
    const val APP_AUTO_UPDATE = "app_auto_update"
    const val APP_AUTO_UPDATE_ON = "app_auto_update_on"
    const val SCREENSAVER_SETTING = "screensaver_setting"
    const val APPEARANCE_SETTING = "appearance_setting"
    const val AUTO_ON_STARTUP = "auto_on_startup"
    const val ZOOM_RATIO_SETTING = "zoom_ratio_setting"
    const val SMART_DYNAMIC = "smart_dynamic"

    // child
    const val DOCKER = "docker"
    /**
     * The emitted keys in this block are born_year and born_month. Match records on these strings
     * rather than on the constant names.
     */
    const val CHILD_BRON_YEAR = "born_year"
    const val CHILD_BRON_MONTH = "born_month"
    const val CHILD_SESSION_ID = "child_session_id"
    const val CHILD_VERSION_CODE = "child_ver_code"
    const val CHILD_VOICE_SWITCH = "voice_switch"
    const val CHILD_SEX ="sex"
    /**
     * TIME shares "time" with LAUNCHER_TIME. CHILD_DURATION on the next line is the same
     * "duration" string as DURATION.
     */
    const val TIME = "time"
    const val CHILD_DURATION = "duration"
    const val CHILD_LOCK_TIME = "lock_time"
    const val CHILD_YEAR = "year"
    const val NUMBER = "number"
    const val EDUCATION = "education"

    const val RANK = "rank"
    const val LENGTH = "length"



    const val SOUND_OUT = "sound_out"
    const val USB_SPEAKER_ON = "usb_speaker_on"
    const val HARMAN_EQ_ON = "harman_eq_on"
    const val DIGITAL_KEYSTONE_COORDINATE = "digital_keystone_coordinate"
    const val OPTICAL_SCALE = "optical_scale"
    const val DIGITAL_SCALE = "digital_scale"
    const val DEPTH = "depth"

    // TUTORIAL_STAT
    const val TUTORIAL_STAT = "TutorialStat"

    // error
    const val ERROR_CODE = "error_code"
    /**
     * APP_MANAGER_FILE_TYPE holds the same "file_type" string.
     */
    const val FILE_TYPE = "file_type"


    // APP_REORDER
    const val APP_REORDER = "AppReorder"
    const val SUB_TAB_NAME = "sub_tab_name"
    const val CURR_COORDINATES = "curr_coordinates"
    /**
     * The constant is prefixed PRE_ but the value is prev_coordinates. PRE_ORDER and
     * PRE_BOND_STATE further down follow the same split, emitting prev_order and prev_bond_state.
     */
    const val PRE_COORDINATES = "prev_coordinates"
    const val LAST_FOCUS = "last_focus"
    const val APP_LIST = "app_list"

    /**
     * USER_NAME emits "uname" and USERNAME emits "username". These are two distinct keys despite
     * the near-identical names, so picking the wrong constant changes which field a reader sees.
     */
    const val USER_NAME = "uname"
    const val USERNAME = "username"
    const val FROM_SUGGEST_WORD = "from_suggest_word"
    const val LAN = "lan"
    const val HOTSPOT = "hotspot"

    const val INTERFACE_TYPE = "interface_type"
    const val INTERFACE_ID = "interface_id"
    const val INTERFACE_NAME = "interface_name"
    const val INTERACTION = "interaction_type"

    // ALBUM
    const val ALBUM = "album"
    const val SOUND_TRACK = "sound_track"
    /**
     * This is the shared "action" key. It is not a separate field scoped to albums.
     */
    const val ALBUM_ACTION = "action"
    const val ALBUM_SESSION_ID = "album_session_id"
    const val ANTHOLOGY_ID = "anthology_id"
    const val ALBUM_NAME = "album_name"
    /**
     * This is the shared "duration" key again. ALBUM_SESSION_ID above is the one key in this group
     * that is unique to it.
     */
    const val ALBUM_DURATION = "duration"
    const val ALBUM_PIC_ID = "pic_id"
    const val ALBUM_PIC_ORD_NUM = "pic_ord_num"
    const val ALBUM_SMALL_PICS = "show_small_pics_method"

    // AK_CALIBRATION
    const val AK_CALI_PROCESS = "ak_cali_process"
    const val AK_CALI_RESULT = "ak_cali_result"
    const val SUB_FILE_NAME = "sub_file_name"
    const val CALIBRATION_SESSION_ID = "calibration_session_id"
    const val CALI_DURATION = "cali_duration"

    // APP_MANAGER_LIST
    const val TYPE = "type"
    const val APP_MANAGER_NETWORK = "network"
    const val APP_MANAGER_MODE = "mode"
    const val APP_MANAGER_DEVICE = "device"
    const val APP_MANAGER_PRIORITY = "priority"
    const val APP_MANAGER_MESSAGE = "msg_id"
    const val APP_MANAGER_TYPE = "type"
    const val APP_MANAGER_FILE_TYPE = "file_type"

    // channel app
    const val CHANNEL_APP_APP_NAME = "app_name"
    const val CHANNEL_APP_CONDITION = "condition"
    const val CHANNEL_APP_INSTALL_FROM = "install_from"
    const val CHANNEL_APP_PKG_NAME = "pkg_name"
    const val CHANNEL_APP_REACTION = "reaction"
    const val CHANNEL_APP_REMINDER_TYPE = "reminder_type"
    /**
     * The value is reminder_session_id, not a channel-prefixed string. Anything reading it has to
     * look for that exact key.
     */
    const val CHANNEL_APP_SESSION_ID = "reminder_session_id"
    const val CHANNEL_APP_VER_CODE = "ver_code"
    const val CHANNEL_APP_VER_NAME = "ver_name"

    const val BLUETOOTH_LIST = "bluetooth_list"
    const val USB_LIST = "usb_list"
    const val HDMI_LIST = "hdmi_list"
    const val RESULT_LENGTH = "result_length"

    // CALIBRATION
    const val CURR_CALIBRATION_PAGE = "curr_calibration_page"
    const val PREV_CALIBRATION_PAGE = "prev_calibration_page"
    const val READ_FROM = "read_from"

    const val GIMI_MUSIC_ACCOUNT = "gimi_music_account"
    const val PELRAREN_ACCOUNT_SIGNED_IN = "pelraren_account_signed_in"
    const val QUERY_KEY = "query_key"

    // COMMODITY
    const val COMMODITY_ID = "commodity_id"
    const val COMMODITY_NAME = "commodity_name"
    const val TICKETS_LEFT = "tickets_left"
    const val PROMOTION_PRICE = "promotion_price"
    const val ORIGINAL_PRICE = "original_price"

    const val ID = "id"
    const val NAME = "name"


    const val DETAIL_PAGE_TYPE = "detail_page_type"
    const val AWARD = "award"

    const val TOPIC_ID  = "topic_id"
    const val TOPIC_NAME  = "topic_name"
    const val FROM_QUERY_KEY  = "from_query_key"

    // DEVICE_ACTIVATION
    const val DEVICE_ACTIVATED = "device_activated"

    // DEVICE_NAME_SETTING
    const val DEVICE_NAME_SETTING = "device_name_setting"
    const val CURR_SETTING_PAGE  = "curr_setting_page"
    const val CURR_SETTING  = "curr_setting"
    const val PREV_SETTING  = "prev_setting"
    const val READ_TYPE  = "read_type"
    const val SETTING_NAME = "setting_name"

    const val CURR_THEME  = "curr_theme"
    const val PREV_THEME  = "prev_theme"

    const val ELEMENT_TYPE  = "element_type"
    const val ELEMENT_CONTENT  = "element_content"
    const val KNOWLEDGE_INTENSITY   = "intensity"

    const val PARENT_ID  = "parent_id"
    const val PARENT_TYPE  = "parent_type"

    // FILECEVENT_NEWUI
    const val FILECEVENT_NEWUI  = "filecevent_newui"
    const val SOURCE  = "source"

    // FOCUS
    const val FOCUS_DURATION  = "focus_duration"

    // FOCUS_SETTING
    const val FOCUS_SETTING = "focus_setting"
    const val BRIGHTNESS_BEFORE  = "brightness_before"
    const val BRIGHTNESS_AFTER  = "brightness_after"
    const val FOCUS_WHEN_MOVED  = "focus_when_moved"
    const val AUTO_ADJUST_PROJECT_AREA   = "auto_adjust_project_area"
    const val TRIED_FOCUS   = "tried_focus"
    const val PROJECT_MODE_SETTING   = "project_mode_setting"
    const val MIC_MODE_SETTING   = "mic_mode_setting"

    /**
     * This is the fourth name for "action"; see ACTION.
     */
    const val MISCKEY_ACTION  = "action"
    const val KEYSTONE_CORRECT_OFFSET_SETTING   = "keystone_correct_offset_setting"
    const val KEYSTONE_CORRECT_SETTING   = "keystone_correct_setting"
    const val AUTO_ADJUST_TO_SCREEN   = "auto_adjust_to_screen"
    const val MISCKEY_KEYSTONE_RAW   = "keystone_raw_value"
    const val TRIED_KEYSTONE_CORRECTION   = "tried_keystone_correction"
    const val BOOT_MUSIC_SETTING   = "boot_music_setting"
    const val MIC_VOL_SETTING   = "mic_vol_setting"
    const val EQ_SETTING   = "eq_setting"
    const val APP_PUSH_DATE   = "app_push_date"

    //GMAX
    const val GMAX_ACTION   = "action"
    const val GMAX_TRIGGER   = "trigger"
    const val GMAX_AREA   = "area"
    const val GMAX_CATEGORY_NAME   = "category_name"
    const val GMAX_CATEGORY_SEQ_NUM   = "category_seq_num"
    const val GMAX_MENU_BUTTON   = "menu_button"
    const val FROM_APP   = "from_app"
    const val GMAX_RESOURCE_ID   = "resource_id"
    const val GMAX_RESOURCE_NAME   = "resource_name"
    const val GMAX_RESOURCE_SEQ_NUM   = "resource_seq_num"
    const val GMAX_RESOURCE_STATUS   = "resource_status"
    const val GMAX_IS_FREE   = "is_free"
    const val GMAX_JUMP_TO   = "jump_to"
    const val TO_APP   = "to_app"

    const val AUTO_WHEN_MOVED   = "auto_when_moved"
    const val AUTO_MODE   = "auto_mode"
    const val KEYPAD_TONE_SETTING   = "keypad_tone_setting"

    /**
     * This is the same "source_type" string as PLAYER_4K_SOURCE_TYPE.
     */
    const val SOURCE_TYPE   = "source_type"
    const val DEVICE_CONTROL_SETTING   = "device_control_setting"
    const val PLAYBACK_SPEED   = "playback_speed"

    // IOT_CONNECT_STAT
    const val MSG_TYPE = "msg_type"
    const val DEVICE_NAME = "device_name"
    const val STATE = "state"
    const val STATE_CODE = "state_code"
    /**
     * These two values repeat their own constant names in upper case, unlike the lower-case keys
     * around them. A case-sensitive comparison against them must use exactly this form.
     */
    const val IOT_CONNECT_SUCCESS = "IOT_CONNECT_SUCCESS"
    const val IOT_START_CONNECT = "IOT_START_CONNECT"

    // IOT_STATE
    const val IOT_SUBNET_MASK = "subnet_mask"
    const val IOT_IP_ADDR  = "ip_addr"
    const val PKG_NAME  = "pkg_name"
    const val PKG_VERSION_NAME  = "pkg_ver"
    const val PKG_VERSION_CODE  = "pkg_code"
    const val BUTTON_STATE  = "button_state"
    const val BUTTON_ID  = "button_id"

    // IOT_VCONTROL_PAIR_DEVICE_STAT
    const val DEVICE_VERSION  = "device_version"
    const val DEVICE_PRODUCT_ID  = "device_product_id"
    const val DEVICE_VERDOR_ID  = "device_verdor_id"
    const val DEVICE_MANUFACTURER_NAME  = "device_manufacturer_name"
    const val DEVICE_SERIAL_NUMBER  = "device_serial_number"
    const val DEVICE_TYPE  = "device_type"
    const val IOT_VControl_VER_CODE  = "vcontrol_ver_code"
    const val IOT_VControl_VER_NAME  = "vcontrol_ver_name"
    const val IOT_VCONTROL_START_TIME  = "vcontrol_start_time"
    const val REMOTE_VER  = "remote_ver"

    // IOT_VCONTROL_PAIR_STAT
    const val DEVICE_PRODUCT_NAME  = "device_product_name"
    const val REMOTE_NAME  = "remote_name"

    // KNOWLEDGE_DETAIL
    const val STATUS = "status"
    const val KNOWLEDGE_TO_ID = "tid"
    const val KNOWLEDGE_NET_TYPE = "net_type"
    const val KNOWLEDGE_PAY_STATE = "pay_state"
    const val CONTENT_ID = "content_id"

    // LAUNCHER
    const val LAUNCHER_TIME = "time"
    const val CLAUNCHER_MENU = "lmenu"
    const val CLAUNCHER_TITLE = "title"
    const val QUIT_SETTING_METHOD = "quit_setting_method"
    const val PREV_CONTENT = "prev_content"
    const val CURR_CONTENT = "curr_content"
    const val PRE_ORDER  = "prev_order"
    const val CURR_ORDER  = "curr_order"
    const val PRE_BOND_STATE  = "prev_bond_state"
    const val BOND_STATE  = "bond_state"

    // MOTOR_INFO
    const val MOTOR_STEPS_BEFORE  = "motor_steps_before"
    const val MOTOR_STEPS_AFTER  = "motor_steps_after"

    /**
     * "triger" and TRIGGER's "trigger" are different strings. Records written with one are not
     * found under the other.
     */
    const val TRIGER  = "triger"

    // MUSIC_OPERATION
    const val CURR_SOUND_EFFECT  = "curr_sound_effect"
    const val SINGER  = "singer"
    const val ARTIST  = "artist"
    const val PLAYLIST  = "playlist"
    const val PLAYLIST_MODE  = "playlist_mode"
    const val REPEAT_MODE  = "repeat_mode"
    const val CURR_PLAYING  = "curr_playing"
    const val MUSIC_VER_CODE  = "music_ver_code"
    const val MUSIC_VER_NAME  = "music_ver_name"

    // NAVIGATION_CLICK
    const val NAV_STATE_LIST  = "state"
    const val NAV_HOME  = "home"

    // PAGE
    const val PAGE = "page"
    const val PAGE_ID = "page_id"
    const val PAGE_NAME = "page_name"
    const val PAGE_TITLE = "page_title"
    const val SUB_PAGE = "sub_page"
    const val IS_LOGGED_IN = "is_logged_in"
    const val GOTO_RESULT_FROM = "goto_result_from"
    const val FROM_ACTIVITY = "from_activity"
    const val ALTER_TYPE = "alter_type"

    /**
     * The emitted string is network_id.
     */
    const val NETWOEK_ID = "network_id"
    const val RATIO = "ratio"
    const val STEP = "step"
    const val CONTROL = "control"
    const val SKIP_INTRO_TRAILER = "skip_intro_trailer"
    const val ZOOM_SETTING = "zoom_setting"
    /**
     * Here the key is video_name with no prefix. It is distinct from from_video_name and
     * to_video_name.
     */
    const val SCREENSAVER_NAME = "video_name"
    const val SCENES = "scenes"

    const val NETWORK_SITUATION= "network_situation"

    /**
     * IOT_SSID is the same "ssid" as SSID. The other IOT_ keys in this run are unique within the
     * object.
     */
    const val IOT_SSID  = "ssid"
    const val IOT_IS_ENABLED  = "is_enabled"
    const val IOT_RAM_USAGE  = "ram_usage"
    const val IOT_AVAILABLE_RAM  = "available_ram"
    const val IOT_CONNECTED_DEVICES  = "connected_devices"
    const val IOT_SIGNAL_STRENGTH  = "signal_strength"
    const val IOT_GATEWAY  = "gateway"
    const val IOT_IS_CONNECTED_TO_INTERNET  = "is_connected_to_internet"
    const val IOT_CPU_USAGE  = "cpu_usage"
    const val IOT_PAIRED_DEVICES  = "paired_devices"
    const val IOT_TRACE_ID  = "trace_id"
    const val NETWORK_CONFIG_SKIPPED  = "network_config_skipped"

    const val IS_PLAYING  = "is_playing"

    const val DEVICE_CLASS  = "device_class"

    const val LAST_BACKUP_TIME  = "last_backup_time"
    const val LAST_RESTORE_TIME  = "last_restore_time"

    const val ACTUAL_RESULT  = "actual_result"

    const val CLICK_BUTTON = "click_button"
    const val ENTER_SETTING_METHOD = "enter_setting_method"

    const val FAILED_REASON  = "failed_reason"

    const val PRESS_TYPE  = "press_type"

    /**
     * The value is is_preset_filter. Readers of the data match that string, not the constant name.
     */
    const val IS_PARENT_FILTER  = "is_preset_filter"

    const val COME_FROM  = "come_from"

    const val HAS_LOGGED_IN  = "has_logged_in"
    const val HAS_CLOSED_SCREEN  = "has_closed_screen"
    const val RESULT_NO  = "result_no"
    const val SUGGEST_TYPE  = "suggest_type"

    /**
     * HISTORY_SOURCE shares "source" with SOURCE, so it cannot sit next to SOURCE in one record as
     * a separate field.
     */
    const val HISTORY_SOURCE  = "source"

    const val VIDEO_CODEC  = "video_codec"
    const val AUDIO_CODEC  = "audio_codec"
    const val STREAM  = "stream"

    const val CURR_GRADE  = "curr_grade"
    const val PREV_GRADE  = "prev_grade"

    const val PLAY_HISTORY  = "play_history"

    const val ACCOUNT  = "account"
    const val USER_UID  = "uid"
    /**
     * "vipInfo" is camel case, unlike the snake_case keys beside it. Exact-case matching applies.
     */
    const val USER_VIP_INFO  = "vipInfo"
    const val ACCOUNT_STATUS  = "account_status"


    const val TIME_LEFT  = "time_left"
    const val REMAINING_TIME  = "remaining_time"

    const val BUTTON = "button"
    const val VIEW_DURATION = "view_duration"

    const val BANNER_NAME  = "banner_name"

    const val ACCT_TYPE  = "acct_type"

    const val AUDIO_LIST  = "audio_list"
    const val RESULTS_LIST  = "results_list"

    const val IS_FULL_PACKAGE  = "is_full_package"
    const val INSTALLED_APPS_LIST  = "installed_apps_list"

    const val MSG_TITLE  = "msg_title"
    /**
     * CHILD_VALUE is the same "value" key as VALUE.
     */
    const val CHILD_VALUE  = "value"

    const val GROUP  = "group"
    /**
     * TRIGGER is shared with GMAX_TRIGGER and MEDIA_TRIGGER. It is distinct from TRIGER.
     */
    const val TRIGGER  = "trigger"

    const val FREQUENCY  = "frequency"
    const val JUMP_URL  = "jump_url"
    const val JUMP_TO_URI  = "jump_to_uri"
    const val URI  = "uri"

    const val LOG  = "log"
    /**
     * VD_LENGTH and VD_TIME equal VIDEO_LENGTH and VIDEO_TIME below, so either pair of names
     * yields the same two keys.
     */
    const val VD_LENGTH  = "vd_length"
    const val VD_TIME  = "vd_time"

    const val RESPONSE  = "response"

    const val VIDEO_ID  = "vd_id"

    const val VIDEO_NAME  = "vd_name"

    /**
     * This is the same vd_length as VD_LENGTH above, and VIDEO_TIME repeats vd_time.
     */
    const val VIDEO_LENGTH  = "vd_length"
    const val VIDEO_ICON_URL  = "vd_iconurl"
    const val VIDEO_CHILD_ID  = "vd_childid"
    const val VIDEO_TIME  = "vd_time"
    const val VIDEO_TYPE  = "vd_type"

    const val WIFI  = "wifi"

    const val NON_CHANGBA_BUTTON = "non_changba_button"

    // VIDEO_ACTION
    const val VIDEO_ACTION  = "video_action"

    /**
     * POSITION is the "position" string also named PLAYER_4K_POSITION.
     */
    const val POSITION  = "position"
    const val ABSOLUTE_POS_X  = "absolute_pos_x"
    const val ABSOLUTE_POS_Y  = "absolute_pos_y"

    // TOP_CATEGORY
    const val TOP_CATEGORY  = "top_category"

    const val STARTUP_SESSION_ID  = "startup_session_id"

    const val FILE_SOURCE  = "file_source"
    const val FILE_NAME  = "file_name"
    const val FILE_EXTENSION  = "file_extension"

    const val POSITION_RANKING  = "position_ranking"

    const val TRIGGER_TIME  = "trigger_time"
    const val TRIGGER_TYPE  = "trigger_type"

    const val SETTING_SESSION_ID  = "setting_session_id"
    const val ALIAS  = "alias"

    // TUTORIAL_APP_PAGE
    const val TUTORIAL_SESSION_ID  = "tutorial_session_id"
    /**
     * This is the fifth name for "action". TUTORIAL_SESSION_ID above is unique to this group.
     */
    const val TUTORIAL_APP_PAGE_ACTION  = "action"
    const val TUTORIAL_APP_PAGE_QRCODE  = "qr_code_url"

    const val SOURCE_NAME  = "source_name"
    const val SOURCE_ID  = "source_id"

    const val SUBJECT_ID  = "subject_id"

    const val SOURCE_CHILD_POSITION  = "child_position"

    const val CURR_PIC  = "curr_pic"

    const val TIMER  = "timer"

    const val BUTTON_NAME  = "button_name"

    const val SUGGEST_WORDS_LIST = "suggest_words_list"

    const val VIEWED_WORDS = "viewed_words"

    const val ACCESSORY_MANUFACTURER  = "accessory_manufacturer"
    const val ACCESSORY_MODEL  = "accessory_model"
    const val ACCESSORY_DESCRIPTION  = "accessory_description"
    const val ACCESSORY_VERSION  = "accessory_version"
    const val ACCESSORY_SERIAL  = "accessory_serial"

    const val CURR_TOPIC_ID  = "curr_topic_id"
    const val CURR_TOPIC_NAME  = "curr_topic_name"
    const val PREV_SETTING_PAGE  = "prev_setting_page"

    const val ACTION_TYPE  = "action_type"
    const val SWITCH_MODE  = "switch_mode"
    const val FUNCTION  = "function"

    const val SOUND_OUT_SETTING  = "sound_out_setting"

    const val DELETE_TYPE  = "delete_type"
    /**
     * DELETE_TYPE and DEL_TYPE are separate strings, delete_type and del_type. INSTALL_RESULT and
     * SKIPPED_APP_DOWNLOAD are unique.
     */
    const val DEL_TYPE  = "del_type"
    const val INSTALL_RESULT  = "install_result"
    const val SKIPPED_APP_DOWNLOAD  = "skipped_app_download"

    // AutoUpdate
    const val TARGET_VERSION  = "target_ver"
    const val SYSTEM_TARGET_VERSION  = "target_ver"
    const val SYSTEM_DOWNLOAD_FINISH  = "download_finish"
    const val SYSTEM_FULL_UPDATE  = "full_update"
    const val AUTO_UPDATE_SETTING  = "auto_update_setting"

    const val RESULT_APP_LIST  = "result_app_list"
    const val UPDATE_REMIND_METHOD  = "update_remind_method"

    // tutorial
    const val TUTORIAL_SESSION_LENGTH  = "tutorial_session_length"

    /**
     * VER_CODE and VER_NAME match CHANNEL_APP_VER_CODE and CHANNEL_APP_VER_NAME.
     */
    const val VER_CODE  = "ver_code"
    const val VER_NAME  = "ver_name"

    // art mode
    const val ARTMODE_CID  = "cid"
    const val ARTMODE_DESC  = "describe"
    const val ARTMODE_RID  = "rid"
    /**
     * ARTMODE_TYPE is another name for "type". The other art mode keys here are not repeated
     * elsewhere.
     */
    const val ARTMODE_TYPE  = "type"
    const val ARTMODE_URL  = "url"

    // atmosphere
    const val ATMOS_ID  = "atmos_id"
    const val ATMOS_NAME  = "atmos_name"
    const val CURRENT_ATMOS  = "current_atmos"

    // resource
    const val RESOURCE_AGG_ID  = "resource_agg_id"
    const val RESOURCE_AGG_ID_TYPE  = "resource_agg_id_type"
    const val RESOURCE_CATEGORY  = "resource_category"
    /**
     * RESOURCE_ID and RESOURCE_NAME are the same strings as GMAX_RESOURCE_ID and
     * GMAX_RESOURCE_NAME.
     */
    const val RESOURCE_ID  = "resource_id"
    const val RESOURCE_NAME  = "resource_name"

    // item
    const val ITEM_ID  = "item_id"
    const val ITEM_LIST  = "item_list"
    const val ITEM_TYPE  = "item_type"

    /**
     * MEDIA_TRIGGER is the third name for "trigger". The other MEDIA_ keys are unique within the
     * object.
     */
    const val MEDIA_TRIGGER  = "trigger"
    const val MEDIA_IS_BLURAY_IN_ISO  = "is_bluray_in_iso"
    const val MEDIA_SPECIAL_FORMATS  = "special_formats"
    const val MEDIA_SWITCH_TYPE  = "switch_type"
}
