/*
 * Writes a string to a named file in a given directory, replacing any earlier content, and deletes
 * such a file, logging each case through CommonMethod. Failures are printed and swallowed, so
 * callers get no signal that a write or delete did not happen. getFileDir returns the path of the
 * app's internal files directory, which can serve as the directory argument.
 */
package com.garvevo.util;

import android.app.Activity;

import com.garvevo.common.method.CommonMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriteUtils {

    public static void FileWriteToSdCard(String info, String filesavepath,
            String filename) {
        File newsFile = new File(filesavepath, filename);
        // An existing file is rewritten only when info is non-null and is left untouched for null;
        // a missing file is never created for null info.
        if (newsFile.exists()) {
            CommonMethod.SystemOutLog("-----有缓存文件-----", null);
            if (info != null) {
                newsFile.delete();
                try {
                    newsFile.createNewFile();
                    // 包内容转为字节数组
                    String bodyString = info.toString();
                    // getBytes() without a charset uses the platform default encoding, so the
                    // bytes written follow the device setting.
                    byte[] bt = bodyString.getBytes();
                    try {
                        FileOutputStream in = new FileOutputStream(newsFile);
                        try {
                            in.write(bt, 0, bt.length);
                            in.close();
                            CommonMethod.SystemOutLog("-----写入文件成功------", null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonMethod.SystemOutLog("-----没有缓存文件-----", null);

            // A failed mkdirs is only logged; the open below then throws FileNotFoundException,
            // which is printed, and nothing is written.
            if (!newsFile.getParentFile().exists()) {
                CommonMethod.SystemOutLog("目标文件所在目录不存在，准备创建它！", null);
                if (!newsFile.getParentFile().mkdirs()) {
                    CommonMethod.SystemOutLog("创建目标文件所在目录失败！", null);
                }
            }
            if (info != null) {
                // 包内容转为字节数组
                String bodyString = info.toString();
                byte[] bt = bodyString.getBytes();
                try {
                    FileOutputStream in = new FileOutputStream(newsFile);
                    try {
                        in.write(bt, 0, bt.length);
                        in.close();
                        CommonMethod.SystemOutLog("-----写入文件成功------", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取应用文件目录
     * 
     * @param m_curContext
     * @return
     */
    public static String getFileDir(Activity m_curContext) {
        return m_curContext.getFilesDir().getPath();
    }

    public static void FileDeleteToSdCard(String filesavepath, String filename) {
        // 判断该文件是否存在，如果存在就删除，否则什么也不做
        File newsFile = new File(filesavepath, filename);
        if (newsFile.exists()) {
            CommonMethod.SystemOutLog("-----有缓存文件-----", null);
            // The boolean from delete() is ignored, so a file that cannot be removed shows up only
            // by still existing.
            newsFile.delete();
        } else {
            CommonMethod.SystemOutLog("-----没有缓存文件-----", null);
        }
    }
}
