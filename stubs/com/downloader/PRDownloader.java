package com.downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PRDownloader (com.mindorks), which no registry here serves. Only the members the app
 * calls: download(url, dir, name).build() gives a request that start() fetches with OkHttp into
 * dir/name; cancelAll() stops every running one. Listeners are called on the main thread.
 */
public final class PRDownloader {
  private static final List<DownloadRequest> running = new ArrayList<>();

  private PRDownloader() {
  }

  public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
    return new DownloadRequestBuilder(url, dirPath, fileName);
  }

  public static void cancelAll() {
    List<DownloadRequest> requests;
    synchronized (running) {
      requests = new ArrayList<>(running);
      running.clear();
    }
    for (DownloadRequest request : requests) {
      request.cancel();
    }
  }

  static void started(DownloadRequest request) {
    synchronized (running) {
      running.add(request);
    }
  }

  static boolean finished(DownloadRequest request) {
    synchronized (running) {
      return running.remove(request);
    }
  }
}
