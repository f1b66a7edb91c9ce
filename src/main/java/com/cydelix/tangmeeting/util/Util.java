/*
 * Static helpers for a meeting client: stripping dial prefixes from phone numbers, formatting
 * meeting time ranges from Date objects or "yyyy-MM-dd HH:mm:ss" strings, turning a Chinese date
 * heading into an English one, probing camera and microphone access by actually opening them,
 * zipping recent log files while deleting older ones, picking an avatar drawable from a name,
 * greyscaling a bitmap, and checking email syntax. The period formatters share checkTime for
 * zero-padding and daysBetween for the day offset, and the avatar pickers share the local
 * hashCode. getVersion is the one instance method, so it needs a Util object.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.cydelix.TangSdkApp;
import com.cydelix.core.util.DateUtil;
import com.cydelix.tangmeeting.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.StringUtils;

public class Util {
    /**
     * Log tag used by the camera probe.
     */
    public static String TAG  = "tangphone";

    /**
     * 去掉长号码前面的拨号前缀
     */
    public static String removeLongNumberPrefix(String phone) {
        // Only numbers longer than 11 characters are touched, and at most one 5-character prefix
        // is cut; e.g. "1795112345678901" (16 chars) starts with "17951" and becomes
        // "12345678901", while an 11-digit number is returned unchanged.
        if (StringUtils.isNotBlank(phone) && phone.length() > 11) {
            String[] prefixs = {"17951", "11808", "17909", "17969"};
            for(int i=0; i<prefixs.length; i++) {
                if(StringUtils.startsWith(phone, prefixs[i])) {
                    phone = StringUtils.substring(phone, 5);
                     // Stop after the first match so a number is never stripped twice.
                     break;
                }
            }
        }
        return phone;
    }

    /**
     * 会议时间：日期 星期(开始时间 - 结束时间)，跨天时结束时间前加上相隔天数
     *@param startTime,@param  endTime
     */
    public static String getMeetingPeriod(Date startTime, Date endTime) {
        String totalDateStr = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        // The date label uses the literal markers "Year", "Mouth" and "Day" around the numbers;
        // the string overload below uses 年/月/日 instead.
        String dateStr = cal.get(Calendar.YEAR) + "Year"
                + (cal.get(Calendar.MONTH) + 1)
                + "Mouth" + cal.get(Calendar.DATE)+"Day";

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this lookup relies on
        // Constant.WEEK_DAYS having an entry at each of those indices.
        String weekDayStr = Constant.WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK)];

        // Hours and minutes are padded to two digits and joined with a full-width colon "：".
        String meetingBeginTime = checkTime(cal.get(Calendar.HOUR_OF_DAY)) + "："
                + checkTime(cal.get(Calendar.MINUTE));

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(endTime);

        String meetingEndTime = checkTime(calEnd.get(Calendar.HOUR_OF_DAY)) + "："
                + checkTime(calEnd.get(Calendar.MINUTE));

        String delayDayStr = "";
        // The offset counts whole 24-hour spans, not calendar dates: a meeting from 23:00 to 01:00
        // the next day is only 2 hours apart, gives 0, and so shows no day label.
        int delayDay = daysBetween(startTime, endTime);
        if(delayDay == 1) {
            delayDayStr = "明天";
        } else if(delayDay == 2) {
            delayDayStr = "后天";
        } else {
            delayDayStr = delayDay + "天后";
        }

        // A zero offset drops delayDayStr entirely; e.g. 09:00 to 10:30 gives "(09：00 - 10：30)",
        // while an end 26 hours later gives "(09：00 - 明天11：00)".
        if(delayDay == 0) {
            totalDateStr = dateStr + " " + weekDayStr + "(" + meetingBeginTime + " - " +
                    meetingEndTime + ")";
        } else {
            totalDateStr = dateStr + " " + weekDayStr + "(" + meetingBeginTime + " - " +
                    delayDayStr + meetingEndTime + ")";
        }

        return totalDateStr;

    }

    public static String getMeetingPeriod(String strStartTime, String strEndTime) {
        // Same layout as the Date overload, but the strings are first turned into Dates through
        // DateUtil with the pattern "yyyy-MM-dd HH:mm:ss", and the date label uses 年/月/日.
        Date startTime  = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", strStartTime);
        Date endTime = DateUtil.convertStringToTime("yyyy-MM-dd HH:mm:ss",strEndTime);
        String totalDateStr = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        String dateStr = cal.get(Calendar.YEAR) + "年"
                + (cal.get(Calendar.MONTH) + 1)
                + "月" + cal.get(Calendar.DATE)+"日";

        String weekDayStr = Constant.WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK)];

        String meetingBeginTime = checkTime(cal.get(Calendar.HOUR_OF_DAY)) + "："
                + checkTime(cal.get(Calendar.MINUTE));

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(endTime);

        String meetingEndTime = checkTime(calEnd.get(Calendar.HOUR_OF_DAY)) + "："
                + checkTime(calEnd.get(Calendar.MINUTE));

        String delayDayStr = "";
        int delayDay = daysBetween(startTime, endTime);
        if(delayDay == 1) {
            delayDayStr = "明天";
        } else if(delayDay == 2) {
            delayDayStr = "后天";
        } else {
            delayDayStr = delayDay + "天后";
        }

        if(delayDay == 0) {
            totalDateStr = dateStr + " " + weekDayStr + "(" + meetingBeginTime + " - " +
                    meetingEndTime + ")";
        } else {
            totalDateStr = dateStr + " " + weekDayStr + "(" + meetingBeginTime + " - " +
                    delayDayStr + meetingEndTime + ")";
        }

        return totalDateStr;
    }

    public static String getMeetingTimeString(String startTime, String endTime) {
        Calendar cal = Calendar.getInstance();
        String totalDateStr = "";
        // Unlike getMeetingPeriod, this form uses an ASCII colon, puts a space before "(", and
        // never adds a day label, even when the end falls on another day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);

            cal.setTime(startDate);
            String dateStr = cal.get(Calendar.YEAR) + "年"
                    + (cal.get(Calendar.MONTH) + 1)
                    + "月" + cal.get(Calendar.DATE)+"日";

            String weekDayStr = Constant.WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK)];

            String meetingBeginTime = checkTime(cal.get(Calendar.HOUR_OF_DAY)) + ":"
                    + checkTime(cal.get(Calendar.MINUTE));

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(endDate);

            String meetingEndTime = checkTime(calEnd.get(Calendar.HOUR_OF_DAY)) + ":"
                    + checkTime(calEnd.get(Calendar.MINUTE));

            totalDateStr = dateStr + " " + weekDayStr + " (" + meetingBeginTime + " - " +
                    meetingEndTime + ")";


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return totalDateStr;
    }

    public static String getEnTime(String date){
        String s = "";
        try {
            // Expects a heading shaped like the output of getMeetingTimeString: the part before
            // "(" is the Chinese date with its weekday, and the part after it is the time range.
            String[] times = date.split("\\(");

            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月d日 E", Locale.CHINA);

            // The Chinese date and weekday are parsed in Locale.CHINA and reformatted in English
            // as abbreviated month, day, comma and year with no spaces, e.g. "Mar.5,YYYY"; text
            // after the parsed date, such as the trailing space, is ignored by parse.
            String result = sdf1.format(sdf2.parse(times[0]));

            // The "(" consumed by split is put back in front of the original time range.
            s = result + " (" + times[1];

        } catch (ParseException e) {

        }

        return s;
    }


    private static String checkTime(int i) {
        // Pads single digits: 5 becomes "05", while 12 stays "12".
        if (i < 10) {
            return "" + 0 + i;
        } else {
            return "" + i;
        }
    }

        /*计算两个时间相差的天数，date2减date1
        */

    public static int daysBetween(Date date1, Date date2) {
        long between_days = 0l;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        // The Calendar round trip gives back the same epoch milliseconds that each Date already
        // holds.
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        // Integer division by 86,400,000 ms truncates toward zero, so 47 hours gives 1 and an end
        // before the start gives a negative count.
        between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    public String getVersion(Context ctx) {
        String mVersionName = "";
        try {
            // Reads versionName for the app's own package; any failure, or a null PackageInfo,
            // leaves "".
            String packageName = ctx.getPackageName();
            PackageManager mPackageManager = ctx.getPackageManager();
            PackageInfo pi = mPackageManager.getPackageInfo(packageName, 0);
            if (pi != null) {
                mVersionName = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersionName;
    }

    /**
     * 相机权限
     */
    public static boolean GetCameraPermission() {
        Log.d(TAG, "GetCameraPermission");
        boolean bIsOpen = false;
        try {
            // Below API level 9 nothing is probed and the method returns false.
            if (Build.VERSION.SDK_INT > 8) {// up to Android 2.3
                Log.d(TAG, "GetCameraPermission up to Android 2.3");
                // With zero cameras the loop never runs and the result is still true.
                int num = Camera.getNumberOfCameras();
                Log.d(TAG, "GetCameraPermission: num " + num);
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    CameraInfo info = new CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
                        Log.d(TAG, "GetCameraPermission Camera " + i + ", Facing back, Orientation " + info.orientation);
                    } else {
                        Log.d(TAG, "GetCameraPermission Camera " + i + ", Facing front, Orientation " + info.orientation);
                    }
                    // Opening and releasing each camera is the real test: a refused or busy camera
                    // throws, the catch turns that into false, and cameras after it are not tried.
                    Camera c= Camera.open(i);
                    c.release();
                }

                bIsOpen = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to GetCameraPermission ex" + ex.getLocalizedMessage());
            bIsOpen = false;
        }

        Log.d(TAG, "GetCameraPermission Camera bIsOpen: " + bIsOpen);

        return bIsOpen;
    }

    public static boolean hasVoicePermission(){
        AudioRecord record = null;
        boolean recording = false;
        try{
            // Probes the microphone by starting a 22050 Hz mono 16-bit recording with the minimum
            // buffer size.
            int minBuffer = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer);
            record.startRecording();
            int recordingState = record.getRecordingState();
            // A recorder that stays STOPPED after startRecording counts as no access, and so does
            // any exception, since recording stays false.
            if(recordingState== AudioRecord.RECORDSTATE_STOPPED){
                recording = false;
            }else{
                record.release();
                record = null;
                recording = true;
            }
        }catch(Exception e){

        }
        return recording;
    }

    public static void openSettingPage(Context ctx) {
        // Opens the top-level system Settings screen, not an app-specific page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        ctx.startActivity(intent);
    }


    public static boolean isXiaoMiDevice(){
        // Manufacturer match ignores case, so "Xiaomi" and "XIAOMI" both count.
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }


    //压缩日志
    public static boolean zipLogFiles(String logFilePath, String zipFilePath)
    {
        boolean isSucc = false;
        try
        {
            int BUFFER = 2048;
            FileOutputStream dest = new FileOutputStream(zipFilePath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            BufferedInputStream origin = null;
            // get a list of files from directory
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 7);
            long daytime = calendar.getTime().getTime();
            // listFiles returns null when the path is not a readable directory; the resulting
            // exception is caught and the method returns false.
            File[] _files = new File(logFilePath).listFiles();
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                // Files modified at or after the cutoff go into the zip under their bare names,
                // and older files are deleted rather than zipped.
                if(_files[i].lastModified() >= daytime){
                    Log.d("tangphone", "zip adding: " + _files[i].getName());
                    FileInputStream fi = new FileInputStream(_files[i]);
                    origin = new BufferedInputStream(fi, BUFFER);

                    ZipEntry entry = new ZipEntry(_files[i].getName());
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }else {
                    _files[i].delete();
                }
            }
            out.close();
            // True only when every file was processed and the zip stream closed; an exception
            // partway through returns false and may leave a partial zip.
            isSucc = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucc;
    }

    public static int hashCode(String s) {
        // Uses the same formula as String.hashCode, h = 31*h + c, with int arithmetic wrapping on
        // overflow; e.g. "ab" gives 31*97 + 98 = 3105, and long names can give negative values.
        int h = 0;
        int off = 0;
        char val[] = s.toCharArray();
        int len = s.length();

        for (int i = 0; i < len; i++) {
            h = 31 * h + val[off++];
            if ( h > Integer.MAX_VALUE || h < Integer.MIN_VALUE ) {
                h = h & 0xffffffff;
            }
        }
        return h;
    }

    /**
     * Twenty drawables: indices 0 to 9 are the regular set and 10 to 19 the "b" set, which the
     * big-avatar picker uses.
     */
    private final static int avatars[] = {
            R.drawable.gnet_avatar_1,
            R.drawable.gnet_avatar_2,
            R.drawable.gnet_avatar_3,
            R.drawable.gnet_avatar_4,
            R.drawable.gnet_avatar_5,
            R.drawable.gnet_avatar_6,
            R.drawable.gnet_avatar_7,
            R.drawable.gnet_avatar_8,
            R.drawable.gnet_avatar_9,
            R.drawable.gnet_avatar_10,
            R.drawable.gnet_avatar_b_1,
            R.drawable.gnet_avatar_b_2,
            R.drawable.gnet_avatar_b_3,
            R.drawable.gnet_avatar_b_4,
            R.drawable.gnet_avatar_b_5,
            R.drawable.gnet_avatar_b_6,
            R.drawable.gnet_avatar_b_7,
            R.drawable.gnet_avatar_b_8,
            R.drawable.gnet_avatar_b_9,
            R.drawable.gnet_avatar_b_10
    };

    /**
     * Ten small drawables, used by the regular picker when the avatar-style flag is off.
     */
    private final static int avatars_s[] = {
            R.drawable.gnet_avatar_s_1,
            R.drawable.gnet_avatar_s_2,
            R.drawable.gnet_avatar_s_3,
            R.drawable.gnet_avatar_s_4,
            R.drawable.gnet_avatar_s_5,
            R.drawable.gnet_avatar_s_6,
            R.drawable.gnet_avatar_s_7,
            R.drawable.gnet_avatar_s_8,
            R.drawable.gnet_avatar_s_9,
            R.drawable.gnet_avatar_s_10
    };

    public static int getRandomAvatarBigRef(String name) {
        // hash % 10 lies in -9..9, Math.abs maps it to 0..9, and +10 moves it into the "b" half;
        // e.g. "ab" gives 3105 % 10 = 5 and index 15, gnet_avatar_b_6.
        return avatars[Math.abs(hashCode(name)%10) + 10];
    }
    public static int getRandomAvatarRef(String name) {
        // The command-line avatar-style flag picks the set, but both use the same slot, so "ab"
        // maps to gnet_avatar_6 or gnet_avatar_s_6.
        if(TangSdkApp.getmCmdLine().isAvatarStyle()){
            return avatars[Math.abs(hashCode(name)%10)];
        }else {
            return avatars_s[Math.abs(hashCode(name)%10)];
        }
    }

    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
        // Pixels are copied into a row-major ARGB array, so pixel (row i, column j) is at width *
        // i + j.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                // Masking before the shift clears the alpha bits, so each channel comes out as 0
                // to 255 even for opaque pixels.
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Weighted luminance, truncated to an int; pure red 0xFFFF0000 gives 255 * 0.3 =
                // 76.5, so 76 (0x4C) and the pixel 0xFF4C4C4C.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                // Writes the grey level into all three channels with full alpha, so any source
                // transparency is discarded.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // The result is a new RGB_565 bitmap, which drops alpha and lowers the colour depth; the
        // input bitmap is left unchanged.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;

    }

    public static boolean isEmail(String email) {
        boolean strResult;
        // TextUtils.isEmpty treats both null and "" as empty, so both give false.
        if (TextUtils.isEmpty(email)){
            strResult = false;
        }else {
            String regex="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(email);
            strResult = m.matches();
        }
        return strResult;
    }
}
