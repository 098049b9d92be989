/*
 * Sets up Bugly crash reporting from U8 SDK parameters and attaches a system snapshot to each
 * crash. initBuglySDK, or initSDK directly, reads the app ID from SDKParams, builds a UserStrategy
 * whose crash callback calls createInfo, and then starts CrashReport. U8SDK must already hold its
 * application and params when this runs. createInfo collects memory figures from ActivityManager
 * and Runtime, raw /proc text through readTxt, and a shell pipeline's output through resultExeCmd.
 * Each helper returns whatever it gathered before any failure.
 */
package com.elnovik.sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public  class BuglySDK {
    private static final String TAG = "Bugly";
    private  String appID;
    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static BuglySDK instance;
    /**
     * Replaced with a new strategy each time initSDK runs.
     */
    private CrashReport.UserStrategy strategy;
    public static BuglySDK getInstance() {
        if (instance == null) {
            instance = new BuglySDK();
        }
        return instance;
    }


    public void initSDK(String appversion) {
        Log.d(TAG, "initSDK  start ");
        SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
        // The Bugly app ID comes from the U8 parameter key "Bugly_AppID".
        appID = sdkParams.getString("Bugly_AppID");

        Log.d(TAG, "initSDK  start get param SDKParams:"+sdkParams);

        strategy = new CrashReport.UserStrategy(U8SDK.getInstance().getApplication());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                // Each crash gets a fresh snapshot built at crash time, with keys kept in
                // insertion order by the LinkedHashMap.
                return  createInfo();
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                byte[] result = null;

                try {
                    // The extra payload is fixed text encoded as UTF-8; if the encoding fails,
                    // null is returned instead.
                    result = "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {

                }
                return result;
            }

        });

        // The channel is the U8 current channel number converted to text.
        strategy.setAppChannel(String.valueOf(U8SDK.getInstance().getCurrChannel()));  //设置渠道
        strategy.setAppReportDelay(1000);   //设置SDK处理延时，毫秒
        strategy.setAppVersion(appversion);   //App的版本

        Log.d(TAG, "init CrashReport start appId:" + appID);
        // The third argument is Bugly's debug flag, passed as true.
        CrashReport.initCrashReport(U8SDK.getInstance().getApplication(), appID, true,strategy);
        Log.d(TAG, "end CrashReport start appId:" + appID);


        CrashReport.putUserData(U8SDK.getInstance().getApplication(), "userkey", "uservalue");




        Log.d(TAG, "initSDK  end ");

    }

    //SystemInfo
    private LinkedHashMap<String, String> createInfo() {
        // If any step below throws, the keys already added are kept and the partial map is
        // returned.
        LinkedHashMap<String, String> infos = new LinkedHashMap<String, String>();
        try {
            Log.d(TAG, "create Systeminfo  star");
            ActivityManager am = ((ActivityManager) U8SDK.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE));
            int pid = android.os.Process.myPid();
            // getMemoryClass and getLargeMemoryClass give the per-app heap limits in megabytes,
            // while the Runtime values that follow are in bytes.
            infos.put("MaxMemory", "" + am.getMemoryClass());
            infos.put("MaxMemory-large", "" + am.getLargeMemoryClass());
            infos.put("memory-内存上限", "" + Runtime.getRuntime().maxMemory());
            infos.put("申请的内存上限", "" + Runtime.getRuntime().totalMemory());
            infos.put("空闲内存", "" + Runtime.getRuntime().freeMemory());
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            infos.put("设备总内存", "" + memInfo.totalMem);
            infos.put("设备当前可用内存", "" + memInfo.availMem);
            infos.put("内存信息", "" + readTxt("/proc/meminfo"));
            infos.put("系统线程上限", "" + readTxt("/proc/sys/kernel/threads-max"));
            // The whole status file is stored here, not just its thread count, because readTxt
            // returns the full text.
            infos.put("当前线程数", "" + readTxt("/proc/" + pid + "/status"));
            infos.put("打开文件上限", "" + readTxt("/proc/" + pid + "/limits"));
            // The pipe needs a shell, which resultExeCmd provides through sh -c. The value is wc's
            // count line plus a trailing newline.
            infos.put("打开文件数", "" + resultExeCmd("ls /proc/" + pid + "/fd | wc -l"));
            Log.d(TAG, "create Systeminfo  end+" + infos.size());
        } catch (Exception error) {
            Log.d(TAG, "createInfo error!");
        }
        return infos;
    }

    /**
     * <br>功能简述:执行shell命令
     */
    public static String resultExeCmd(String cmdstr) {
        // Each stdout line is appended with "\n", and stderr is never read. An IOException leaves
        // whatever was read so far, possibly "".
        String result = "";
        Runtime rt = Runtime.getRuntime();
        if(rt == null)
        {
            System.err.println("Create runtime false!");
        }
        try {
            // Running through sh -c lets cmdstr contain pipes and other shell syntax.
            Process pro = rt.exec(new String[]{"sh", "-c", cmdstr});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    pro.getInputStream()));
            // The process's stdin is only wrapped so that it can be closed.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(pro
                    .getOutputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result = result + line + "\n";
            }
            in.close();
            out.close();
            pro.destroy();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <br>功能简述:读取txt文件
     */
    private String readTxt(String filePath) {
        // Returns "" if the file cannot be opened, or the lines read before an error. Each line
        // ends with "\n", including the last.
        String result= "";
        try {
            File file = new File(filePath);
            InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result = result + line + "\n";
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static entry point that simply delegates to the singleton's initSDK.
     */
    public static void initBuglySDK(String appversion) {
        Log.d(TAG, "initBuglySDK start ");
        BuglySDK.getInstance().initSDK(appversion);
        Log.d(TAG, "initBuglySDK end ");
    }
}
