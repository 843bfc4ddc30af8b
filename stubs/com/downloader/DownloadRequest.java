/*
 * Fetches the URL with OkHttp, streams it into a temporary file, renames it and posts listener
 * calls to the main thread; unlike PRDownloader, which can resume from the partial file, each
 * start downloads from the first byte.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): one file fetched from url into
 * dirPath/fileName. The file is written under a temporary name and renamed when complete.
 */
public class DownloadRequest {
  private static final OkHttpClient client = new OkHttpClient();
  private static final Handler mainThread = new Handler(Looper.getMainLooper());

  private final String url;
  private final String dirPath;
  private final String fileName;
  private OnStartOrResumeListener onStartOrResumeListener;
  private OnCancelListener onCancelListener;
  private OnProgressListener onProgressListener;
  private volatile Call call;

  DownloadRequest(String url, String dirPath, String fileName) {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }

  public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
    this.onStartOrResumeListener = listener;
    return this;
  }

  /** Taken for callers; this stand-in never pauses. */
  public DownloadRequest setOnPauseListener(OnPauseListener listener) {
    return this;
  }

  public DownloadRequest setOnCancelListener(OnCancelListener listener) {
    this.onCancelListener = listener;
    return this;
  }

  public DownloadRequest setOnProgressListener(OnProgressListener listener) {
    this.onProgressListener = listener;
    return this;
  }

  public int start(final OnDownloadListener listener) {
    PRDownloader.started(this);
    if (onStartOrResumeListener != null) {
      mainThread.post(onStartOrResumeListener::onStartOrResume);
    }
    call = client.newCall(new Request.Builder().url(url).build());
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call failed, IOException e) {
        if (PRDownloader.finished(DownloadRequest.this)) {
          mainThread.post(() -> listener.onError(new Error(e.getMessage())));
        }
      }

      @Override
      public void onResponse(Call done, Response response) {
        try (ResponseBody body = response.body()) {
          if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
          }
          save(body);
          if (PRDownloader.finished(DownloadRequest.this)) {
            mainThread.post(listener::onDownloadComplete);
          }
        } catch (IOException e) {
          onFailure(done, e);
        }
      }
    });
    // The id is the URL's hash alone, so requests for one URL share it, whereas PRDownloader also
    // mixes in the folder and file name.
    return url.hashCode();
  }

  private void save(ResponseBody body) throws IOException {
    File dir = new File(dirPath);
    // mkdirs is false when another download made the folder first.
    if (!dir.mkdirs() && !dir.isDirectory()) {
      throw new IOException("Cannot create " + dirPath);
    }
    File part = new File(dir, fileName + ".temp");
    long total = body.contentLength();
    long current = 0;
    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
      byte[] buffer = new byte[8192];
      for (int read; (read = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, read);
        current += read;
        if (onProgressListener != null) {
          final Progress progress = new Progress(current, total);
          mainThread.post(() -> onProgressListener.onProgress(progress));
        }
      }
    }
    if (!part.renameTo(new File(dir, fileName))) {
      throw new IOException("Cannot write " + fileName);
    }
  }

  void cancel() {
    if (call != null) {
      call.cancel();
    }
    if (onCancelListener != null) {
      mainThread.post(onCancelListener::onCancel);
    }
  }
}
