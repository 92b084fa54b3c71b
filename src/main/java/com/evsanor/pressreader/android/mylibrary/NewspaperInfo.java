/*
 * A Parcelable value holder that names an issue, and optionally a place in it, to open in the
 * reader. Instances come from the empty constructor, fromCidAndDate or fromIssueId, with the
 * public fields then set directly. writeToParcel and the parcel constructor must list the fields
 * in the same order and types, with -1 standing in for a null date or period.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.IssuePeriod;

/**
 * What to open in the reader: the newspaper (cid) and issue date, plus optional article, page and
 * service. Passed between screens in bundles, so it is Parcelable.
 */
public class NewspaperInfo implements Parcelable {

    public String cid;
    public Date issueDate;
    public String serviceName;
    public String articleId;
    public int pageNumber;
    public String edition;
    public String title;
    public String contentUrl;
    public String catalogKey;
    public IssuePeriod issuePeriod;

    public NewspaperInfo() {
    }

    protected NewspaperInfo(Parcel in) {
        cid = in.readString();
        long date = in.readLong();
        // A Date exactly one millisecond before the epoch would also be written as -1 and come
        // back as null.
        issueDate = date == -1L ? null : new Date(date);
        serviceName = in.readString();
        articleId = in.readString();
        pageNumber = in.readInt();
        edition = in.readString();
        title = in.readString();
        contentUrl = in.readString();
        catalogKey = in.readString();
        int period = in.readInt();
        // The period travels as its ordinal, so it reads back correctly only if the enum's order
        // is unchanged; an ordinal out of range throws ArrayIndexOutOfBoundsException.
        issuePeriod = period == -1 ? null : IssuePeriod.values()[period];
    }

    public static NewspaperInfo fromCidAndDate(String cid, Date issueDate) {
        NewspaperInfo info = new NewspaperInfo();
        info.cid = cid;
        info.issueDate = issueDate;
        return info;
    }

    /**
     * An issue id is the four-character cid followed by the yyyyMMdd date ("ab1c20240315"); a
     * null or shorter id gives an info with what could be read, a bad date leaves the date null.
     */
    public static NewspaperInfo fromIssueId(String issueId) {
        NewspaperInfo info = new NewspaperInfo();
        // For "ab1c2024", the cid is "ab1c" and the date stays null, since the id is shorter than
        // 12 characters; characters after the twelfth are ignored.
        if (issueId == null || issueId.length() < 4) {
            info.cid = issueId;
            return info;
        }
        info.cid = issueId.substring(0, 4);
        if (issueId.length() >= 12) {
            try {
                // The format is lenient by default, so "20241301" gives the first of the next
                // January instead of failing. Parsing gives midnight in the device's default time
                // zone.
                info.issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueId.substring(4, 12));
            } catch (ParseException e) {
                info.issueDate = null;
            }
        }
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must follow the same order as the parcel constructor, or every later field reads the
        // wrong value.
        dest.writeString(cid);
        dest.writeLong(issueDate == null ? -1L : issueDate.getTime());
        dest.writeString(serviceName);
        dest.writeString(articleId);
        dest.writeInt(pageNumber);
        dest.writeString(edition);
        dest.writeString(title);
        dest.writeString(contentUrl);
        dest.writeString(catalogKey);
        dest.writeInt(issuePeriod == null ? -1 : issuePeriod.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out edition, title, contentUrl, catalogKey and issuePeriod.
        return "NewspaperInfo{cid=" + cid + ", issueDate=" + issueDate + ", serviceName=" + serviceName
                + ", articleId=" + articleId + ", pageNumber=" + pageNumber + "}";
    }

    /**
     * Parcel looks up this static field to rebuild instances through the parcel constructor.
     */
    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel in) {
            return new NewspaperInfo(in);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
