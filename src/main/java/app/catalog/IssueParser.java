/*
 * Parses a server response that lists publication issues into Publication objects, keeping only
 * those whose fields differ from a new Publication's values. Each child under cids is read field
 * by field. A missing or unparsable issue date drops the child, and a missing or bad activation
 * time falls back to the current time. Optional numeric and version fields are copied when
 * present. The response node is recycled after the loop, and a null response yields an empty list.
 */
package app.catalog;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.Publication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;

import parser.ResponseNode;

public final class IssueParser implements Callable {
    public final ResponseNode response;

    @Override
    public final Object call() {
        ResponseNode root = this.response;
        ArrayList arrayList = new ArrayList();
        // Formatters are created on each call, so concurrent calls never share a SimpleDateFormat,
        // which is not thread-safe; US locale keeps digit parsing stable.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (root != null) {
            Iterator it = root.getChild("cids").children.iterator();
            while (it.hasNext()) {
                ResponseNode child = (ResponseNode) it.next();
                Publication publication = new Publication();
                // Cids are lower-cased in US locale, so for example ABC and abc end up as the same
                // id.
                publication.cid = child.getValue("cid").toLowerCase(Locale.US);
                // The publication is freshly created, so changed is measured against its initial
                // field values, not against any stored data.
                boolean changed = false;
                try {
                    String dateValue = child.getValue("date");
                    // Children without a date are skipped entirely and never reach the result.
                    if (TextUtils.isEmpty(dateValue)) {
                        continue;
                    } else {
                        // Only the yyyy-MM-dd prefix is read; parse ignores any trailing time
                        // text.
                        Date issueDate = simpleDateFormat.parse(dateValue);
                        if (!issueDate.equals(publication.issueDate)) {
                            publication.issueDate = issueDate;
                            changed = true;
                        }
                    }
                } catch (ParseException e) {
                    // A malformed date skips the child, the same as a missing one.
                    wx.a_2.a(e);
                    continue;
                }
                // Defaults to the current time, so every kept publication carries an activation
                // time even when the response gives none.
                Date date = new Date();
                try {
                    String activatedValue = child.getValue("activated");
                    if (!TextUtils.isEmpty(activatedValue)) {
                        date = simpleDateFormat2.parse(activatedValue);
                    }
                } catch (ParseException e2) {
                    // Unlike the issue date, a bad activation time does not drop the child; the
                    // current-time default stands.
                    wx.a_2.a(e2);
                }
                if (!date.equals(publication.activatedDate)) {
                    publication.activatedDate = date;
                    changed = true;
                }
                if (child.getValue("layout-version") != null) {
                    // Integer.parseInt throws NumberFormatException on non-numeric text, and it is
                    // not caught here, so it ends the whole call; the same holds for the fields
                    // below.
                    int parseInt = Integer.parseInt(child.getValue("layout-version"));
                    if (publication.layoutVersion != parseInt) {
                        changed = true;
                    }
                    publication.layoutVersion = parseInt;
                }
                if (child.getValue("sound-disabled") != null) {
                    int parseInt2 = Integer.parseInt(child.getValue("sound-disabled"));
                    if (publication.soundDisabled != parseInt2) {
                        changed = true;
                    }
                    publication.soundDisabled = parseInt2;
                }
                // expunge-id takes precedence, and expunge-version is read only when expunge-id is
                // absent; both are stored in expungeVersion.
                if (child.getValue("expunge-id") != null) {
                    String expungeId = child.getValue("expunge-id");
                    if (!expungeId.equals(publication.expungeVersion)) {
                        changed = true;
                    }
                    publication.expungeVersion = expungeId;
                } else if (child.getValue("expunge-version") != null) {
                    String expungeVersion = child.getValue("expunge-version");
                    if (!expungeVersion.equals(publication.expungeVersion)) {
                        changed = true;
                    }
                    publication.expungeVersion = expungeVersion;
                }
                if (child.getValue("issue-version") != null) {
                    int parseInt3 = Integer.parseInt(child.getValue("issue-version"));
                    if (publication.issueVersion != parseInt3) {
                        changed = true;
                    }
                    publication.issueVersion = parseInt3;
                }
                if (child.getValue("width") != null) {
                    int parseInt4 = Integer.parseInt(child.getValue("width"));
                    if (publication.width != parseInt4) {
                        changed = true;
                    }
                    publication.width = parseInt4;
                }
                if (child.getValue("height") != null) {
                    int parseInt5 = Integer.parseInt(child.getValue("height"));
                    if (publication.height != parseInt5) {
                        changed = true;
                    }
                    publication.height = parseInt5;
                }
                if (changed) {
                    arrayList.add(publication);
                }
            }
            // Recycled only after every child has been read, and only when the response was
            // non-null.
            root.recycle();
        }
        return arrayList;
    }

    public IssueParser(ResponseNode response) {
        this.response = response;
    }
}
