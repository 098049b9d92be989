/*
 * Provides static helpers that report device and OS details. They cover total RAM formatted from
 * /proc/meminfo, the SDK level and release string from Build, and a system snapshot returned as
 * JSON text. reqSysInfo builds that snapshot through createInfo, which reads memory figures from
 * ActivityManager and Runtime, raw /proc files through readTxt, and an open-file count through
 * resultExeCmd. The snapshot needs the U8SDK application to be available.
 */
package com.elnovik.sdk.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.json.JSONObject;

public class DeviceTools {
    private static final String TAG = "DeviceTools";

    public static String getTotalMemory(Context context) {
        String path = "/proc/meminfo";
        String firstLine;
        String[] fields;
        long totalBytes = 0;
        try {
            // Reads with an 8 KB buffer; only the first line is used.
            BufferedReader reader = new BufferedReader(new FileReader(path), 1024 * 8);
            firstLine = reader.readLine();//meminfo的第一行
            // A first line such as "MemTotal: 3800000 kB" splits on runs of whitespace into
            // ["MemTotal:", "3800000", "kB"]. Field 1 is in kB, so 3800000 × 1024 gives 3891200000
            // bytes.
            fields = firstLine.split("\\s+");
            for (String field : fields) {
                // Each field is logged using the whole first line as the log tag.
                Log.i(firstLine, field + "\t");
            }
            // The 1024L multiplier makes the product a long, so large kB values do not overflow. A
            // non-numeric field throws NumberFormatException, which the IOException handler below
            // does not catch.
            totalBytes = Integer.parseInt(fields[1]) * 1024L;  //获取meminfo的信息；
            reader.close();
        } catch (IOException e) {

        }
        // On an IOException, totalBytes stays 0, so the formatter returns a zero size.
        return Formatter.formatFileSize(context, totalBytes);
    }

    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String reqSysInfo(){
      // JSONObject.toString gives compact JSON. If createInfo failed partway, only the keys added
      // before the failure appear.
      return  createInfo().toString();
    }


    //SystemInfo
    private static JSONObject createInfo() {
        // Mirrors BuglySDK's snapshot keys but collects them into a JSONObject. An exception at
        // any step keeps the keys already put.
        JSONObject jsonObject = new JSONObject();
        try {
            android.util.Log.d(TAG, "create Systeminfo  star");
            ActivityManager am = ((ActivityManager) U8SDK.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE));
            int pid = android.os.Process.myPid();
            jsonObject.put("MaxMemory", "" + am.getMemoryClass());
            jsonObject.put("MaxMemory-large", "" + am.getLargeMemoryClass());
            jsonObject.put("memory-内存上限", "" + Runtime.getRuntime().maxMemory());
            jsonObject.put("申请的内存上限", "" + Runtime.getRuntime().totalMemory());
            jsonObject.put("空闲内存", "" + Runtime.getRuntime().freeMemory());
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            jsonObject.put("设备总内存", "" + memInfo.totalMem);
            jsonObject.put("设备当前可用内存", "" + memInfo.availMem);
            jsonObject.put("内存信息", "" + readTxt("/proc/meminfo"));
            jsonObject.put("系统线程上限", "" + readTxt("/proc/sys/kernel/threads-max"));
            jsonObject.put("当前线程数", "" + readTxt("/proc/" + pid + "/status"));
            jsonObject.put("打开文件上限", "" + readTxt("/proc/" + pid + "/limits"));
            // Needs a shell for the pipe; the stored value is wc's count line followed by a
            // newline.
            jsonObject.put("打开文件数", "" + resultExeCmd("ls /proc/" + pid + "/fd | wc -l"));
            android.util.Log.d(TAG, "create Systeminfo  end+");
        } catch (Exception error) {
            android.util.Log.d(TAG, "createInfo error!");
        }
        return jsonObject;
    }

    /**
     * <br>功能简述:执行shell命令
     */
    public static String resultExeCmd(String cmdstr) {
        // Collects stdout line by line with "\n" after each line and never reads stderr. An
        // IOException returns the lines gathered so far.
        String result = "";
        Runtime rt = Runtime.getRuntime();
        if(rt == null)
        {
            System.err.println("Create runtime false!");
        }
        try {
            Process pro = rt.exec(new String[]{"sh", "-c", cmdstr});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    pro.getInputStream()));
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
    private static String readTxt(String filePath) {
        // Returns "" when the file cannot be opened, or the lines read before an error, each
        // followed by "\n".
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
}
