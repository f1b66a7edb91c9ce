/*
 * Reads the device's connection state and passes it to native code as four enum ordinals. The
 * singleton is set up by initialize, which keeps a weak context, registers a connectivity receiver
 * and calls native initTM. Each connectivity broadcast then recomputes the state and calls the
 * native connectChanged. Native code can also pull the same values through getNetworkInfo(int[])
 * and proxy settings through getUserProxy(String[]), both of which fill arrays the caller
 * supplies. close unregisters the receiver, drops the context and singleton, and calls freeTM.
 */
package com.cydelix.tang.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class NetworkUtils {

    /**
     * Arguments are ordinals of MobileCarrier, TransNetworkType, ConnectStatus and LinkType, in
     * that order; reordering enum constants changes the values native code receives.
     */
    public static native void connectChanged(int mobileCarrier, int transNetworkType, int connectStatus, int linkType);

    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private static NetworkUtils instance_ = null;

    /**
     * Weak, so the singleton does not keep the registering context alive; every use goes through
     * get().
     */
    private WeakReference<Context> weak_ctx_ = null;

    private NetworkUtils() {

    }

    private void connectChanged(Context context) {
        int[] network_info = getNetworkInfo(context);
        connectChanged(network_info[0], network_info[1], network_info[2], network_info[3]);
    }

    /**
     * Lazily creates one instance; close resets it so the next call builds a new one.
     */
    public static NetworkUtils getInstance() {
        if (instance_ == null) {
            instance_ = new NetworkUtils();
        }
        return instance_;
    }

    private static TransNetworkType getNetworkClass(Context context) {

        TransNetworkType transType;

        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = teleManager.getNetworkType();
        // Listed types fall into 2G, 3G or LTE groups; any other value, including unknown, gives
        // NWT_INVALID.
        switch (networkType) {
            //2G:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                transType = TransNetworkType.NWT_2G;
                break;

            //3G:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                transType = TransNetworkType.NWT_3G;
                break;

            //4G:
            case TelephonyManager.NETWORK_TYPE_LTE:
                transType = TransNetworkType.NWT_4G;
                break;

            default:
                transType = TransNetworkType.NWT_INVALID;
        }

        return transType;
    }

    /**
     * Matches the subscriber ID by prefix; a null ID or an unmatched prefix leaves MC_UNKNOWN.
     * Telephony exceptions propagate to the caller, which catches them.
     */
    private static MobileCarrier getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        MobileCarrier mobileCarrier = MobileCarrier.MC_UNKNOWN;

        String IMSI = telephonyManager.getSubscriberId();

        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                //移动 China Mobile
                mobileCarrier = MobileCarrier.MC_CHINA_MOBILE;
            } else if (IMSI.startsWith("46001")) {
                //联通 China Unicom
                mobileCarrier = MobileCarrier.MC_CHINA_UNICOM;
            } else if (IMSI.startsWith("46003")) {
                //电信  China Telecom
                mobileCarrier = MobileCarrier.MC_CHINA_TELCOM;
            }
        }

        return mobileCarrier;
    }


    /**
     * The result holds carrier, network type, connect status and link type at indexes 0 to 3.
     * Defaults are written first and the real values only at the end, so any exception still
     * returns the offline defaults {0,0,0,0}.
     */
    private int[] getNetworkInfo(Context context) {
        int[] networkInfo = new int[4];
        TransNetworkType networkClass = TransNetworkType.NWT_INVALID;

        try {
            networkInfo[0] = MobileCarrier.MC_UNKNOWN.ordinal();
            networkInfo[1] = TransNetworkType.NWT_INVALID.ordinal();
            networkInfo[2] = ConnectStatus.CS_OFFLINE.ordinal();
            networkInfo[3] = LinkType.LT_SINGLE.ordinal();

            //获取网络管理器
            ConnectivityManager cm = null;
            NetworkInfo info = null;
            // If the service lookup fails, info stays null and the state is reported as offline
            // with defaults.
            try {
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                info = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            MobileCarrier providersName = MobileCarrier.MC_UNKNOWN;
            ConnectStatus connectStatus = ConnectStatus.CS_OFFLINE;
            LinkType linkType = LinkType.LT_SINGLE;

            // 有网络连接
            if (info != null) {
                // Wi-Fi maps to NWT_WLAN, and mobile asks telephony for class and carrier. Other
                // connection types keep NWT_INVALID and MC_UNKNOWN, and NWT_ETH is never produced
                // here.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkClass = TransNetworkType.NWT_WLAN;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        networkClass = getNetworkClass(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        providersName = getProvidersName(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (info.isConnected()) {
                    connectStatus = ConnectStatus.CS_ONLINE;
                } else {
                    connectStatus = ConnectStatus.CS_OFFLINE;
                }

                // Example: a connected LTE link with prefix 46001 gives carrier 2, type 3
                // (NWT_4G), status 1 and LT_DOUBLE 1, so {2,3,1,1}.
                if (providersName == MobileCarrier.MC_CHINA_UNICOM &&
                        (networkClass == TransNetworkType.NWT_3G || networkClass == TransNetworkType.NWT_4G)) {
                    //双核
                    linkType = LinkType.LT_DOUBLE;
                }
            }

            networkInfo[0] = providersName.ordinal();
            networkInfo[1] = networkClass.ordinal();
            networkInfo[2] = connectStatus.ordinal();
            networkInfo[3] = linkType.ordinal();

            String log = providersName.toString() + networkClass.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return networkInfo;
    }


    /**
     * Looks up getProxy by reflection and returns null when the method is absent, when invoking it
     * fails, or when the proxy object is null.
     */
    private String[] getUserProxy() {

        String[] proxy_info = null;
        Method proxy_getter = null;

        try {
            proxy_getter = ConnectivityManager.class.getMethod("getProxy");
        } catch (NoSuchMethodException e) {
            return proxy_info;
        } catch (Exception e) {
            return proxy_info;
        }

        try {
            Object proxy_prop = proxy_getter.invoke((ConnectivityManager) weak_ctx_.get().getSystemService(Context.CONNECTIVITY_SERVICE));
            if (proxy_prop != null) {
                proxy_info = getUserProxy(proxy_prop);
            }
        } catch (Exception e) {
        }

        return proxy_info;
    }

    /**
     * Fills host, port as text, and the exclusion list; an array list is comma-joined, e.g.
     * {"a","b"} becomes "a,b". Returns null when the host is null.
     */
    private static String[] getUserProxy(Object proxy_prop) throws Exception {

        String[] settingInfo = new String[3];

        Class proxy_props_cls = proxy_prop.getClass();
        Method host_getter = proxy_props_cls.getMethod("getHost");
        Method port_getter = proxy_props_cls.getMethod("getPort");
        Method exclusionList_getter = proxy_props_cls.getMethod("getExclusionList");

        settingInfo[0] = (String) host_getter.invoke(proxy_prop);
        settingInfo[1] = String.valueOf((Integer) port_getter.invoke(proxy_prop));
        Object exclusion_list = exclusionList_getter.invoke(proxy_prop);
        settingInfo[2] = exclusion_list instanceof String[]
                ? TextUtils.join(",", (String[]) exclusion_list) : (String) exclusion_list;

        if (settingInfo[0] != null)
            return settingInfo;
        else
            return null;
    }

    private ConnectReceiver conn_receiver_ = null;

    /**
     * Ignores the broadcast's own context and uses the one stored by initialize.
     */
    public class ConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(CONNECTIVITY_CHANGE_ACTION)) {
                connectChanged(weak_ctx_.get());
            }
        }
    }

    private void registerConnectReceiver(Context context) {
        if (conn_receiver_ == null) {
            conn_receiver_ = new ConnectReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // High priority asks for this receiver to run ahead of normal-priority receivers of the
        // same broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(conn_receiver_, filter);
    }

    /**
     * Does nothing if the context has been collected or no receiver is registered.
     */
    private void unRegisterConnectReceiver() {
        if ((weak_ctx_.get() != null) && (conn_receiver_ != null)) {
            weak_ctx_.get().unregisterReceiver(conn_receiver_);
            conn_receiver_ = null;
        }
    }

    /**
     * Unregistering has to run before weak_ctx_ is cleared, because it needs the stored context.
     */
    public void close() {
        unRegisterConnectReceiver();
        weak_ctx_ = null;
        instance_ = null;
        freeTM();
    }

    /**
     * The caller's array must hold at least 4 ints; initialize must have run first.
     */
    public void getNetworkInfo(int[] network_info) {
        int[] info = getNetworkInfo(weak_ctx_.get());
        network_info[0] = info[0];
        network_info[1] = info[1];
        network_info[2] = info[2];
        network_info[3] = info[3];
    }

    /**
     * The caller's array must hold at least 3 strings, and it stays unchanged when no proxy is
     * found.
     */
    public void getUserProxy(String[] proxy_info) {
        String[] info = getUserProxy();
        if (info != null) {
            proxy_info[0] = info[0];
            proxy_info[1] = info[1];
            proxy_info[2] = info[2];
        }
    }

    /**
     * Stores the context before registering the receiver and calling initTM, so broadcasts and
     * native callbacks find it set.
     */
    public int initialize(Context context) {
        weak_ctx_ = new WeakReference<Context>(context);
        registerConnectReceiver(context);
        initTM();
        return weak_ctx_ == null ? -1 : 0;
    }

    public native void initTM();

    public native void freeTM();

    /**
     * 运营商类型
     */
    public enum MobileCarrier {
        /**
         * Ordinals 0 to 3 are the values passed to native code.
         */
        MC_UNKNOWN,         //未知
        MC_CHINA_MOBILE,    //中国移动
        MC_CHINA_UNICOM,    //中国联通
        MC_CHINA_TELCOM     //中国电信
    }

    /**
     * 网络类别
     */
    public enum TransNetworkType {
        /**
         * Ordinals 0 to 5 are passed to native code; the 4G, 3G and 2G order is part of that
         * contract.
         */
        NWT_INVALID,  //无效
        NWT_ETH,      //以太网
        NWT_WLAN,     //无线局域网
        NWT_4G,       //4G
        NWT_3G,       //3G
        NWT_2G,       //2G
    }

    public enum ConnectStatus {
        CS_OFFLINE, // 离线
        CS_ONLINE   // 在线
    }

    public enum LinkType {
        LT_SINGLE,  // 单核
        LT_DOUBLE,  // 双核
    }
}
