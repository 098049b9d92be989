/*
 * Builds an index of every regular file under one directory tree on device storage and hands it
 * out as a JSON string. The tree's root is the app's external files directory, or the internal
 * files directory when external storage is unavailable, followed by a sub-path read from a bundled
 * properties asset. run() implements Runnable so the scan can happen on its own thread. It clears
 * the map, computes the root, walks the tree with getFiles, and raises the volatile isFinished
 * flag, so a poller calls isFinished() until it returns 1 before reading getAllFileDict().
 */
package com.cyrivik.tool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class FileTool implements Runnable{
    //全局实例
    private static FileTool _instance = null;
    private Context context = null;
    /**
     * Only a starting value; run() overwrites it with getDirectory() before the root path is
     * built.
     */
    private String assetBundle = "/AssetBundle/";
    /**
     * Keys and values are both the file path relative to the root, so duplicates cannot arise and
     * the JSON maps each path to itself.
     */
    private Map < String, String > allFileDict = new HashMap < String, String > ();
    private String rootPath = "";
    /**
     * Used to cut the root prefix off absolute paths: with a root of ".../files/AssetBundle/", the
     * file ".../files/AssetBundle/ui/a.bundle" is stored as "ui/a.bundle".
     */
    private int rootPathLen = 0;
    /**
     * 0 while a scan is running or before one starts, 1 once it is done; volatile so another
     * thread polling isFinished() sees the change.
     */
    private volatile int isFinished = 0;

    //初始化传入上下文
    public FileTool(Context _context) {
        context = _context;
    }

    @Override
    public void run() {
        Log.d("GameUpdateTool" , "Search File begin");
        //创建新的文件Map
        this.allFileDict.clear();
        //获取根目录的文件
        File rootFile = context.getExternalFilesDir(null);
        if(rootFile == null){
            rootFile = context.getFilesDir();
        }

        // The property value is appended verbatim after the absolute path, so it must carry its
        // own leading and trailing separators, as the default "/AssetBundle/" does.
        assetBundle = getDirectory();
        this.rootPath = rootFile.getAbsolutePath() + assetBundle;
        this.rootPathLen = rootPath.length();
        // Reset before walking, so a repeated run() reports unfinished while the map is being
        // refilled.
        this.isFinished = 0;
        getFiles(this.rootPath);
        this.isFinished = 1;
        Log.d("GameUpdateTool" , "Search File end");
    }
    //获取目录下所有文件
    public void getFiles(String path) {
        File flist[] = new File(path).listFiles();
        // listFiles gives null when the path is not a readable directory; that case and an empty
        // directory both end this branch of the walk.
        if (flist == null || flist.length == 0) {
            return;
        }

        for (int i = 0; i < flist.length; i++) {
            File f = flist[i];
            if (f.isFile()) {
                String shortName = f.getAbsolutePath().substring(this.rootPathLen);
                this.allFileDict.put(shortName , shortName);
            } else if (f.isDirectory() && f.getPath().indexOf("/.") == -1) {
                getFiles(f.getPath());
            }
        }
    }

    public int isFinished(){
        return this.isFinished;
    }
    //获取allFileList
    public String getAllFileDict() {
        // An empty string is returned if building the JSON throws.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject(allFileDict);
            json = jsonObject.toString();
        }catch(Exception e){
            Log.d("GameUpdateTool" ,e.toString());
        }
        return json;
    }

    //获取全局FileTool
    public static FileTool getInstance() {
        if (_instance == null)
        {
            // The instance binds to Unity's current activity on the first call, so that activity
            // must exist by then; later calls reuse it.
            Activity mainContext = UnityPlayer.currentActivity;
            _instance = new FileTool(mainContext);
        }
        return _instance;
    }

    private static final String SUB_ROOT = "SUBROOT";
    public  String getDirectory(){
        Properties pro = new Properties();
        Log.d("GameUpdateTool" ,"propterties start");
        try {
            // The asset name must match this spelling exactly; a missing file or read error is
            // only logged, and getProperty then returns null.
            InputStream in = context.getAssets().open("gameupdatetool.propterties");
            pro.load(in);
            in.close();
        }catch(Exception e){
            Log.d("GameUpdateTool" ,"propterties err:" + e.toString());
        }
        Log.d("GameUpdateTool" , "SUB_ROOT==" + pro.getProperty(SUB_ROOT));
        return pro.getProperty(SUB_ROOT);
    }

}
