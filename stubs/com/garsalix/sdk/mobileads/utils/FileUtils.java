// Stand-in for the GarsaLix ad SDK's file helper: writes a debug file into the app's files dir.
package com.garsalix.sdk.mobileads.utils;

import android.content.Context;

import com.garsalix.sdk.mobileads.GarsaLixSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void writeFile(String content, String filename) {
        Context ctx = GarsaLixSDK.getGlobalContext();
        if (ctx == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), filename))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LoggerUtils.printstacktrace(e);
        }
    }
}
