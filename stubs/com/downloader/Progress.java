package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): bytes so far of the total (-1 when unknown).
 */
public class Progress {
  public final long currentBytes;
  public final long totalBytes;

  public Progress(long currentBytes, long totalBytes) {
    this.currentBytes = currentBytes;
    this.totalBytes = totalBytes;
  }
}
