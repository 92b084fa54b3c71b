/*
 * Runs the avatar change through two activity results. takePhoto, or a menu item handled by
 * PredicateWrapper, starts a capture under request code 1. onActivityResult for code 1 copies the
 * image into a temp file and starts a crop activity under code 2, or uploads the image uncropped
 * when no cropper is installed. The code 2 result gives the cropped bitmap either in the "data"
 * extra or in tempPhotoFile. Each path ends in uploadPhoto, and AvatarLoadRunnable shows the
 * result. photoUri and tempPhotoFile carry state from one result to the next, so the same instance
 * must receive both.
 */
package app.avatar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.common.ResultConsumer;
import app.core.PredicateWrapper;
import app.di3.UserProfileRefresher;
import app.di4.AppContainer;

import avatarui.AvatarHost;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.SessionManager;

import androidx.core.content.FileProvider;

import logging.Logger;

import android.view.MenuInflater;

import app.progress.ProgressDialog2;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.completable.CompletableFromAction;

import ui.AvatarUploadTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

// Takes or picks a photo, hands it to a crop activity when one is installed,
// and uploads the resulting bitmap as the user's avatar.
public final class AvatarPhotoHandler {

    /**
     * The two codes must differ so onActivityResult can tell a pick or capture result from a crop
     * result; the capture in takePhoto also uses code 1.
     */
    private static final int AVATAR_PHOTO_PICKER_REQUEST_CODE = 1;
    private static final int AVATAR_PHOTO_CROP_REQUEST_CODE = 2;

    public Context context;
    public AvatarHost activity;
    public UserProfileRefresher userProfileRefresher;
    public Service service;

    /**
     * Cleared by uploadPhoto before each upload and read by AvatarLoadRunnable once the upload
     * succeeds.
     */
    public String pendingAvatarPath;
    /**
     * Set by takePhoto to the capture target, then replaced in onActivityResult by a copy of any
     * returned content uri; used both as the crop input and by uploadUncropped.
     */
    public Uri photoUri;
    /**
     * Crop output file. It is non-null only from the moment a crop is launched with file output
     * until the crop result deletes it or the polling timer finishes.
     */
    public File tempPhotoFile;

    public AvatarPhotoHandler(AvatarHost act, UserProfileRefresher store, Service svc, Context ctx) {
        this.activity = act;
        this.userProfileRefresher = store;
        this.service = svc;
        this.context = ctx;
    }

    /**
     * Returns true for codes 1 and 2, even when cropping or uploading fails, and false for any
     * other code so the host can route that result elsewhere; data may be null.
     */
    public final boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == AVATAR_PHOTO_PICKER_REQUEST_CODE) {
            // When the result carries a uri, it is copied so the cropper gets a FileProvider uri;
            // if the copy fails, the original uri is used. Without a uri, photoUri keeps the value
            // takePhoto set.
            if (data != null && data.getData() != null) {
                try {
                    photoUri = copyToCacheUri(data.getData());
                } catch (Exception e) {
                    Logger.TaggedLogger delegate = Logger.logger;
                    delegate.setTag("pickPhoto");
                    delegate.debug(e);
                    photoUri = data.getData();
                }
            }

            // A crop file left by an earlier attempt is removed before a new one may be created
            // below.
            if (tempPhotoFile != null) {
                tempPhotoFile.delete();
                tempPhotoFile = null;
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");

            PackageManager manager = AppContainer.current().appContext.getPackageManager();

            // An empty list means no installed activity handles the crop action for this data.
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);

            boolean returnResult = true;

            if (list.isEmpty()) {
                uploadUncropped();
            } else {
                // Asks the cropper for a square result of 350 by 350 pixels with a 1:1 aspect
                // ratio, scaling the image up if needed.
                intent.putExtra("outputX", 350);
                intent.putExtra("outputY", 350);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // The crop result goes into a file when one can be shared;
                // otherwise the cropper is asked to return the bitmap itself.
                File tempDir = SessionManager.getStorageDir("");
                if (tempDir != null && tempDir.exists()) {
                    // The current time in milliseconds is part of the name, so repeated attempts
                    // get distinct files.
                    tempPhotoFile = new File(tempDir, "avatar_" + System.currentTimeMillis() + ".jpg");
                    try {
                        tempPhotoFile.createNewFile();
                        Uri cropUri = FileProvider.getUriForFile(context, AppContainer.current().environmentConfig.authority, tempPhotoFile);
                        // The intent's grant flags cover only its data uri, not a uri passed in an
                        // extra, so each resolving crop package is granted access to the output
                        // uri explicitly.
                        for (ResolveInfo package_ : list) {
                            context.grantUriPermission(package_.activityInfo.packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                        // Reached only when the file, its uri and every grant succeeded; any
                        // throwable above leaves returnResult true, so the cropper is asked for
                        // the bitmap in "data" instead.
                        returnResult = false;
                    } catch (Throwable e) {
                        Logger.error(e);
                    }
                }

                intent.putExtra("return-data", returnResult);

                try {
                    // A missing crop activity falls back to uploading the uncropped photo; any
                    // other launch failure only shows a toast.
                    activity.startActivityForResult(intent, AVATAR_PHOTO_CROP_REQUEST_CODE);
                } catch (ActivityNotFoundException anfe) {
                    Logger.error(anfe);
                    // If no crop activity is found, the photo is uploaded uncropped.
                    uploadUncropped();
                } catch (Exception e) {
                    Logger.TaggedLogger delegate = Logger.logger;
                    delegate.setTag("cropPhoto");
                    delegate.debug(e);
                    Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        } else if (requestCode == AVATAR_PHOTO_CROP_REQUEST_CODE) {
            // Stays true unless the polling timer takes over the temp file, so the finally block
            // does not delete a file the timer still reads.
            boolean finished = true;
            try {
                // A "data" extra carries the cropped bitmap itself; without one, the cropper was
                // expected to write into tempPhotoFile. With no extra and no temp file, nothing is
                // uploaded.
                if (data == null || !data.hasExtra("data")) {
                    if (tempPhotoFile != null && tempPhotoFile.length() > 0) {
                        uploadPhoto(BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath()));
                    } else if (tempPhotoFile != null) {
                        // The cropper may still be writing the file: poll it for a while.
                        new CountDownTimer(7000, 1000) {
                            @Override
                            public void onFinish() {
                                deleteTempFile();
                            }

                            @Override
                            public void onTick(long ms) {
                                final Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                                if (bitmap != null) {
                                    uploadPhoto(bitmap);
                                    cancel();
                                    // The file is deleted here as well because a cancelled timer
                                    // does not reach onFinish.
                                    deleteTempFile();
                                }
                            }
                        }.start();
                        finished = false;
                    }
                } else {
                    uploadPhoto((Bitmap) data.getExtras().getParcelable("data"));
                }
            } finally {
                // Runs even when uploadPhoto throws, so an immediate upload or a "data" result
                // still removes the crop file.
                if (finished) {
                    deleteTempFile();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The menu is anchored to the avatar view. Item clicks go to a PredicateWrapper built with
     * this handler.
     */
    public final void showPhotoMenu() {
        final PopupMenu menu = new PopupMenu(context, activity.getAvatarView());
        new MenuInflater(context).inflate(R.menu.accounts_pick_photo, menu.getMenu());
        menu.setOnMenuItemClickListener(new PredicateWrapper(this));
        menu.show();
    }

    public final void takePhoto() {
        // Cleared first, so if the temp file or its uri cannot be made, the capture intent is sent
        // with a null EXTRA_OUTPUT.
        photoUri = null;
        try {
            // The capture target is a new temp file in the "temp" storage directory, exposed under
            // the configured FileProvider authority.
            photoUri = FileProvider.getUriForFile(context, AppContainer.current().environmentConfig.authority, File.createTempFile("avatar", ".jpg", SessionManager.getStorageDir("temp")));
        } catch (Throwable e) {
            Logger.error(e);
        }

        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        photoIntent.putExtra("return-data", true);

        try {
            // The capture uses the pick request code, so its result goes through the same
            // copy-and-crop branch of onActivityResult as a picked image.
            activity.startActivityForResult(photoIntent, AVATAR_PHOTO_PICKER_REQUEST_CODE);
        } catch (Throwable e) {
            Logger.TaggedLogger delegate = Logger.logger;
            delegate.setTag("takePhoto");
            delegate.debug(e);
            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    // Copies the picked content into a temp file and returns a shareable uri for it.
    public final Uri copyToCacheUri(Uri contentUri) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        File destPathFile = File.createTempFile("avatar", ".jpg", SessionManager.getStorageDir("temp"));
        String destinationPath = destPathFile.getAbsolutePath();
        // An IOException while copying is logged and passed on to the caller.
        try {
            in = new BufferedInputStream(context.getContentResolver().openInputStream(contentUri));
            // Passing false overwrites rather than appends to the freshly created file.
            out = new BufferedOutputStream(new FileOutputStream(destinationPath, false));
            byte[] buffer = new byte[1024];
            int count;
            // Only count bytes are written from each read. For example, a 2500-byte image is
            // copied as 1024, 1024 and 452 bytes, and read then returns -1.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.error(e);
            throw e;
        } finally {
            // Close errors are only logged, so a copy that finished still returns its uri.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e2) {
                Logger.error(e2);
            }
        }
        return FileProvider.getUriForFile(context, AppContainer.current().environmentConfig.authority, destPathFile);
    }

    /**
     * Safe to call repeatedly. It nulls the field so later results neither reuse nor delete the
     * file again.
     */
    public final void deleteTempFile() {
        if (tempPhotoFile != null) {
            tempPhotoFile.delete();
            tempPhotoFile = null;
        }
    }

    /** Uploads the picked photo as it is; a photo that cannot be read is reported with a toast. */
    private void uploadUncropped() {
        try {
            // Reads the whole image through the content resolver. A null or unreadable photoUri
            // throws, which ends in the toast below.
            uploadPhoto(MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri));
        } catch (Exception e) {
            Logger.TaggedLogger delegate = Logger.logger;
            delegate.setTag("uploadPhoto");
            delegate.debug(e);
            Toast.makeText(context, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs AvatarUploadTask with the bitmap on the io scheduler behind ProgressDialog2, then, on
     * the main thread, runs AvatarLoadRunnable on success or passes the error to ResultConsumer
     * with this handler and 2.
     */
    public final void uploadPhoto(Bitmap bitmap) {
        pendingAvatarPath = null;

        CompletableFromAction bitmapCompressionTask = new CompletableFromAction(new AvatarUploadTask(this, bitmap));

        Completable bitmapCompressionTaskAsync = bitmapCompressionTask.subscribeOn(Schedulers.io());

        // The completable returned by wrap replaces the original, so the subscription below goes
        // through it.
        bitmapCompressionTaskAsync = new ProgressDialog2<>(context).wrap(bitmapCompressionTaskAsync);

        bitmapCompressionTaskAsync.observeOn(AndroidSchedulers.mainThread()).subscribe(new AvatarLoadRunnable(this), new ResultConsumer(this, 2));
    }
}
