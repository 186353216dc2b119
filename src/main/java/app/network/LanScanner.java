/*
 * Finds devices on the local Wi-Fi subnet whose last octet is 0 to 253. scanLan takes this
 * device's address and splits hosts into two ranges, beginning with the range that holds the
 * device. It submits one task per host to a six-thread pool. Each task pings its host and, on
 * reply, sends a request_conn command, stores the answer with the address in the caller's list and
 * posts message 3 to the photo frame handler. ipPrefix is static state that the tasks read when
 * they run.
 */
package app.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.PhotoFrameAct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executors;

public class LanScanner {

    public static String ipPrefix = "";

    public static String getWifiIp() {
        String ip = "";
        if(NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
            WifiManager wifiManager = (WifiManager) MainActivity.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (Objects.requireNonNull(wifiManager).isWifiEnabled()) {
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                ip = intToIp(wifiinfo.getIpAddress());
            }
        }
        return ip;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String fileFullName)
    {
        if (fileFullName.length() == 0)
            return fileFullName;

        // The last character is left out of the search, so a trailing slash stays in the result:
        // "a/b/" gives "b/", while "/sdcard/x.jpg" gives "x.jpg".
        int slashIndex = fileFullName.substring(0, fileFullName.length()-1).lastIndexOf('/');
        if (slashIndex == -1)
            return fileFullName;     // '/'未找到,说明传入的可能已经是文件名了

        return fileFullName.substring(slashIndex + 1); // 从'/'后面字符开始截取
    }

    public static String intToIp(int i) {
        return ( i & 0xFF) + "." + ((i >> 8 ) & 0xFF) + "." + ((i >> 16 ) & 0xFF ) + "." + ( i >> 24 & 0xFF) ;
    }

    /**
     * 遍历当前ip子网内的所有地址,并ping一次,ping通的再发送request_conn请求.
     */
    public static void scanLan(ArrayList<String> aimS){
        // The list is emptied at once, but results arrive later from pool threads, so readers
        // learn of new entries through message 3.
        aimS.clear();
        ipPrefix = getWifiIp();
        int start1 = 0;
        int end1 = 0;
        int start2 = 0;
        int end2 = 0;
        // Without a Wi-Fi address every range stays 0, so no task is submitted and no message 3 is
        // sent.
        if(!ipPrefix.equals("") && ipPrefix.contains(".")){
            // 两个循环：先扫描本机ip所在的一段，再扫描另一段
            int startIp;
            try {
                startIp = Integer.parseInt(ipPrefix.substring(ipPrefix.lastIndexOf(".")+1));
                if(startIp < 100){
                    start1 = 0;  end1 = 100; start2 = 100; end2 = 254;
                }else{
                    start1 = 100; end1 = 254; start2 = 0; end2 = 100;
                }
            }catch(Exception e){e.printStackTrace();}
            // Keeps the trailing dot, e.g. "192.168.1.", so a host number can be appended
            // directly.
            ipPrefix = ipPrefix.substring(0,ipPrefix.lastIndexOf(".")+1);
        }
        // A shut-down pool rejects execute, so a new six-thread pool replaces the static one.
        if(MainActivity.fixedExecutor.isShutdown()){
            // 线程池已关闭则重建
            MainActivity.fixedExecutor = Executors.newFixedThreadPool(6);
        }
        for (int j = start1; j < end1; j++) { // 第一堆
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final values.
            final int host = j;
            MainActivity.fixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String ip = ipPrefix + host;
                    if (ping(ip)) {
                        String cmd = "request_conn\n";
                        // A null reply skips the host; each answer is stored as reply + "/" + ip.
                        String jsonRet = MainActivity.netTool.sendCommand(ip,cmd);
                        if(jsonRet != null) {
                            synchronized (aimS) { // 六个线程同时添加
                                aimS.add(jsonRet + "/" + ip);
                            }
                            PhotoFrameAct.handler.sendEmptyMessage(3);
                        }
                    }
                }// 循环发送ping命令
            });
        }
        for (int j = start2; j < end2; j++) { // 第二堆
            final int last = end2 - 1;
            final int host = j;
            MainActivity.fixedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String ip = ipPrefix + host;
                    if (ping(ip)) {
                        String cmd = "request_conn\n";
                        String jsonRet = MainActivity.netTool.sendCommand(ip,cmd);
                        if(jsonRet != null) {
                            synchronized (aimS) { // 六个线程同时添加
                                aimS.add(jsonRet + "/" + ip);
                            }
                            PhotoFrameAct.handler.sendEmptyMessage(3);
                        }
                    }
                    // The task for host end2 - 1 sends one more message 3 whether or not that host
                    // answered.
                    if(host == last){
                        PhotoFrameAct.handler.sendEmptyMessage(3);
                    }
                }// 循环发送ping命令
            });
        }
    }

    /**
     * ping
     */
    public static boolean ping(String ip){
        boolean ret = false;
        Process p = null;
        try {
            // -c 1 sends one packet and -W 1 waits at most one second for a reply; exit status 0
            // means a reply came back, and an IOException or interruption yields false.
            String cmdstr = "ping -c 1 -i 0.5 -W 1 " + ip;
            p = Runtime.getRuntime().exec(cmdstr);
            int status = p.waitFor();
            if (status == 0){
                ret = true;
            }
        }catch(IOException | InterruptedException e){
        }finally{
            Objects.requireNonNull(p).destroy();
        }
        return ret;
    }
}
