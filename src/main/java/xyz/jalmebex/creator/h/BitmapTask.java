/*
 * Base AsyncTask that holds a bitmap source, quality, path and listener, and maps the task
 * lifecycle onto TaskCallback: onStart before the work, progress as strings, then onSuccess or
 * onError followed by onFinish.
 */
package xyz.jalmebex.creator.h;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import xyz.jalmebex.creator.ImageSource;
import xyz.jalmebex.creator.g.TaskCallback;

public abstract class BitmapTask extends AsyncTask<Void, Integer, String> {

    protected final ImageSource<Bitmap> source;
    protected final TaskCallback listener;
    protected final int quality;
    protected final String path;

    protected BitmapTask(ImageSource<Bitmap> source, int quality, TaskCallback<String> listener, String path) {
        this.listener = listener;
        this.source = source;
        this.quality = quality;
        this.path = path;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress integers are converted to text, e.g. 42 becomes "42", since the callbacks take
        // a single parameter type.
        if (values.length > 0 && values[0] != null && listener != null) {
            listener.onProgress(values[0].toString());
        }
    }

    protected void reportProgress(int progress) {
        publishProgress(progress);
    }


    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void onPostExecute(String str) {
        // A null result yields onError with a fixed message; onFinish runs after either branch.
        if (str!=null) {
            listener.onSuccess(str);
        } else {
            listener.onError("结果为空!");
        }
        listener.onFinish();
    }
}
