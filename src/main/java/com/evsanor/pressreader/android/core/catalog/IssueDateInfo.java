package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One issue date of a publication, as the "get-issue-dates" answer lists it: the date, the
 * publication's cid, the issue version and the expunge id (which tells a re-published issue apart),
 * and the edition when the publication has several.
 */
public class IssueDateInfo {

    public Date date;
    public String cid;
    public String expungeId;
    public int version;
    public String edition;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The issue the publication currently stands for. */
    public IssueDateInfo(Publication publication) {
        this.date = publication.issueDate;
        this.cid = publication.getCid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IssueDateInfo)) {
            return false;
        }
        IssueDateInfo other = (IssueDateInfo) o;
        return date == null ? other.date == null : date.equals(other.date);
    }

    @Override
    public int hashCode() {
        return date == null ? 0 : date.hashCode();
    }

    @Override
    public String toString() {
        return "IssueDateInfo(date=" + date + ", cid=" + cid + ", version=" + version + ")";
    }

    /** The issue's cover (front page) image; null when the issue has none or it is not known. */
    public String cover;
}
