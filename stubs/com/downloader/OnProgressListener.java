package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader).
 */
public interface OnProgressListener {
  void onProgress(Progress progress);
}
