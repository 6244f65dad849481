/*
 * Saves JPEG images under an app folder on external storage and manages the folders it creates.
 * saveJpeg is the common writer: it puts a bitmap into APP_DIR/docName/ under a time-based name
 * and returns the path. saveJpegBytes decodes camera bytes, turns them upright through
 * CameraHelper and hands them to saveJpeg. exportPdfImages re-saves images through PDFScanUtil
 * into a folder named by newDocName. Several methods are static synchronized and so share the
 * class lock.
 */
package com.obmeren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obmeren.cropper.PDFScanUtil;
import com.obmeren.widget.FileListDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Set in the static block at the end of the class and always ends with "/", so names are
     * appended straight after it.
     */
    public static final String APP_DIR;

    public FileUtils() {
    }

    /**
     * An empty docName falls back to "My Doc Origin". The path built is APP_DIR + docName + "/" +
     * time + rename + ".jpg", and it is returned on success. An existing file with that name is
     * overwritten.
     */
    public static String saveJpeg(final Bitmap bitmap, int quality, String docName, String rename) throws IOException {
        if (TextUtils.isEmpty(docName)) {
            docName = "My Doc Origin";
        }

        Log.e("aaa", "save JPG");
        final StringBuilder sdFilePathBuilder = new StringBuilder();
        sdFilePathBuilder.append(APP_DIR);
        sdFilePathBuilder.append(docName);
        sdFilePathBuilder.append("/");
        final File sdFileDir = new File(sdFilePathBuilder.toString());
        // If mkdirs fails, opening the stream below throws, and that reaches the caller as an
        // IOException.
        if (!sdFileDir.exists()) {
            sdFileDir.mkdirs();
        }

        String strTime;
        if (!TextUtils.isEmpty(docName)) {
            strTime = DateFormats.getCurrentShortDateTime();
        } else {
            strTime = DateFormats.formatTime(System.currentTimeMillis());
        }

        // rename follows the time with no separator; exportPdfImages passes "_pdf " plus
        // milliseconds.
        sdFilePathBuilder.append(TextUtils.isEmpty(rename) ? strTime : strTime + rename);
        sdFilePathBuilder.append(".jpg");
        final File sdFile = new File(sdFilePathBuilder.toString());

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(sdFile);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // If compress reports failure at the asked quality, one retry at quality 50 goes into
            // the same stream. The method throws only when that retry also fails.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            if (success) {
                bos.flush();
                bos.close();
            } else {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
                bos.close();
            }
            if (!success) {
                throw new IOException("Fail to write " + sdFile);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // The file is missing or partial, so the failure goes to the caller instead of a path.
            IoUtils.closeQuietly(out);
            // Non-IO failures are wrapped with the original as cause, so IOException is the only
            // checked failure callers see.
            throw exception instanceof IOException ? (IOException) exception : new IOException(exception);
        }

        return sdFilePathBuilder.toString();
    }

    /**
     * Returns false when the file does not exist or the delete fails.
     */
    public static synchronized boolean deleteFile(String path) {
        boolean state = false;
        File file = new File(path);
        if (file.exists()) {
            state = file.delete();
        }

        return state;
    }

    public static synchronized void showFiles(final Context ctx, final List<String> fileList) {
        new FileListDialog(ctx).show(fileList);
    }

    /**
     * Both the decoded and the corrected bitmaps are recycled once the file is written; the result
     * is the saved path.
     */
    public static synchronized String saveJpegBytes(byte[] data, int cameraId, String directory, String rename) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap bitmapCorrected = CameraHelper.getInstance().correctBitmapOrientation(cameraId, bitmap);
        String bitmapFilePath = saveJpeg(bitmapCorrected, 100, directory, rename);
        // The isRecycled checks skip a bitmap that is already recycled, which also covers both
        // names pointing to one object.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (!bitmapCorrected.isRecycled()) {
            bitmapCorrected.recycle();
        }

        return bitmapFilePath;
    }

    /**
     * Returns null, not an empty list, when the folder is missing or cannot be listed. Otherwise
     * it returns the absolute path of every entry, subfolders included, in the order listFiles
     * gives.
     */
    public static List<String> listBatchPaths(String directory) {
        List<String> pathList = null;
        File file = new File(APP_DIR + "My Origin Batch Doc/" + directory);
        if (!file.exists()) {
            Logger.logError("BATCH_READ_FILE", "Fail to get BATCH_DOC paths!");
        } else {
            File[] files = file.listFiles();
            if (files == null) {
                Logger.logError("BATCH_READ_FILE", "Fail to get BATCH_DOC paths!");
            } else {
                pathList = new ArrayList<>();

                for (File target : files) {
                    pathList.add(target.getAbsolutePath());
                }
            }
        }

        return pathList;
    }

    /**
     * Returns "My Doc " plus the date when neither that folder nor any entry name contains the
     * date. Otherwise it appends "(n)", where n counts the entries whose names contain the date.
     * With "My Doc D" and "My Doc D(1)" present, n is 2 and the result is "My Doc D(2)".
     */
    public static String newDocName() {
        boolean hasSameDateDoc = false;
        final String date = DateFormats.formatDate(System.currentTimeMillis());
        String docName = "My Doc " + date;
        String docPath = APP_DIR + docName;
        File file = new File(docPath);
        File dir = new File(APP_DIR);
        File[] existing = dir.listFiles();
        if (existing != null) {
            for (File existingFile : existing) {
                if (existingFile.getName().contains(date)) {
                    hasSameDateDoc = true;
                    break;
                }
            }
        }

        if (!file.exists() && !hasSameDateDoc) {
            return docName;
        } else {
            dir = new File(APP_DIR);
            File[] result = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains(date);
                }
            });
            docName = docName + "(" + result.length + ")";
            return docName;
        }
    }

    /**
     * Files that do not decode give a null bitmap and are skipped. Each PDF-style image is saved
     * into the folder named by the returned name.
     */
    public static String exportPdfImages(List<String> bitmapPathList, String docName) throws IOException {
        String name = TextUtils.isEmpty(docName) ? newDocName() : docName;

        for (String bitmapPath : bitmapPathList) {
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
            if (bitmap != null) {
                saveJpeg(PDFScanUtil.getInstance().getPDFStyleBitmap(bitmap), 100, name, "_pdf " + System.currentTimeMillis());
            }

            BitmapUtils.recycle(bitmap);
        }

        return name;
    }

    static {
        APP_DIR = Environment.getExternalStorageDirectory() + "/com.qrcorde.scan.barcode.reader.generator.cn/";
    }
}
