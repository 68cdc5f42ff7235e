/*
 * Downloads a file over HTTP in the background and writes it to the shared Downloads folder under
 * a given name. doInBackground streams the body in 1 KB chunks, publishing a percentage after each
 * chunk; onProgressUpdate, on the UI thread, creates a progress dialog on the first update and
 * moves its bar. onPostExecute dismisses the dialog and reports to the DownLoadListener: success
 * when more than zero bytes were written, failure otherwise, including when an exception stopped
 * the download.
 */
package com.velvidor.msb.apilib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ArchiveLoader extends AsyncTask<Void, Integer, Long> {
    protected ProgressDialog mProgressDialog;
    private Context mContext;
    private DownLoadListener mLoadListener;
    /**
     * Used as the URL to download from, not as a local path.
     */
    protected String mFilePath;
    private String mFileName;

    /**
     * The context is only used to build the progress dialog.
     */
    public ArchiveLoader(Context context, String filePath,
                         String fileName, DownLoadListener loadListener) {
        mContext = context;
        mLoadListener = loadListener;
        mFilePath = filePath;
        mFileName = fileName;
    }

    public interface DownLoadListener{
        void onLoadSuccess();
        void onLoadFailed();
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            URL url = new URL(mFilePath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            // Content length from the response headers; it is the denominator of the progress
            // percentage.
            int lengthOfFile = connection.getContentLength();
            File outputFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS
                    , mFileName);
            // Any earlier file of the same name is removed so the download replaces it.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            long total = 0;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                total += bufferLength;
                // Percentage of bytes read so far, rounded; for example 512 of 2048 bytes gives
                // 25.
                publishProgress(Math.round(total * 100.0F / lengthOfFile));
                fos.write(buffer, 0, bufferLength);
            }
            fos.flush();
            fos.close();
            inputStream.close();
            // The byte count doubles as the success signal checked in onPostExecute.
            return total;
        } catch (FileNotFoundException fnfe){
            Log.e("File", "FileNotFoundException! " + fnfe);
        }catch (Exception e) {
            Log.e("UpdateAPP", "Exception " + e);
        }
         // Reached only after an exception was logged; zero makes onPostExecute report failure.
         return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        try{
            // The dialog is created lazily on the first progress value, so none appears if nothing
            // is read; any exception while building or updating it is ignored.
            if (mProgressDialog == null){
                mProgressDialog = new ProgressDialog(new ContextThemeWrapper(mContext,
                        android.R.style.Theme_Holo_Light_Dialog));
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

            }
            mProgressDialog.setProgress(values[0]);
        }catch (Exception ignored){}
    }

    @Override
    public void onPostExecute(Long result) {
        if (mProgressDialog != null){
            try {
                mProgressDialog.dismiss();
            } catch(Exception ignored){}
        }
        // An empty download of zero bytes is also treated as failure.
        if (result > 0){
            mLoadListener.onLoadSuccess();
        } else {
            mLoadListener.onLoadFailed();
        }
    }
}
