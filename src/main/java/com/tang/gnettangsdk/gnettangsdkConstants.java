/*
 * Exposes the SDK's named constants to Java as fields of one interface, each filled by calling its
 * own static getter on gnettangsdkJNI instead of holding a literal. The first access to any field
 * initializes the interface, which runs every getter once, in declaration order. After that the
 * values stay fixed while the interface is loaded. The fields mix String and int values, and no
 * initializer reads another field, so the order of the lines only sets the order of the getter
 * calls. Callers either qualify each name with the interface or implement the interface to use the
 * names bare.
 */
package com.tang.gnettangsdk;

/**
 * Every field here is implicitly public, static and final, so the repeated modifiers change
 * nothing. Because the interface declares no default methods, a class that implements it does not
 * trigger its initialization; only reading one of its fields does.
 */
public interface gnettangsdkConstants {
  /**
   * The initializer is a method call, so this is not a constant variable in the language's sense.
   * The compiler therefore never inlines it into other classes, and it cannot be used as a switch
   * case label, so callers must compare it in if chains. If this or any later getter throws during
   * initialization, the first access fails with ExceptionInInitializerError and every later access
   * fails with NoClassDefFoundError.
   */
  static final int S_OK = gnettangsdkJNI.S_OK_get();
  static final int S_FALSE = gnettangsdkJNI.S_FALSE_get();
  static final int S_SUCCEED = gnettangsdkJNI.S_SUCCEED_get();
  /**
   * Each String comes back from a getter call rather than from a literal, so the shown code does
   * not guarantee an interned object. Compare these keys with equals, not ==, or a match can
   * silently fail.
   */
  static final String PROP_NOTIFYEVENT = gnettangsdkJNI.PROP_NOTIFYEVENT_get();
  static final String PROP_ISSESSIONREADY = gnettangsdkJNI.PROP_ISSESSIONREADY_get();
  static final String PROP_CONFSTATUS = gnettangsdkJNI.PROP_CONFSTATUS_get();
  static final String PROP_CONF_LOCKED = gnettangsdkJNI.PROP_CONF_LOCKED_get();
  static final String PROP_IS_DATA_READY = gnettangsdkJNI.PROP_IS_DATA_READY_get();
  static final String PROP_CONF_THEME = gnettangsdkJNI.PROP_CONF_THEME_get();
  static final String PROP_UPDATE_USERDATA_OVER = gnettangsdkJNI.PROP_UPDATE_USERDATA_OVER_get();
  static final String PROP_UPDATE_DELTAUSERSTATUS = gnettangsdkJNI.PROP_UPDATE_DELTAUSERSTATUS_get();
  static final String PROP_NETWORKQUALITY = gnettangsdkJNI.PROP_NETWORKQUALITY_get();
  static final String PROP_NETTYPE = gnettangsdkJNI.PROP_NETTYPE_get();
  static final String PROP_CONFTYPE = gnettangsdkJNI.PROP_CONFTYPE_get();
  static final String PROP_CONF_CREATESESSIONREADY = gnettangsdkJNI.PROP_CONF_CREATESESSIONREADY_get();
  static final String PROP_CONF_DOC_STATUS = gnettangsdkJNI.PROP_CONF_DOC_STATUS_get();
  static final String PROP_CONF_WB_STATUS = gnettangsdkJNI.PROP_CONF_WB_STATUS_get();
  static final String PROP_CONF_USER_AV_STATUSINITREADY = gnettangsdkJNI.PROP_CONF_USER_AV_STATUSINITREADY_get();
  static final String PROP_NETWORK_CTS_CONNECTION_TYPE = gnettangsdkJNI.PROP_NETWORK_CTS_CONNECTION_TYPE_get();
  static final String PROP_NETWORK_DTS_CONNECTION_TYPE = gnettangsdkJNI.PROP_NETWORK_DTS_CONNECTION_TYPE_get();
  /**
   * These three values are whatever the getters return. Nothing here makes them distinct, ordered
   * or consecutive, so compare against the named fields and never against numbers written
   * elsewhere.
   */
  static final int CONFTYPE_PURE_PHONECONF = gnettangsdkJNI.CONFTYPE_PURE_PHONECONF_get();
  static final int CONFTYPE_PURE_DATACONF = gnettangsdkJNI.CONFTYPE_PURE_DATACONF_get();
  static final int CONFTYPE_DATAPHONECONF = gnettangsdkJNI.CONFTYPE_DATAPHONECONF_get();
  static final String PROP_USERTYPE = gnettangsdkJNI.PROP_USERTYPE_get();
  static final String PROP_CLIENTTYPE = gnettangsdkJNI.PROP_CLIENTTYPE_get();
  static final String PROP_USERID = gnettangsdkJNI.PROP_USERID_get();
  static final String PROP_USERNAME = gnettangsdkJNI.PROP_USERNAME_get();
  static final String PROP_EMAIL = gnettangsdkJNI.PROP_EMAIL_get();
  static final String PROP_MOBILE = gnettangsdkJNI.PROP_MOBILE_get();
  static final String PROP_USERROLES = gnettangsdkJNI.PROP_USERROLES_get();
  static final String PROP_USERROLE = gnettangsdkJNI.PROP_USERROLE_get();
  static final String PROP_USERAUDIOSTATUS = gnettangsdkJNI.PROP_USERAUDIOSTATUS_get();
  static final String PROP_ISSPEAKING = gnettangsdkJNI.PROP_ISSPEAKING_get();
  static final String PROP_PHONENUM = gnettangsdkJNI.PROP_PHONENUM_get();
  static final String PROP_STATUS = gnettangsdkJNI.PROP_STATUS_get();
  static final String PROP_VIDEOSHARESTATUS = gnettangsdkJNI.PROP_VIDEOSHARESTATUS_get();
  /**
   * The int groups from here through the audio statuses each take their value from a separate
   * getter. Code that tests, for example, TANGUSERTYPE_PHONEUSER must use the field, because its
   * number can change with the library that supplies it.
   */
  static final int TANGUSERTYPE_DATAUSER = gnettangsdkJNI.TANGUSERTYPE_DATAUSER_get();
  static final int TANGUSERTYPE_PHONEUSER = gnettangsdkJNI.TANGUSERTYPE_PHONEUSER_get();
  static final int TANGCLIENTTYPE_PC = gnettangsdkJNI.TANGCLIENTTYPE_PC_get();
  static final int TANGCLIENTTYPE_PUREPHONE = gnettangsdkJNI.TANGCLIENTTYPE_PUREPHONE_get();
  static final int TANGCLIENTTYPE_MOBILE = gnettangsdkJNI.TANGCLIENTTYPE_MOBILE_get();
  /**
   * The name is kept exactly as spelled, including TNAGUSERROLE_NONE_get on the helper. Renaming
   * either side breaks every caller that refers to it.
   */
  static final int TNAGUSERROLE_NONE = gnettangsdkJNI.TNAGUSERROLE_NONE_get();
  static final int TANGUSERROLE_GUEST = gnettangsdkJNI.TANGUSERROLE_GUEST_get();
  static final int TANGUSERROLE_PRESENTER = gnettangsdkJNI.TANGUSERROLE_PRESENTER_get();
  static final int TANGUSERROLE_HOST = gnettangsdkJNI.TANGUSERROLE_HOST_get();
  static final int TANGUSERROLE_PRESENTERHOST = gnettangsdkJNI.TANGUSERROLE_PRESENTERHOST_get();
  static final int TANGUSERAUDIOSTATUS_NONE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_NONE_get();
  static final int TANGUSERAUDIOSTATUS_VOIPUNMUTE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPUNMUTE_get();
  static final int TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPMUTEBYSELF_get();
  static final int TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST = gnettangsdkJNI.TANGUSERAUDIOSTATUS_VOIPMUTEBYHOST_get();
  static final int TANGUSERAUDIOSTATUS_PSTNUNMUTE = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNUNMUTE_get();
  static final int TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNMUTEBYSELF_get();
  static final int TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNMUTEBYHOST_get();
  static final int TANGUSERAUDIOSTATUS_PSTNCALLING = gnettangsdkJNI.TANGUSERAUDIOSTATUS_PSTNCALLING_get();
  /**
   * These two are int fields, unlike the String PROP_ fields around them. Passing them where a
   * String key is expected will not compile.
   */
  static final int PROP_CONFSESSION_UI_NOTREADY = gnettangsdkJNI.PROP_CONFSESSION_UI_NOTREADY_get();
  static final int PROP_CONFSESSION_UI_READY = gnettangsdkJNI.PROP_CONFSESSION_UI_READY_get();
  /**
   * The PROP_AUDIO_ keys come from their own getters, separate from the unprefixed PROP_ keys
   * above. Whether a key here equals one there, such as PROP_AUDIO_NETWORKQUALITY against
   * PROP_NETWORKQUALITY, is decided only by the returned values.
   */
  static final String PROP_AUDIO_NOTIFYEVENT = gnettangsdkJNI.PROP_AUDIO_NOTIFYEVENT_get();
  static final String PROP_AUDIO_CONFERMUTESTATUS = gnettangsdkJNI.PROP_AUDIO_CONFERMUTESTATUS_get();
  static final String PROP_AUDIO_NETWORKQUALITY = gnettangsdkJNI.PROP_AUDIO_NETWORKQUALITY_get();
  static final String PROP_AUDIO_WIZARDMICLEVEL = gnettangsdkJNI.PROP_AUDIO_WIZARDMICLEVEL_get();
  static final String PROP_AUDIO_WIZARDSPEAKERLEVEL = gnettangsdkJNI.PROP_AUDIO_WIZARDSPEAKERLEVEL_get();
  static final String PROP_AUDIO_MICVOLUME = gnettangsdkJNI.PROP_AUDIO_MICVOLUME_get();
  static final String PROP_AUDIO_SPEAKERVOLUME = gnettangsdkJNI.PROP_AUDIO_SPEAKERVOLUME_get();
  static final String PROP_AUDIO_AFTERMUTE_JOIN = gnettangsdkJNI.PROP_AUDIO_AFTERMUTE_JOIN_get();
  static final String PROP_AUDIO_LOUDSPEAKERSTATUS = gnettangsdkJNI.PROP_AUDIO_LOUDSPEAKERSTATUS_get();
  static final String PROP_AUDIO_ISSERVICEREADY = gnettangsdkJNI.PROP_AUDIO_ISSERVICEREADY_get();
  static final String PROP_CHAT_RECORD_STATUS = gnettangsdkJNI.PROP_CHAT_RECORD_STATUS_get();
  static final String PROP_CHAT_ERROR_OPERATION = gnettangsdkJNI.PROP_CHAT_ERROR_OPERATION_get();
  static final String PROP_CHAT_ERROR_INFO = gnettangsdkJNI.PROP_CHAT_ERROR_INFO_get();
  static final String PROP_CHAT_ERROR_ID = gnettangsdkJNI.PROP_CHAT_ERROR_ID_get();
  static final String PROP_CHAT_MESSAGES = gnettangsdkJNI.PROP_CHAT_MESSAGES_get();
  static final String PROP_CHAT_MESSAGE_TYPE = gnettangsdkJNI.PROP_CHAT_MESSAGE_TYPE_get();
  static final String PROP_CHAT_MESSAGE_LOCALTIME = gnettangsdkJNI.PROP_CHAT_MESSAGE_LOCALTIME_get();
  static final String PROP_CHAT_MESSAGE_TIMESTAMP = gnettangsdkJNI.PROP_CHAT_MESSAGE_TIMESTAMP_get();
  static final String PROP_CHAT_MESSAGE_SENDER_NAME = gnettangsdkJNI.PROP_CHAT_MESSAGE_SENDER_NAME_get();
  static final String PROP_CHAT_MESSAGE_SENDER_ID = gnettangsdkJNI.PROP_CHAT_MESSAGE_SENDER_ID_get();
  static final String PROP_CHAT_MESSAGE_RECEIVER_NAME = gnettangsdkJNI.PROP_CHAT_MESSAGE_RECEIVER_NAME_get();
  static final String PROP_CHAT_MESSAGE_RECEIVER_ID = gnettangsdkJNI.PROP_CHAT_MESSAGE_RECEIVER_ID_get();
  static final String PROP_CHAT_MESSAGE_CONTENT = gnettangsdkJNI.PROP_CHAT_MESSAGE_CONTENT_get();
  /**
   * The two chat message types are int codes. They are meant to be checked against the int read
   * under the PROP_CHAT_MESSAGE_TYPE key, which is a String.
   */
  static final int TANGCHAT_MSGTYPE_PUBLIC = gnettangsdkJNI.TANGCHAT_MSGTYPE_PUBLIC_get();
  static final int TANGCHAT_MSGTYPE_PRIVATE = gnettangsdkJNI.TANGCHAT_MSGTYPE_PRIVATE_get();
  /**
   * These config names are Strings. GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM keeps its doubled N
   * both in the field and in the getter, so it must be written exactly that way.
   */
  static final String GNETTANGCONFIG_SETRUNNINGMODE = gnettangsdkJNI.GNETTANGCONFIG_SETRUNNINGMODE_get();
  static final String GNETTANGCONFIG_SETAPPLOGPATH = gnettangsdkJNI.GNETTANGCONFIG_SETAPPLOGPATH_get();
  static final String GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME = gnettangsdkJNI.GNETTANGCONFIG_SETPHONECALLBACKDISPLAYNAME_get();
  static final String GNETTANGCONFIG_SETTHREADTYPE = gnettangsdkJNI.GNETTANGCONFIG_SETTHREADTYPE_get();
  static final String GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM = gnettangsdkJNI.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM_get();
  /**
   * Error codes are returned as plain ints. The Java side defines no arithmetic between a base
   * code and the specific failures listed after it, so each failure must be matched through its
   * own field.
   */
  static final int TANGSDKERROR_COMMONERROR_MAXINDEX = gnettangsdkJNI.TANGSDKERROR_COMMONERROR_MAXINDEX_get();
  static final int TANGSDKERROR_COMMON_CHANNELAUTH_FAILED = gnettangsdkJNI.TANGSDKERROR_COMMON_CHANNELAUTH_FAILED_get();
  /**
   * The conference failures from here to SWITCHUSERROLE have their own fields. The other areas
   * below expose only a base code each.
   */
  static final int TANGSDKERROR_CONF_BASEERROR = gnettangsdkJNI.TANGSDKERROR_CONF_BASEERROR_get();
  static final int TANGSDKERROR_CONF_KICKOUTUSER_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_KICKOUTUSER_FAILED_get();
  static final int TANGSDKERROR_CONF_LOCK_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_LOCK_FAILED_get();
  static final int TANGSDKERROR_CONF_UNLOCK_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_UNLOCK_FAILED_get();
  static final int TANGSDKERROR_CONF_ADDROLE_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_ADDROLE_FAILED_get();
  static final int TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED = gnettangsdkJNI.TANGSDKERROR_CONF_SWITCHUSERROLE_FAILED_get();
  static final int TANGSDKERROR_AUDIO_BASEERROR = gnettangsdkJNI.TANGSDKERROR_AUDIO_BASEERROR_get();
  static final int TANGSDKERROR_VIDEO_BASEERROR = gnettangsdkJNI.TANGSDKERROR_VIDEO_BASEERROR_get();
  static final int TANGSDKERROR_WB_BASEERROR = gnettangsdkJNI.TANGSDKERROR_WB_BASEERROR_get();
  static final int TANGSDKERROR_DOC_BASEERROR = gnettangsdkJNI.TANGSDKERROR_DOC_BASEERROR_get();
  static final int TANGSDKERROR_DESKTOP_BASEERROR = gnettangsdkJNI.TANGSDKERROR_DESKTOP_BASEERROR_get();
  static final int TANGSDKERROR_CHAT_BASEERROR = gnettangsdkJNI.TANGSDKERROR_CHAT_BASEERROR_get();
  /**
   * The double underscore is part of both the field name and the getter name, so it cannot be
   * dropped without breaking callers.
   */
  static final int TANGSDKERROR__BASEERROR = gnettangsdkJNI.TANGSDKERROR__BASEERROR_get();
  /**
   * The TMC_ account and meeting entries from here on are Strings. This file gives only the names
   * under which those values are addressed, not the values themselves.
   */
  static final String TMC_ACCOUNT_LOGINTYPE = gnettangsdkJNI.TMC_ACCOUNT_LOGINTYPE_get();
  static final String TMC_ACCOUNT_SITE = gnettangsdkJNI.TMC_ACCOUNT_SITE_get();
  static final String TMC_ACCOUNT_ACCOUNTID = gnettangsdkJNI.TMC_ACCOUNT_ACCOUNTID_get();
  static final String TMC_ACCOUNT_USERNAME = gnettangsdkJNI.TMC_ACCOUNT_USERNAME_get();
  static final String TMC_ACCOUNT_EMAIL = gnettangsdkJNI.TMC_ACCOUNT_EMAIL_get();
  static final String TMC_ACCOUNT_MOBILEPHONE = gnettangsdkJNI.TMC_ACCOUNT_MOBILEPHONE_get();
  static final String TMC_ACCOUNT_PASSWORD = gnettangsdkJNI.TMC_ACCOUNT_PASSWORD_get();
  static final String TMC_ACCOUNT_COUNTRYCODE = gnettangsdkJNI.TMC_ACCOUNT_COUNTRYCODE_get();
  static final String TMC_MEETING_PASSWORD = gnettangsdkJNI.TMC_MEETING_PASSWORD_get();
  /**
   * The TMC_DATATYPE_ names come in singular and plural pairs for user, phone user, document and
   * upload task, each pair read from two separate getters.
   */
  static final String TMC_DATATYPE_USERROLE = gnettangsdkJNI.TMC_DATATYPE_USERROLE_get();
  static final String TMC_DATATYPE_USERDATA = gnettangsdkJNI.TMC_DATATYPE_USERDATA_get();
  static final String TMC_DATATYPE_USERLIST = gnettangsdkJNI.TMC_DATATYPE_USERLIST_get();
  static final String TMC_DATATYPE_PHONEUSERDATA = gnettangsdkJNI.TMC_DATATYPE_PHONEUSERDATA_get();
  static final String TMC_DATATYPE_PHONEUSERLIST = gnettangsdkJNI.TMC_DATATYPE_PHONEUSERLIST_get();
  static final String TMC_DATATYPE_DOCENTITY = gnettangsdkJNI.TMC_DATATYPE_DOCENTITY_get();
  static final String TMC_DATATYPE_DOCENTITIES = gnettangsdkJNI.TMC_DATATYPE_DOCENTITIES_get();
  static final String TMC_DATATYPE_UPLOADTASKENTITY = gnettangsdkJNI.TMC_DATATYPE_UPLOADTASKENTITY_get();
  static final String TMC_DATATYPE_UPLOADTASKENTITIES = gnettangsdkJNI.TMC_DATATYPE_UPLOADTASKENTITIES_get();
  /**
   * From here to TMC_WHITEBOARD_INSTANCE_LIST the names cover document and recording state,
   * several with a NODE_NAME suffix. The desktop group that follows uses no suffix.
   */
  static final String TMC_DOC_NAME_NODE_NAME = gnettangsdkJNI.TMC_DOC_NAME_NODE_NAME_get();
  static final String TMC_SCALING_NODE_NAME = gnettangsdkJNI.TMC_SCALING_NODE_NAME_get();
  static final String TMC_SHARE_USER_ID_NODE_NAME = gnettangsdkJNI.TMC_SHARE_USER_ID_NODE_NAME_get();
  static final String TMC_CURRENT_PAGE_ID_NODE_NAME = gnettangsdkJNI.TMC_CURRENT_PAGE_ID_NODE_NAME_get();
  static final String TMC_HORIZON_POS = gnettangsdkJNI.TMC_HORIZON_POS_get();
  static final String TMC_VERTICAL_POS = gnettangsdkJNI.TMC_VERTICAL_POS_get();
  static final String TMC_PAGE_COUNT_NODE_NAME = gnettangsdkJNI.TMC_PAGE_COUNT_NODE_NAME_get();
  static final String TMC_READY_PAGE_COUNT_NODE_NAME = gnettangsdkJNI.TMC_READY_PAGE_COUNT_NODE_NAME_get();
  static final String TMC_SERVICE_STATUS_NODE_NAME = gnettangsdkJNI.TMC_SERVICE_STATUS_NODE_NAME_get();
  static final String TMC_RECORDER_STATUS_NODE_NAME = gnettangsdkJNI.TMC_RECORDER_STATUS_NODE_NAME_get();
  static final String TMC_WHITEBOARD_INSTANCE_LIST = gnettangsdkJNI.TMC_WHITEBOARD_INSTANCE_LIST_get();
  static final String TMC_DESKTOP_SERVICE_STATUS = gnettangsdkJNI.TMC_DESKTOP_SERVICE_STATUS_get();
  static final String TMC_DESKTOP_RECORD_STATUS = gnettangsdkJNI.TMC_DESKTOP_RECORD_STATUS_get();
  static final String TMC_DESKTOP_SHARE_USER_ID = gnettangsdkJNI.TMC_DESKTOP_SHARE_USER_ID_get();
  static final String TMC_DESKTOP_WIDTH = gnettangsdkJNI.TMC_DESKTOP_WIDTH_get();
  static final String TMC_DESKTOP_HEIGHT = gnettangsdkJNI.TMC_DESKTOP_HEIGHT_get();
  static final String TMC_DESKTOP_SHOW_VIEWER = gnettangsdkJNI.TMC_DESKTOP_SHOW_VIEWER_get();
  /**
   * Adding a constant takes a matching static getter on gnettangsdkJNI, and that getter must
   * succeed. Otherwise initialization fails and every field in this interface becomes unusable.
   */
  static final String PROP_PHONE_ISBAND = gnettangsdkJNI.PROP_PHONE_ISBAND_get();
  /**
   * PROP_ISSERVICEREADY and PROP_AUDIO_ISSERVICEREADY come from different getters. Code that must
   * tell the two services apart should not assume they return different Strings without checking
   * them.
   */
  static final String PROP_ISSERVICEREADY = gnettangsdkJNI.PROP_ISSERVICEREADY_get();
}
