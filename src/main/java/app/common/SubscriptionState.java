/*
 * Mutable snapshot of a user's subscription, with helpers that derive access from its IssueAccess
 * items. isAccessGranted requires the premium access type, active items or sponsorship, and a
 * false result from isExpired. hasItemWithCid looks only at each item's expiry time, regardless of
 * its active flag.
 */
package app.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.catalog2.IssueAccess;
import app.di4.AppContainer;
import org.jetbrains.annotations.NotNull;
import kotlin.collections.CollectionsKt;

public final class SubscriptionState {

  /**
   * The value 1 marks premium access; every other value is treated as non-premium.
   */
  public int accessType;
  public boolean isTrial;
  public boolean isSponsored;
  public boolean hasPurchase;
  public boolean isGrace;
  public boolean isRenew;
  public int trialDays;
  public Date expiryDate;
  public String subscriptionId;
  public String productId;
  public String lastSyncToken;
  public String lastSyncKey;
  public String userName;
  public String userEmail;
  public String defaultCountry;
  /**
   * Must hold IssueAccess objects; any other element type makes the helpers throw a
   * ClassCastException.
   */
  @NotNull
  public ArrayList items = new ArrayList<>();

  /**
   * Counts whole days from now to the date, rounded toward zero, except that a positive remainder
   * under one day counts as 1; a null date gives 0. Examples: 30 hours ahead gives 1, 5 hours
   * ahead gives 1, 5 hours ago gives 0, and 30 hours ago gives -1.
   */
  public final long daysUntil(Date date) {
    if (date == null) {
      return 0L;
    }
    long ms = date.getTime() - new Date().getTime();
    long days = TimeUnit.MILLISECONDS.toDays(ms);
    // less than a full day left still counts as one day
    return days == 0L && ms > 0L ? 1L : days;
  }

  public final String getSubscriptionCountry() {
    // A saved subscription_country preference wins; defaultCountry is used only when none is
    // stored.
    String country = AppContainer.current().getAppState().preferences.getString("subscription_country", null);
    return country == null ? defaultCountry : country;
  }

  @NotNull
  public final List<IssueAccess> getActiveItems() {
    ArrayList items = this.items;
    ArrayList<IssueAccess> active = new ArrayList<>();
    for (Object item : items) {
      if (((IssueAccess) item).active) {
        active.add((IssueAccess) item);
      }
    }
    return active;
  }

  public final boolean isPremiumType() {
    return accessType == 1;
  }

  public final boolean isAccessGranted() {
    return isPremiumType() && (hasActiveSubscription() || isSponsored) && !isExpired();
  }

  public final boolean hasActiveSubscription() {
    return !getActiveItems().isEmpty();
  }

  /**
   * With active items, the state is expired unless the type is premium and at least one active
   * item's expiresAt is still in the future, so a non-premium user with active items always counts
   * as expired. Without active items, only a sponsored state can be expired: when expiryDate has
   * passed, or when trialDays is 0.
   */
  public final boolean isExpired() {
    Date date = expiryDate;
    if (hasActiveSubscription()) {
      boolean anyValid = false;
      if (isPremiumType()) {
        for (IssueAccess item : getActiveItems()) {
          if (item.expiresAt > System.currentTimeMillis()) {
            anyValid = true;
            break;
          }
        }
      }
      if (!anyValid) {
        return true;
      }
    } else if (isSponsored && (date != null && date.getTime() <= System.currentTimeMillis() || trialDays == 0)) {
      return true;
    }
    return false;
  }

  /**
   * True when any item with expiresAt still in the future has this cid, whatever its active flag;
   * the comparison uses equals, so a null cid matches only an item whose cid is null.
   */
  public final boolean hasItemWithCid(String cid) {
    long now = new Date().getTime();
    ArrayList items = this.items;
    ArrayList valid = new ArrayList<>();
    for (Object item : items) {
      if (((IssueAccess) item).expiresAt > now) {
        valid.add(item);
      }
    }
    ArrayList cids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(valid, 10));
    for (IssueAccess item : (ArrayList<IssueAccess>) valid) {
      cids.add(item.cid);
    }
    return cids.contains(cid);
  }
}
