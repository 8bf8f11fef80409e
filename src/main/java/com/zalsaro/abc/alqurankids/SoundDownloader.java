/*
 * Downloads one sound file per surah into the app's external files directory and checks each file
 * against its expected size in FileSizes. A file counts as downloaded when its length equals that
 * size; a larger file is deleted, and a smaller one is kept and resumed. showDownloadDialog lists
 * only the missing surahs and starts either one DownloadTask or a chain, where each success calls
 * downloadMissing for the next file. DownloadTask shows progress on the main thread, fetches in
 * the background and reports failure or cancellation with a toast.
 */
package com.zalsaro.abc.alqurankids;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalsaro.abc.alqurankids.offsets.FileSizes;
import com.zalsaro.abc.alqurankids.offsets.QuranIndex;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class SoundDownloader {
    /**
     * The base is read once, when the object is built, so MainActivity.settings must already
     * exist. A stored sound_url overrides the default, and each file is fetched from this base
     * plus getFileName.
     */
    private final String baseUrl = MainActivity.settings.getString("sound_url", "http://sounds.example/mp3/ALQURAN/");

    private Context context;

    public SoundDownloader(Context context) {
        this.context = context;
    }

    public long getFileSize(String filename) {
        // The path is built as directory plus name and parsed back through a Uri. A missing file
        // reports 0, the same as an empty one.
        Uri uri = Uri.parse(getDirectory() + filename);
        File file = new File(uri.getPath());
        if (file.exists()) {
            return file.length();
        }
        return 0;
    }

    public String getDirectory() {
        // The directory is returned with a trailing separator so names can be appended directly.
        // The result is null if the directory is missing and cannot be created.
        String dir = context.getExternalFilesDir(null).getAbsolutePath();
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return null;
            }
        }
        if (dir.endsWith(File.separator)) {
            return dir;
        }
        return dir + File.separator;
    }

    public boolean isDownloaded(int soundIndex) {
        boolean downloaded = false;
        long fileSz = getFileSize(getFileName(soundIndex));
        // Example: with an expected size of 1000, a file of 1000 bytes is downloaded. A file of
        // 600 bytes is not, and stays on disk for resuming. A file of 1200 bytes is not either,
        // and is deleted so the next download starts from zero.
        if (fileSz == FileSizes.sizes[soundIndex]) {
            downloaded = true;
        }
        if (!downloaded && fileSz > FileSizes.sizes[soundIndex]) {
            Uri uri = Uri.parse(getDirectory() + getFileName(soundIndex));
            File file = new File(uri.getPath());
            file.delete();
        }
        return downloaded;
    }

    public String getFileName(int soundIndex){
        // The surah index is 0-based, while file numbers are 1-based and zero-padded: index 0
        // gives qs001.dat and index 113 gives qs114.dat.
        return String.format("qs%03d.dat",soundIndex+1);
    }

    public void downloadMissing(){
        // Only the first missing surah is started. The second argument, 1, makes onPostExecute
        // call this method again after a success, so files download one at a time. A failure or a
        // cancel ends the chain.
        for (int i=0; i<QuranIndex.getSurahCount(); i++) {
            if (!isDownloaded(i)){
                new DownloadTask().execute(i,1);
                break;
            }
        }
    }

    public void showDownloadDialog() {
        final List<Integer> indices = new ArrayList<>();
        final List<String> items = new ArrayList<>();
        for (int i=0; i<QuranIndex.getSurahCount(); i++) {
            if (!isDownloaded(i)){
                indices.add(i);
                // Each label shows the 1-based number, the name and the expected size in whole
                // kilobytes with grouping. For example, 20480 bytes shows as 20 kB.
                items.add((i+1)+". "+QuranIndex.getSurahName(i)+ " ("+String.format("%,d",FileSizes.sizes[i]/1024)+" kB)");
            }
        }
        if (indices.size()>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Download Sound");
            // No item is preselected (-1). which indexes items, and indices maps it back to the
            // surah index.
            builder.setSingleChoiceItems(items.toArray(new String[items.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadOne(indices.get(which));
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("DownLoad All", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    downloadMissing();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void downloadOne(int soundIndex){
        // The second argument, 0, turns the chain off, so only this surah downloads.
        new DownloadTask().execute(soundIndex,0);
    }

    public void confirmDelete(int soundIndex){
        String fileName = getFileName(soundIndex);

        Uri uri = Uri.parse(getDirectory() + fileName);
        final File file = new File(uri.getPath());
        // Nothing is shown if the file is absent, and the delete runs only after the user
        // confirms.
        if (file.exists()) {
            new AlertDialog.Builder(context)
                    .setMessage(String.format("Delete '%s' sound?", QuranIndex.getSurahName(soundIndex)))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            file.delete();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    class DownloadTask extends AsyncTask<Integer, Integer, String> {
        private ProgressDialog progressDialog;
        private String fileName;
        /**
         * bytesDone includes the resumed part, so the progress bar covers the whole file rather
         * than only this run.
         */
        private int bytesDone;
        private int totalBytes;
        private int soundIndex;
        private int autoContinue;


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            // Cancelling the dialog cancels the task with interruption, while a touch outside the
            // dialog does nothing.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            this.soundIndex = integers[0];
            this.autoContinue = integers[1];
            fileName = getFileName(soundIndex);
            totalBytes = FileSizes.sizes[soundIndex];
            // The dialog's views may only be touched on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("Downloading "+QuranIndex.getSurahName(soundIndex) + " ("+String.format("%,d",FileSizes.sizes[soundIndex]/1024)+" kB)");
                }
            });
            // A null result means success; onPostExecute shows any non-null string as the error
            // message.
            return downloadFile(fileName, totalBytes) ? null : "Download failed!";
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Cancellation is checked first because a cancelled download can still return null
            // from doInBackground. onCancelled forwards that result here.
            if (isCancelled()) {
                Toast.makeText(context.getApplicationContext(), "Download was cancelled!", Toast.LENGTH_LONG).show();
            }
            else if (s != null) {
                Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
            else if (autoContinue == 1) {
                downloadMissing();
            }
        }

        // A cancelled task ends here instead of in onPostExecute, which reports the cancel.
        @Override
        protected void onCancelled(String s) {
            onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The values are (total, done), and a total that is missing or not positive leaves the
            // bar unchanged.
            if (values[0] == null || values[0] <= 0) return;
            progressDialog.setMax(values[0]);
            progressDialog.setProgress(values[1]);
        }

        public boolean downloadFile(String filename, int totalBytes) {
            InputStream input = null;
            OutputStream output = null;
            try {
                long existingSize = getFileSize(filename);
                bytesDone = 0;
                URL url = new URL(baseUrl + filename);
                URLConnection connection = url.openConnection();
                connection.connect();
                input = new BufferedInputStream(connection.getInputStream());
                // Resume a partial download by skipping the bytes already saved.
                if (existingSize > 0) {
                    long bytesSkipped = 0L;
                    while (bytesSkipped < existingSize) {
                        // skip() may skip fewer bytes than asked, so the loop repeats until the
                        // saved length is reached. For example, 600 saved bytes might take skips
                        // of 512 and then 88.
                        long skipped = input.skip(existingSize - bytesSkipped);
                        // The stream ended before the saved part.
                        if (skipped <= 0) throw new EOFException();
                        bytesSkipped += skipped;
                        publishProgress(totalBytes, (int) bytesSkipped);
                    }
                    if (bytesSkipped > 0) {
                        bytesDone = (int) bytesSkipped;
                    }
                }
                // The file is opened in append mode when part of it is already on disk; otherwise
                // it is created or truncated.
                output = new FileOutputStream(getDirectory() + filename, bytesDone > 0);
                byte[] data = new byte[1024];
                int readSize = 0;
                // read() returns -1 only at end of stream, and each chunk is written before
                // progress is published. A cancel breaks out after the current chunk, closes both
                // streams and returns true, leaving a partial file for a later resume.
                while ((readSize = input.read(data)) >= 0) {
                    bytesDone += readSize;
                    output.write(data, 0, readSize);
                    publishProgress(totalBytes, bytesDone);

                    if (isCancelled()) break;
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A failed download still closes what it opened.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignore) { }
                // Any exception, including the EOFException from skipping, gives false and leaves
                // whatever bytes were already written on disk.
                return false;
            }
            return true;
        }
    }
}
