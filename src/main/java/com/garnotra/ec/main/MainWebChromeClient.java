/*
 * Chrome client shared by the main content WebView and every popup it creates, routing WebView
 * events to the presenter. Downloads come from the ContentDownloadListener attached to each popup
 * and reach startDownload, which enqueues a DownloadManager request, sets
 * presenter.downloadPending for the completion receiver and closes the newest popup.
 * onCreateWindow builds a popup through createPopupWindow and returns it through the
 * WebViewTransport message. JavaScript dialogs, progress, console output and file chooser requests
 * go to the presenter's view, and storage permission gates the chooser.
 */
package com.garnotra.ec.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.settings.AppSettings;
import webclient.BaseWebViewClient;

import com.garnotra.ec.webview.MyWebView;

class MainWebChromeClient extends WebChromeClient {

    final MainWebPresenter presenter;

    MainWebChromeClient(MainWebPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    /**
     * Derives a file name and queues a system download into the public Downloads folder. Example:
     * contentDisposition attachment; filename="report.pdf" finds filename=, skips its 9 characters
     * to get "report.pdf" with quotes, finds no later semicolon, then trims and strips the quotes
     * to report.pdf. Without filename= the URL's last path segment is used.
     */
    final void startDownload(String url, String contentDisposition) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        DownloadManager downloadManager = (DownloadManager) presenter.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        // The search is case-insensitive, so FILENAME= also matches, while the name is cut from
        // the original string with its case kept.
        int fileNameIndex = contentDisposition.toLowerCase().lastIndexOf("filename=");
        if (fileNameIndex >= 0) {
            fileNameIndex += 9;
            fileName = contentDisposition.substring(fileNameIndex);
            // lastIndexOf keeps everything before the final semicolon: a.txt; size=10 becomes
            // a.txt. A semicolon at index 0 is not cut.
            int separatorIndex = fileName.lastIndexOf(";");
            if (separatorIndex > 0) {
                fileName = fileName.substring(0, separatorIndex);
            }
            // Removes one double quote at the start and one at the end after trimming whitespace.
            fileName = fileName.trim().replaceAll("^\"|\"$", "");
        }
        // only the last segment, so the file stays in the downloads folder
        fileName = fileName == null ? "" : fileName.substring(fileName.lastIndexOf("/") + 1);
        // Empty names and directory references are replaced with a fixed fallback name.
        if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
            fileName = "downloadfile";
        }
        // The extension is the text after the last dot; with no dot lastIndexOf gives -1 and the
        // whole name is looked up, and an unknown extension gives a null MIME type.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(fileName);
        request.setDescription(url);
        request.setMimeType(mimeType);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Creates the Downloads directory if it does not exist before the request is enqueued.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        downloadManager.enqueue(request);
        // Tells the presenter's download receiver to report completion instead of opening the
        // downloads list.
        presenter.downloadPending = true;

        // close the popup window that started the download
        if (presenter.webView.getWebViewContainer().getChildCount() > 0) {
            // Same holder, child 1, child 0 walk as in DownloadPermissionCallback; a missing level
            // leaves targetWebView null and nothing is closed.
            View lastView = presenter.webView.getNewWebViewList().get(presenter.webView.getNewWebViewList().size() - 1);
            MyWebView targetWebView = null;
            RelativeLayout webViewHolder = (RelativeLayout) ((RelativeLayout) lastView).getChildAt(0);
            if (webViewHolder != null) {
                RelativeLayout innerHolder = (RelativeLayout) webViewHolder.getChildAt(1);
                if (innerHolder != null) {
                    targetWebView = (MyWebView) innerHolder.getChildAt(0);
                }
            }
            if (targetWebView != null) {
                onCloseWindow(targetWebView);
            }
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    private void attachDownloadListener(MyWebView newView) {
        // Each popup gets its own listener bound to this client, so downloads started in popups
        // reach startDownload.
        newView.setDownloadListener(new ContentDownloadListener(this));
    }

    private BaseWebViewClient createPopupClient(WebView contentView) {
        return new PopupWebViewClient(this, contentView.getContext());
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // Returning true tells WebView the dialog is handled here; the view must later confirm or
        // cancel the JsResult for the page to continue.
        presenter.webView.showJsAlert(url, message, result);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        presenter.webView.showJsConfirm(message, result);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts use WebView's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public MyWebView createPopupWindow(WebView contentWebView) {
        // The new WebView is registered with the view before its clients are set, and it shares
        // this chrome client, so nested popups and dialogs follow the same paths.
        MyWebView webView = presenter.webView.createNewWebView();

        presenter.webView.addNewWebView(webView);
        attachDownloadListener(webView);

        BaseWebViewClient popupClient = createPopupClient(contentWebView);
        webView.setWebViewClient(popupClient);
        webView.setWebChromeClient(this);

        return webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        presenter.webView.updateProgress(newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before any permission check so presenter.handleFileChooserResult can answer it
        // when the chooser returns.
        presenter.filePathCallback = filePathCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((MainWebActivity)presenter.context).setPermissionCallback(new FileChooserPermissionCallback(this));
            String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
            // Returns true only when the chooser was opened; false leaves the request to WebView's
            // default handling.
            if (((MainWebActivity)presenter.context).requestPermissionIfNeeded(permissions)) {
                presenter.openFileChooser();
                return true;
            } else {
                return false;
            }

        } else {
            // Before M the grant is a flag in AppSettings, which StoragePermissionDialogListener
            // sets to true when the dialog is clicked.
            boolean hasPermission = (boolean) presenter.appSettings.getValue(Manifest.permission.READ_EXTERNAL_STORAGE, AppSettings.ValueType.BOOLEAN);
            if (hasPermission) {
                presenter.openFileChooser();
                return true;
            } else {
                presenter.webView.showPermissionDialog(new StoragePermissionDialogListener(this));
                return false;
            }
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Removes the popup from the presenter's view before WebView's own close handling.
        presenter.webView.removePopupWebView();
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console messages are mirrored to the on-screen console only when the settings flag is
        // on; the default handler still receives them.
        if (presenter.appSettings.isWebviewConsoleLog()){
            presenter.webView.setConsoleTextview("console_msg : " + consoleMessage.message()
                    + " -- From line "
                    + consoleMessage.lineNumber()
                    + " of "
                    + consoleMessage.sourceId());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Reports full progress for the opening page through the presenter's updateProgress before
        // the popup starts loading.
        onProgressChanged(view, 100);

        MyWebView newView = createPopupWindow(view);
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        // WebView loads the new window into the WebView set on the transport once the message is
        // sent; returning true confirms that a window was created.
        transport.setWebView(newView);
        resultMsg.sendToTarget();

        return true;
    }

}
