/*
 * Callbacks for a download starting, completing, being interrupted, or lacking internet.
 */
package com.telvono;

public interface FrameDownloadListener {
    void onDownloadStarted(String srcLink);

    void onDownloadCompleted(String destPath);

    void onDownloadInterrupted();

    void isInternetNotAvailable();
}
