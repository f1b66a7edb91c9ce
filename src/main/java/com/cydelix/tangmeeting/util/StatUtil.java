/*
 * Holds the event names and result codes for usage statistics, plus the static entry points for
 * reporting them: service setup, activity resume and pause, login, command-line retrieval, joining
 * and entering a meeting, and PSTN calls. Every method body here is empty, so each call returns
 * without recording anything, whatever arguments it is given.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;

public class StatUtil {

  private static final String APP_KEY = "YOUR_APP_KEY";

  /**
   * Event identifiers, one per tracked action, matching the families of track methods below
   * (login, command line, join, enter, PSTN).
   */
  public static final String EVENT_GET_CMDLINE = "get_cmdline";
  public static final String EVENT_JOIN_MEETING = "join_meeting";
  public static final String EVENT_ENTER_MEETING = "enter_meeting";
  public static final String EVENT_LOGIN_RESULT = "login";
  public static final String EVENT_PSTN_CALL = "pstn";

  /**
   * Result codes kept as five-digit strings: 00000 is success, 16000 is a command-line error, and
   * the 150xx range covers join-conference outcomes, from the generic 15000 failure through
   * specific causes up to 15009, with 15007 for a cancel.
   */
  public static final String RS_SUCCESS = "00000";
  public static final String RS_CMDLINE_ERROR = "16000";
  public static final String RS_JOINCONF_FAIL = "15000";
  public static final String RS_JOINCONF_FAIL_NETWORKCONNECTFAILED = "15001";
  public static final String RS_JOINCONF_FAIL_NETWORKAUTHFAILED = "15002";
  public static final String RS_JOINCONF_FAIL_GETCONFINFOFAILED = "15003";
  public static final String RS_JOINCONF_FAIL_GETUSERINFOFAILED = "15004";
  public static final String RS_JOINCONF_FAIL_NOAUDIOPERM = "15005";
  public static final String RS_JOINCONF_FAIL_TIMEOUT = "15006";
  public static final String RS_JOINCONF_CANCEL = "15007";
  public static final String RS_JOINCONF_FAIL_GET_MEETING_INFO_FAILED = "15008";
  public static final String RS_JOINCONF_FAIL_CALL_ERR = "15009";

  private static long trackJoinMeetingStartTime = -1;
  private static long trackEnterMeetingStartTime = -1;

  public static void initStatService(Context context, boolean isDebug, boolean logEnabled) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }

  public static void trackLoginEventResult(String status, long durationInMs) {
  }

  public static void trackJoinMeetingEventBegin() {
  }

  public static void trackJoinMeetingEventEnd(String status) {
  }
  public static void trackGetCmdLineEvent(String status, long durationInMs) {
  }

  public static void trackEnterMeetingEventBegin() {
  }

  public static void trackEnterMeetingEventEnd(String status) {
  }

  public static void trackPSTNCallEvent(String status) {
  }

  public static void trackJoinMeetingEndWithContext(Context context, String status) {
  }

  public static void trackGetCmdLineEndWithContext(Context context, String status, long durationInMs) {
  }

}
