package com.downloader;

/**
 * Part of the PRDownloader stand-in (see PRDownloader): why a download failed.
 */
public class Error {
  private final String message;

  public Error(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
