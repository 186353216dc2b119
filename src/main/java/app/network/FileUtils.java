/*
 * Formats byte counts as B, KB, MB or GB text for display, and recursively deletes the formats
 * directory on external storage.
 */
package app.network;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    public static String formatsDir = Environment.getExternalStorageDirectory()+"/formats/";

    /**
     * 文件大小处理
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String size_Str;
        if (size ==0){
            size_Str = "0B";
        }
        else if (size < 1024) {
            // Units step by 1024; below 1 KB two decimals are forced, so 500 gives "500.00B".
            size_Str = df.format((double)size) + "B";
        } else if (size < 1048576) {
            // KB shows no decimals: 1536 / 1024 = 1.5, which rounds half-even to "2KB".
            size_Str = new DecimalFormat("#0").format((double)size / 1024) + "KB";
        } else if (size<1073741824) {
            // Example: 1572864 / 1048576 = 1.5 gives "1.50MB".
            size_Str = df.format((double)size / 1048576) + "MB";
        } else {
            size_Str = df.format((double)size / 1073741824) + "GB";
        }
        return size_Str;
    }

    /**
     * 清除formats目录下的所有文件
     */
    public static void clearFormats(){
        deleteDir(new File(formatsDir));
    }

    /**
     * 递归删除目录及其内容
     */
    public static void deleteDir(File root){
        if(!root.exists() || !root.isDirectory()){
            return;
        }
        File[] fileList = root.listFiles();
        // Children go first because File.delete fails on a non-empty directory; delete results are
        // ignored, so anything left makes the final root delete fail silently.
        for(File file : fileList){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                deleteDir(file);
            }
        }
        root.delete(); // 删除文件夹自身
    }
}
