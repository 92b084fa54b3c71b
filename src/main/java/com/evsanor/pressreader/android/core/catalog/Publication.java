/*
 * Models one catalogue entry, such as a newspaper, magazine, book or document, and is built either
 * from a library item or from a featured document. Its identity is the catalog id together with
 * the issue date; equals and hashCode both depend on just these two fields. Related siblings feed
 * the latest-date and rank helpers, and child publications feed the recursive service list. Static
 * helpers read schedule strings, either named periods or seven-position weekday masks, into an
 * IssuePeriod. Several lookups go through AppContainer.current(), so the container must be set up
 * before they run.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.Cacheable;
import app.catalog.Country;
import app.catalog.Path;

import app.common.IssuePeriod;
import app.common.Newspaper;

import app.di4.AppContainer;

import app.library.LibraryItem;

import logging.Logger;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Publication extends Cacheable implements Cloneable, Newspaper {
    public enum PublicationType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Matching is case-insensitive, and any other value falls back to Newspaper, including
         * null or an empty string.
         */
        public static PublicationType parse(String string) {
            if ("Magazine".equalsIgnoreCase(string)) {
                return Magazine;
            } else if ("Book".equalsIgnoreCase(string)) {
                return Book;
            } else if ("Document".equalsIgnoreCase(string)) {
                return Document;
            } else {
                return Newspaper;
            }
        }

        /**
         * Reads the plural label from the application context held by AppContainer, so the text
         * follows the device locale; the default branch is never reached with the four current
         * constants.
         */
        public String getLocalizedName() {
            Context context = AppContainer.current().appContext;
            switch (this) {
                case Newspaper:
                    return context.getResources().getString(R.string.newspapers);
                case Magazine:
                    return context.getResources().getString(R.string.magazines);
                case Book:
                    return context.getResources().getString(R.string.books);
                case Document:
                    return context.getResources().getString(R.string.documents);
                default:
                    return "";
            }
        }

        /**
         * These are fixed lowercase names that do not change with the locale, unlike
         * getLocalizedName.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
                default:
                    return "";
            }
        }
    }

    /**
     * Used after NFKD decomposition to delete the separated accent marks, so "é" ends up as "e".
     */
    public static final Pattern COMBINING_MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    /**
     * Each of the seven positions holds that weekday's initial, in either case, or '-' for no
     * issue, and anything may follow. DOTALL lets trailing text that spans lines still match, for
     * example "-M-W-F-" or "SMTWTFS monthly".
     */
    public static final Pattern WEEKDAY_SCHEDULE =
            Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

    public String catalogId;
    public String title;
    public String publisherName;
    public Date issueDate;
    public String country;
    public String language;
    public String summary;
    public String schedule;
    public int mediaType;
    public String imageUrl;
    public PublicationType publicationType = PublicationType.Newspaper;
    /** Id of the service whose catalog the publication comes from; -1 when unknown. */
    public long serviceId = -1;
    public MastheadInfo masthead;
    public Date lastUpdated2;
    public boolean free;
    public int issueVersion;
    public String expungeVersion = "";
    public String subtitle;
    public String displayId;
    public int sortOrder;
    public boolean concealed;
    public boolean visible;
    public String linkedCid;
    public boolean favorite;
    public boolean hidden;
    public boolean flagged;
    /**
     * Defaults to true; fromCatalog sets it to false for deleted library items.
     */
    public boolean active = true;
    public boolean enableSmart;
    public boolean radioEnabled;
    public int channelCount;
    public String sectionName;
    public boolean expired;
    public int supplementCount;
    public boolean downloaded;
    public String author;
    /**
     * Sibling issues that getLatestIssueDate and getMaxRank look through; the list starts empty
     * rather than null, so both loops can run at once.
     */
    public ArrayList<Publication> related = new ArrayList<>();
    public ArrayList pages;
    public ArrayList articles;
    public ArrayList editions;
    public Country downloadInfo;
    public Publication parent;
    /** The title's night edition, which stands in for the issue on its thumbnail; null for none. */
    public Publication nightEdition;
    public int rank;
    public int position;
    public boolean isRightToLeft;
    public int pageCount;
    public ArrayList history;

    public Path data;
    public long timestamp;
    public Integer sortIndex;

    public String sourceUrl;

    public String sortTitle;

    public com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem.Document featuredItem;

    public List<Publication> childPublications;

    /** The catalogue's categories the publication is listed under. */
    public List<app.catalog.Category> categories = new ArrayList<>();

    public static final class Builder {
        public Publication publication = new Publication();
    }

    /**
     * Resolves the item's service name to an id through the service manager; when the name is null
     * or unknown, serviceId keeps -1. Only the cid, title, issue date and deleted flag are copied
     * over.
     */
    public static Publication fromCatalog(LibraryItem item) {
        Publication publication = new Publication();
        Service service = null;
        String serviceName = item.getServiceName();
        if (serviceName != null) {
            service = AppContainer.current().getServiceManager().getService(serviceName);
        }
        if (service != null) {
            publication.serviceId = service.id;
        }
        publication.catalogId = item.getCid();
        publication.title = item.getTitle();
        publication.issueDate = item.getIssueDate();
        publication.active = !item.isDeleted;
        return publication;
    }

    /**
     * The numeric id becomes the catalog id as a string and the type is forced to Document. The
     * item's section must be non-null, because its name is read directly.
     */
    public static Publication fromFeatured(com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem.Document item) {
        Publication publication = new Publication();
        publication.catalogId = String.valueOf(item.getId());
        publication.title = item.getTitle();
        publication.publicationType = PublicationType.Document;
        publication.sectionName = item.getSection().getName();
        publication.featuredItem = item;
        return publication;
    }

    /**
     * The title must be non-null. It is added only when NFKD changes it, and then only in its
     * accent-stripped form. A subtitle is always added raw, followed by its stripped form when
     * that differs. For example, "Café" with no subtitle gives "Cafe", "News" with subtitle
     * "Édition" gives "Édition Edition", and "News" alone gives "".
     */
    public final String getSearchTitle() {
        StringBuilder builder = new StringBuilder();

        String title = Normalizer.normalize(this.title, Normalizer.Form.NFKD);
        if (!this.title.equals(title)) {
            title = COMBINING_MARKS.matcher(title).replaceAll("");

            builder.append(title);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }

            builder.append(subtitle);

            String normalizedSubtitle = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!this.subtitle.equals(normalizedSubtitle)) {
                normalizedSubtitle = COMBINING_MARKS.matcher(normalizedSubtitle).replaceAll("");
                builder.append(" ").append(normalizedSubtitle);
            }
        }

        return builder.toString();
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.error(ex);
        }

        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        Publication other = (Publication) obj;

        return (Objects.equals(this.issueDate, other.issueDate) && Objects.equals(this.catalogId, other.catalogId));
    }

    /**
     * Starts from the publication's own date and moves to any later sibling date. A null current
     * date is replaced by the next sibling's date even when that date is null too. For example, an
     * own date of March 1 with siblings dated March 3 and null yields March 3.
     */
    public final Date getLatestIssueDate() {
        Date lastXDate = this.issueDate;

        for (Publication sibling : related) {
            if (lastXDate == null || (sibling.issueDate != null && sibling.issueDate.compareTo(lastXDate) > 0)) {
                lastXDate = sibling.issueDate;
            }
        }

        return lastXDate;
    }

    @Override
    public final String getServiceName() {
        Service service = AppContainer.current().getServiceManager().getServiceById(this.serviceId);
        return (service != null) ? service.getServiceName() : null;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.catalogId == null) ? 0 : this.catalogId.hashCode());
        result = prime * result + ((this.issueDate == null) ? 0 : this.issueDate.hashCode());
        return result;
    }

    @Override
    public final boolean isRadioSupported() {
        return mediaType != 1 && radioEnabled && channelCount > 0;
    }

    public final int getMaxRank() {
        int result = rank;
        for (Publication sibling : related) {
            result = Math.max(result, sibling.rank);
        }
        return result;
    }

    /**
     * The list is created lazily, so callers always get a non-null list they can add to; the field
     * itself can still be null until this runs.
     */
    public final List<Publication> getChildPublications() {
        if (childPublications == null) {
            childPublications = new ArrayList<>();
        }
        return childPublications;
    }

    /**
     * Gathers the services of this publication and, recursively, of all its children, keyed by
     * service name, so a later service with the same name replaces an earlier one. The returned
     * order follows Hashtable iteration, not catalogue order.
     */
    public final List<Service> getServices() {
        Hashtable<String, Service> tblTmp = new Hashtable<>();
        Service service = AppContainer.current().getServiceManager().getServiceById(this.serviceId);
        if (service != null) {
            tblTmp.put(service.getServiceName(), service);
        }
        if (childPublications != null && !childPublications.isEmpty()) {
            for (Publication pblTmp : childPublications) {
                for (Service srvTmp : pblTmp.getServices()) {
                    tblTmp.put(srvTmp.getServiceName(), srvTmp);
                }
            }
        }
        return new ArrayList<>(tblTmp.values());
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(title)) {
            sb.append(title + " ");
        }

        if (sb.length() > 0) {
            return sb.toString();
        }

        return super.toString();
    }

    /**
     * Computed once and cached in sortTitle: only a leading, case-sensitive "The " is removed, so
     * "The Times" becomes "Times" and "the times" stays as it is. Later title changes do not
     * update the cache. The result is null while the title is empty.
     */
    public final String getSortTitle() {
        if (sortTitle == null && !TextUtils.isEmpty(title)) {
            sortTitle = title.replaceFirst("^The ", "").trim();
        }
        return sortTitle;
    }

    /**
     * A publication counts as linked only when linkedCid is set and differs from its own catalog
     * id, so catalogId must be non-null whenever linkedCid is set.
     */
    public final boolean isLinked() {
        if (TextUtils.isEmpty(linkedCid)) {
            return false;
        }

        return !catalogId.equals(linkedCid);
    }


    /**
     * A missing schedule counts as daily. Any value that opens with a weekday mask also matches,
     * whatever days it sets, so "-M-----" passes too.
     */
    public static boolean isDailySchedule(String schedule) {
        return TextUtils.isEmpty(schedule)
                || WEEKDAY_SCHEDULE.matcher(schedule).matches();
    }

    /**
     * Never returns null, so callers can use the result without a check.
     */
    public final String getSummary() {
        return summary == null
                ? ""
                : summary;
    }

    @Override
    public final String getCid() {
        return catalogId;
    }

    @Override
    public final boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public final String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public final Date getIssueDate() {
        return issueDate;
    }

    @Override
    public final int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public final String getPreviewUrl() {
        return null;
    }

    @Override
    public final String getSchedule() {
        return schedule;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final boolean hasSupplements() {
        return supplementCount > 0;
    }

    @Override
    public final boolean isFree() {
        return free;
    }

    @Override
    public final boolean isSponsored() {
        return false;
    }

    public final IssuePeriod getFrequency() {
        return parseFrequency(schedule);
    }

    /**
     * Named periods are matched after lowercasing, and several spellings map to the same period.
     * Strings of at least seven characters that match no name are read as a weekday mask plus an
     * optional suffix. The result is null for null, empty or unrecognised input.
     */
    public static IssuePeriod parseFrequency(final String schedule) {
        if (schedule != null && schedule.length() > 0) {
            // Locale.US keeps lowercasing independent of the device locale; under a Turkish
            // locale, for example, "I" would not become "i".
            final String semiCanonicalFreguency = schedule.toLowerCase(Locale.US);
            if ("daily".equals(semiCanonicalFreguency)
                    || "smtwsfs".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Daily;
            } else if ("weekly".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Weekly;
            } else if ("biweekly".equals(semiCanonicalFreguency)
                    || "bi-weekly".equals(semiCanonicalFreguency)
                    || "fortnightly".equals(semiCanonicalFreguency)
                    || "smtwtfsbiweekly".equals(semiCanonicalFreguency)) {
                return IssuePeriod.BiWeekly;
            } else if ("monthly".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Monthly;
            } else if ("bimonthly".equals(semiCanonicalFreguency)
                    || "bi-monthly".equals(semiCanonicalFreguency)) {
                return IssuePeriod.BiMonthly;
            } else if ("quarterly".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Quarterly;
            } else if ("semiannual".equals(semiCanonicalFreguency)
                    || "semi annual".equals(semiCanonicalFreguency)
                    || "semi-annual".equals(semiCanonicalFreguency)) {
                return IssuePeriod.HalfYearly;
            } else if ("annual".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Yearly;
            } else if ("biannual".equals(semiCanonicalFreguency)
                    || "bi-annual".equals(semiCanonicalFreguency)) {
                return IssuePeriod.BiYearly;
            } else if ("irregular".equals(semiCanonicalFreguency)) {
                return IssuePeriod.Irregular;
            } else if ("oneoff".equals(semiCanonicalFreguency)
                    || "one-off".equals(semiCanonicalFreguency)) {
                return IssuePeriod.OneOff;
            } else if (schedule.length() >= 7) {
                // The first seven characters are a weekday mask; the rest may name a longer period
                String weekdaySchedule = schedule.substring(0, 7);
                // String.replace removes every occurrence of the seven-character mask, not just
                // the leading one, then trims the rest. For example, "SMTWTFS monthly" leaves
                // "monthly", which the recursive call parses.
                String extraSchedule = schedule.replace(weekdaySchedule, "").trim();
                IssuePeriod extraFrequency = parseFrequency(extraSchedule);
                // A suffix period wins only when it comes after Weekly in IssuePeriod's
                // declaration order; otherwise the mask decides.
                if (extraFrequency != null && extraFrequency.ordinal() > IssuePeriod.Weekly.ordinal()) {
                    return extraFrequency;
                }
                final Matcher m = WEEKDAY_SCHEDULE.matcher(weekdaySchedule);
                if (m.matches()) {
                    IssuePeriod frequency = null;
                    final String type = weekdaySchedule;
                    // weekdaySchedule is always exactly seven characters here, so every position
                    // of the mask is counted.
                    final int max = Math.min(7, type.length());
                    int activeFlags = 0;
                    for (int i = 0; i < max; i++) {
                        if (type.charAt(i) != '-') {
                            activeFlags++;
                        }
                    }
                    // One issue day means Weekly and five to seven mean Daily. Two to four days,
                    // such as "-M-W-F-", return null.
                    if (activeFlags == 1) {
                        frequency = IssuePeriod.Weekly;
                    } else if (activeFlags >= 5) {
                        frequency = IssuePeriod.Daily;
                    }
                    return frequency;
                }
            }
        }
        return null;
    }

    public final String getDisplayId() {
        // Falls back to the catalog id when no separate display id is set.
        return displayId == null ? catalogId : displayId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** The edition of the issue the publication stands for; null for the title's only edition. */
    public String edition;

    /** The name shown for the publication: its title, followed by the edition when one is set. */
    public final String getDisplayName() {
        return TextUtils.isEmpty(edition) ? title : title + " " + edition;
    }

    public final PublicationType getType() {
        return publicationType;
    }

    /**
     * A document stands on its own: it has no issue dates, editions or subscription to offer, so
     * its issue screen is limited.
     */
    public static boolean isLimitedType(PublicationType type) {
        return type == PublicationType.Document;
    }

    /** Makes the publication stand for the issue of the date. */
    public final void setLatestIssueDate(Date date) {
        this.issueDate = date;
    }

    /** Page size of the issue in pixels, as the issue answer gives it; 0 while unknown. */
    public int width;
    public int height;
}
