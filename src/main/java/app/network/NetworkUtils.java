/*
 * Answers network state questions: the IPv4 address on the wlan0 interface, whether any network is
 * usable, and whether Wi-Fi is connected. The Wi-Fi check also clears the selected target when the
 * link is down.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.connect.ImageBucketFragment;
import app.settings.FileIntents;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Objects;

public class NetworkUtils {

    /**
     * 获取当前ip地址
     */
    public static String getLocalIp() {
        // Returned unchanged when no interface qualifies or enumeration throws SocketException.
        String hostIp = "no WIFI";
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while(ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if(ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    // 过滤掉127段的ip地址
                    if (!ia.isSiteLocalAddress() || ia.isLoopbackAddress()) continue;
                    if (!ni.getDisplayName().equals("wlan0")) continue;
                    if(!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        // break leaves only the inner loop; the outer loop keeps going, but only
                        // the wlan0 interface can set hostIp.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;
    }

    /**
     * 获取网络是否可用
     */
    public static boolean isNetworkAvailable(Context context){
        // A null context or no active network gives false.
        if (context != null){
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = Objects.requireNonNull(mgr).getActiveNetworkInfo();
            if (info != null){
                return info.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context){
        if (context == null){
            return false;
        }
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = Objects.requireNonNull(mgr).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        new StringBuilder().append("WIFI连接=").append(wifi.isConnected());
        // When Wi-Fi is down and the remembered non-empty default equals the adapter's selected
        // name, the default and server host are cleared and the image fragment receives message 2;
        // the method still returns false.
        if(!wifi.isConnected() && !FileIntents.defaultValue.equals("")
                && FileIntents.defaultValue.equals(AimsAdapter.selectedAimName)){
            FileIntents.defaultValue = "";
            NetTool.serverHost = null;
            ImageBucketFragment.messageHandler.sendEmptyMessage(2);
        }
        return wifi.isConnected();
    }

}
