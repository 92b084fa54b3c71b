/*
 * Uploads an avatar. It takes the handler and an optional bitmap, and if no bitmap is given it
 * decodes the photo from the handler's URI. It writes the image to a temporary JPEG and sends it
 * as a multipart upload to the social/UploadPhoto endpoint with the session token. On a 200 or 204
 * reply it waits for the profile refresh, then stores a photo URL sized to the avatar view in the
 * handler. The temporary file is deleted on each exit path, and thread interruption stops the work
 * before upload and before the refresh.
 */
package ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.avatar.AvatarPhotoHandler;
import com.evsanor.pressreader.android.core.SessionManager;
import com.evsanor.pressreader.android.core.net.AuthService;
import loader.CursorQuery;
import logging.Logger;
import io.reactivex.functions.Action;
import upload.MultipartUploader;
import urls.TokenUrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class AvatarUploadTask implements Action {
    public final Object request;
    public final Object bitmap;

    public AvatarUploadTask(Object request, Object bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() throws IOException, InterruptedException {
        AvatarPhotoHandler photoHandler = (AvatarPhotoHandler) request;
        Bitmap avatarBitmap = (Bitmap) bitmap;
        // Read before any other work. The avatar view's current width becomes both width and
        // height in the final URL, so an unmeasured view gives 0.
        int targetSize = photoHandler.activity.getAvatarView().getWidth();

        if (avatarBitmap == null) {
            try {
                String[] file = new String[] { "_data" };
                // Asks for the file path column of the photo URI. If the query returns no cursor,
                // the URI's own path is used as is.
                Cursor e = (new CursorQuery(photoHandler.context, photoHandler.photoUri, file)).load();
                String path = photoHandler.photoUri.getPath();
                if (e != null) {
                    try {
                        int columnIndex = e.getColumnIndexOrThrow("_data");
                        e.moveToFirst();
                        path = e.getString(columnIndex);
                    } finally {
                        e.close();
                    }
                }

                avatarBitmap = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError | Exception error) {
                Logger.log(error);
            }
        }

        if (avatarBitmap != null) {
            File file1 = File.createTempFile("avatar", ".jpg", SessionManager.getStorageDir("temp"));
            try {
            FileOutputStream fileOutputStream = new FileOutputStream(file1);
            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.close();
            String token = AuthService.getToken(photoHandler.service);
            // Without a token nothing is sent, and the outer finally still removes the temporary
            // file.
            if (token != null) {
                String url = TokenUrlBuilder.instance.buildUrl(photoHandler.service, token, "social/UploadPhoto");

                try {
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }

                    MultipartUploader httpFileUploader = new MultipartUploader(new URL(url), false, null);

                    boolean ok;
                    try {
                        FileInputStream inputStream = new FileInputStream(file1);
                        httpFileUploader.addFile("PhotoFile", file1.getName(), inputStream, null, true);
                        HttpURLConnection connection = httpFileUploader.connect();
                        // Only 200 and 204 count as success. Any other code leaves
                        // pendingAvatarPath unchanged.
                        ok = 200 == connection.getResponseCode() || 204 == connection.getResponseCode();
                    } finally {
                        httpFileUploader.disconnect();
                    }

                    if (ok && !Thread.currentThread().isInterrupted()) {

                        photoHandler.userProfileRefresher.refresh(photoHandler.service, true, false).await();
                        String baseUrl = null;
                        if (photoHandler.service != null && !TextUtils.isEmpty(photoHandler.service.photoUrl)) {
                            baseUrl = photoHandler.service.photoUrl;
                            // Example: a photoUrl of u and a width of 120 give
                            // u&width=120&height=120. A missing service or empty photoUrl stores
                            // null instead.
                            baseUrl = String.format(Locale.US, "%s&width=%d&height=%d", new Object[]{baseUrl, Integer.valueOf(targetSize), Integer.valueOf(targetSize)});
                        }

                        photoHandler.pendingAvatarPath = baseUrl;
                    }
                } finally {
                    file1.delete();
                }
            }
            } finally {
                file1.delete();
            }
        }
    }
}
