/*
 * Callable that uploads an image, chosen by URI, as a multipart file part to the thread service's
 * authenticated Social/UploadCommentImage URL. It returns the server's JSON object, or null when
 * the request fails or the status is not 200. The image is read through the content resolver,
 * progress goes to an UploadProgressListener, and the uploader is disconnected in every case once
 * it was created.
 */
package app.comments.listeners;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import urls.TokenUrlBuilder;
import streams.StreamUtils;
import logging.Logger;
import app.net.MultipartUploader;

public final class UploadCommentImageTask implements Callable {
    public final AddCommentView commentView;
    public final Uri uri;

    public UploadCommentImageTask(AddCommentView commentView, Uri uri) {
        this.commentView = commentView;
        this.uri = uri;
    }

    @Override
    public final Object call() throws FileNotFoundException {
        AddCommentView commentView = this.commentView;
        Service service = commentView.commentsThread.service;

        // The stream is opened outside the try, so a missing file escapes as FileNotFoundException
        // instead of producing null.
        InputStream dataStream = commentView.getContext().getContentResolver()
                .openInputStream(uri);
        MultipartUploader.ProgressListener listener = new UploadProgressListener(commentView);

        MultipartUploader mpu = null;
        JsonObject jsonObject = null;
        try {
            mpu = new MultipartUploader(new URL(TokenUrlBuilder.instance.buildUrl(service, AuthService.getToken(service),
                    "Social/UploadCommentImage")), true, null);
            // The part is named photo followed by the current milliseconds and .jpg, so uploads
            // made in different milliseconds get distinct names.
            mpu.addFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg",
                    dataStream, listener, true);
            HttpURLConnection connection = mpu.finish();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String result = StreamUtils.readStream(connection.getInputStream()).toString();
                JsonElement json = new JsonParser().parse(result);
                jsonObject = json.getAsJsonObject();
            }
        } catch (Exception ex) {
            // Errors are only logged; the method then returns jsonObject, which stays null unless
            // parsing finished.
            Logger.error(ex);
        } finally {
            if (mpu != null)
                mpu.disconnect();
        }
        return jsonObject;
    }
}
