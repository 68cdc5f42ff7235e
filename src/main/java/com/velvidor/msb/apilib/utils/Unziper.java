/*
 * doInBackground builds the source path from Environment.getExternalStorageDirectory(),
 * DIRECTORY_DOWNLOADS and mFileName, and the target folder from
 * getExternalFilesDir(DIRECTORY_DOWNLOADS) plus Util.getArchiveName(). It then streams each entry
 * through a 1 KB buffer. It returns true only when every entry was written without an exception.
 * Any exception, including a missing source file, is logged and gives false. onPostExecute turns
 * that result into exactly one listener call.
 */
package com.velvidor.msb.apilib.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips the archive that ArchiveLoader saved in the public Downloads folder into the app's
 * archive folder, keeping each entry's path, then reports on the main thread.
 */
public class Unziper extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private String mFileName;
    private DownLoadListener mLoadListener;

    public Unziper(Context context, String fileName, DownLoadListener loadListener) {
        mContext = context;
        mFileName = fileName;
        mLoadListener = loadListener;
    }

    public interface DownLoadListener {
        void onLoadSuccess();
        void onLoadFailed();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File zipFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS,
                mFileName);
        File outputDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                Util.getArchiveName());
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            try {
                byte[] buffer = new byte[1024];
                // Entries are read in archive order, and each inner read loop stops at the end of
                // the current entry, not the whole archive.
                for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                    File outputFile = new File(outputDir, entry.getName());
                    if (entry.isDirectory()) {
                        outputFile.mkdirs();
                        continue;
                    }
                    // Parent folders are made for every file, since an archive may hold a file
                    // without a separate entry for its folder; an existing file at that path is
                    // truncated and rewritten.
                    outputFile.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try {
                        int length;
                        while ((length = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                    } finally {
                        fos.close();
                    }
                }
            } finally {
                zis.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("Unziper", "Exception " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            // The listener is called without a null check, so one must be given to the
            // constructor.
            mLoadListener.onLoadSuccess();
        } else {
            mLoadListener.onLoadFailed();
        }
    }
}
