package com.evsanor.pressreader.android.deeplinking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place in the app a link or notification leads to; passed to the main activity as the
 * "openDeeplink" extra.
 */
public abstract class DeepLinkItem implements Parcelable {

    private static final int TYPE_MY_LIBRARY = 1;
    private static final int TYPE_GIFTED_CAMPAIGN = 2;

    /**
     * The "My library" screen, at the issue of the given publication (cid) and date when set.
     */
    public static final class MyLibrary extends DeepLinkItem {
        public final String cid;
        /**
         * Issue date as yyyyMMdd, or null for the newest issue.
         */
        public final String issueDate;
        /**
         * Whether the issue is opened in the reader, not only shown in the library.
         */
        public final boolean openIssue;
        /**
         * Where the link came from (a notification kind), for analytics.
         */
        public final int source;

        public MyLibrary(String cid, String issueDate, boolean openIssue, int source) {
            this.cid = cid;
            this.issueDate = issueDate;
            this.openIssue = openIssue;
            this.source = source;
        }

        public MyLibrary(String cid) {
            this(cid, null, false, 0);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(TYPE_MY_LIBRARY);
            dest.writeString(cid);
            dest.writeString(issueDate);
            dest.writeInt(openIssue ? 1 : 0);
            dest.writeInt(source);
        }
    }

    /**
     * The screen of a gift campaign, by the campaign's id ("-1" for the sample campaign).
     */
    public static final class GiftedCampaign extends DeepLinkItem {
        public final String id;

        public GiftedCampaign(String id) {
            this.id = id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(TYPE_GIFTED_CAMPAIGN);
            dest.writeString(id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeepLinkItem> CREATOR = new Creator<DeepLinkItem>() {
        @Override
        public DeepLinkItem createFromParcel(Parcel in) {
            int type = in.readInt();
            if (type == TYPE_MY_LIBRARY) {
                return new MyLibrary(in.readString(), in.readString(), in.readInt() != 0, in.readInt());
            }
            if (type == TYPE_GIFTED_CAMPAIGN) {
                return new GiftedCampaign(in.readString());
            }
            return null;
        }

        @Override
        public DeepLinkItem[] newArray(int size) {
            return new DeepLinkItem[size];
        }
    };
}
