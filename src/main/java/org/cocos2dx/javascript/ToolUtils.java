/*
 * Reads and writes files at paths relative to the external storage root; reading decodes UTF-8 and
 * yields "" on a missing file or any IOException, while writing creates parent directories,
 * replaces existing content and only logs failures.
 */
package org.cocos2dx.javascript;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Description: 外部存储根目录下的文件读写
 */
public class ToolUtils {

    private static final String TAG = "ToolUtils";

    // 读取文件内容, 文件不存在或读取失败返回 ""
    public static String readFile(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // isFile is false for directories too, so a directory path also gives "".
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read reports end of stream with -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readFile " + path, e);
            return "";
        }
    }

    public static void saveFile(String path, byte[] bytes) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // A failed mkdirs surfaces as an IOException when the stream opens, which is logged.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Log.e(TAG, "saveFile " + path, e);
        }
    }
}
