package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evsanor.camdennews.android.R;

import app.ixdarix.LibraryGroupItem;
import app.library.LibraryItem;

/**
 * Download button of an issue: a cloud while it can be downloaded, a progress ring with a stop
 * icon while it downloads, a check once it is on the device.
 */
public class NewspaperDownloadProgress extends FrameLayout {

    public enum Status {
        None, Cloud, Downloading, Stopped, Ready, Error
    }

    public final ProgressBar progressBar;

    public final ImageView stateIcon;

    private Status status = Status.None;

    private LibraryGroupItem group;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        stateIcon = new ImageView(context);
        addView(stateIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Back to the state of an issue that is not on the device.
     */
    public void reset() {
        group = null;
        setState(Status.None, -1);
    }

    /**
     * The library entry of the issue; its download progress is shown while it downloads.
     */
    public void setMylibraryGroup(LibraryGroupItem group) {
        this.group = group;
        LibraryItem issue = group != null ? group.issue : null;
        if (issue != null && status == Status.Downloading) {
            progressBar.setProgress(issue.getProgress());
        }
    }

    /**
     * Shows the status; a progress of -1 keeps the progress of the library entry, if any.
     */
    public void setState(Status status, int progress) {
        this.status = status != null ? status : Status.None;
        boolean downloading = this.status == Status.Downloading;
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        if (downloading) {
            if (progress >= 0) {
                progressBar.setProgress(progress);
            } else if (group != null && group.issue != null) {
                progressBar.setProgress(group.issue.getProgress());
            }
        }
        int icon;
        int tint = R.color.colorOnSecondary;
        switch (this.status) {
            case Ready:
                icon = R.drawable.ic_check_filled;
                tint = R.color.colorPrimary;
                break;
            case Downloading:
                icon = R.drawable.ic_stop_white_24dp;
                break;
            case Error:
                icon = R.drawable.ic_renew_error;
                tint = R.color.colorError;
                break;
            case Stopped:
                icon = R.drawable.ic_download;
                break;
            default:
                icon = R.drawable.ic_download_cloud;
                break;
        }
        stateIcon.setImageResource(icon);
        stateIcon.setColorFilter(ContextCompat.getColor(getContext(), tint));
    }
}
