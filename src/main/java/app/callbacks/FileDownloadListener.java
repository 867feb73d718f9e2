/*
 * Turns a WebView download into a system DownloadManager job. It URL-decodes and trims the
 * Content-Disposition header, then guesses a file name from that header, the URL and the MIME
 * type. The request carries the page's cookies and user agent, so the server sees the same
 * session. The file is saved to the public Downloads folder, and a toast shows its name.
 */
package app.callbacks;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.net.URLDecoder;

import kt.co.ktmmobile.view.MainActivity;

public final class FileDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public FileDownloadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String disposition;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        try {
            // If decoding fails, including a null header, the download stops here and nothing is
            // queued.
            disposition = URLDecoder.decode(contentDisposition, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // When the header has more than one semicolon, everything from the last one onward is
        // dropped. For example, "attachment; filename=a.pdf; size=10" becomes "attachment;
        // filename=a.pdf". With one semicolon or none, the header is kept whole.
        int lastIndexOf = disposition.lastIndexOf(";");
        if (lastIndexOf > disposition.indexOf(";")) {
            disposition = disposition.substring(0, lastIndexOf);
        }
        // A header left empty after trimming stops the download before any request is queued.
        if (TextUtils.isEmpty(disposition)) {
            return;
        }
        request.setMimeType(mimeType);
        String guessFileName = URLUtil.guessFileName(url, disposition, mimeType);
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        request.setDescription("Downloading file...");
        request.setTitle(guessFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, disposition, mimeType));
        Context context = this.activity;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        // The toast shows the guessed file name followed by a fixed notice text.
        Toast.makeText(context.getApplicationContext(), guessFileName + " 다운로드합니다.", Toast.LENGTH_SHORT).show();
    }
}
