/*
 * Works out which article actions the reader may use, as one public boolean per action. The
 * constructor sets a base from app configuration, the service and connectivity. forPublication
 * narrows that base with the publication's own switches, and fromJson narrows it further with a
 * rights object. Both narrow with &=, so they can only turn a flag off. forArticle instead assigns
 * most flags outright. The getAllow methods expose the flags to the article menu, and
 * generalSharing backs both share and copy.
 */
package app.actions;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.di4.AppContainer;
import app.factory2.AppConfiguration;
import app.library.LibraryItem;
import articles.Article;

public final class ActionsConfig {

  /**
   * Neither the constructor nor any factory here assigns textViewing or facebookSharing, so both
   * keep Java's default false unless set from outside.
   */
  public boolean textViewing;
  public boolean pageViewing;
  public boolean listening;
  public boolean printing;
  public boolean generalSharing;
  public boolean facebookSharing;
  public boolean twitterSharing;
  public boolean emailSharing;
  public boolean instapaperSharing;
  public boolean evernoteSharing;
  public boolean onenoteSharing;
  public boolean translation;
  public boolean voteDisabled;
  public boolean comments;
  public boolean managePost;
  public boolean voteRestricted = false;

  public ActionsConfig(Service service) {
    AppConfiguration config = AppContainer.current().getAppConfiguration();
    ServiceReachability reach = AppContainer.current().getServiceProvider();
    // Without a usable service every action stays off
    boolean isLocked = (config.access.restricted || service == null || service.restricted || reach.isOffline());
    // isLocked above is true for a restricted app, a null or restricted service, or no connection;
    // short-circuiting means a null service sets it before service.restricted is read.
    // voteDisabled is true only when voting is configured and nothing is locked; getAllowVotes
    // returns it unchanged and toString writes its negation as vote_disabled.
    voteDisabled = !isLocked && config.articleActions.voting;

    AppConfiguration.ReadingSettings features = config.reading;
    // pageViewing comes straight from reading settings and is not gated by isLocked, so it can
    // stay on while every other action is off.
    pageViewing = features.pageViewing;
    generalSharing = !isLocked && !config.articleActions.sharingDisabled;

    // These per-network sharing flags depend only on the lock; forPublication then switches them
    // off one by one from the publication's settings.
    twitterSharing = !isLocked;
    emailSharing = !isLocked;
    instapaperSharing = !isLocked;
    evernoteSharing = !isLocked;
    onenoteSharing = !isLocked;

    managePost = !isLocked;
    comments = !isLocked && config.articleActions.comments;
    // isLocked is checked first, so service.printingSupported is never read for a null service.
    // Example: unlocked, printing configured, but printingSupported false gives false; any one of
    // the three being off turns printing off.
    printing = !isLocked && config.articleActions.printing && service.printingSupported;
    listening = !isLocked && features.listening;
    translation = !isLocked && config.articleActions.translation;
    Log.v("SmartPopupActionsConfig", "Translate enable from features: " + translation);
  }

  /**
   * Starts from forPublication and clears each flag whose rights entry is true. Every key must be
   * present, since JsonObject.get returns null for a missing key and getAsBoolean on it throws.
   * One "blogging" entry clears twitter, email and manage-post together, and the "emailSharing"
   * entry clears instapaperSharing.
   */
  public static ActionsConfig fromJson(JsonObject rights, LibraryItem publication,
      Service service) {
    ActionsConfig config = forPublication(publication, service);
    config.instapaperSharing &= !rights.get("emailSharing").getAsBoolean();
    config.translation &= !rights.get("translation").getAsBoolean();
    config.listening &= !rights.get("sound").getAsBoolean();
    config.comments &= !rights.get("comments").getAsBoolean();
    config.twitterSharing &= !rights.get("blogging").getAsBoolean();
    config.emailSharing &= !rights.get("blogging").getAsBoolean();
    boolean managePost = config.managePost;
    // true ^ b equals !b, so managePost stays on only if it was already on and blogging is false.
    config.managePost = (managePost &= true ^ rights.get("blogging").getAsBoolean());
    Log.v("SmartPopupActionsConfig", "Translate enable from json: " + config.translation);
    return config;
  }

  /**
   * Builds the base config and, for a non-null publication, ANDs each flag with the negation (true
   * ^ x) of the matching publication switch; a null publication leaves the base as is. Listening
   * instead needs radio support or audio. Example: base twitterSharing true and isTwitterDisabled
   * true give true & (true ^ true) = false.
   */
  public static ActionsConfig forPublication(LibraryItem publication, Service service) {
    ActionsConfig config = new ActionsConfig(service);
    if (publication != null) {
      config.voteDisabled &= true ^ publication.isAccessible;
      config.pageViewing &= true ^ publication.pageViewDisabled;
      config.listening &= publication.isRadioSupported() || publication.hasAudio;
      config.generalSharing &= true;
      config.twitterSharing &= true ^ publication.isTwitterDisabled;
      config.emailSharing &= true ^ publication.emailSharingDisabled;
      config.instapaperSharing &= true ^ publication.isAutoSmart;
      config.evernoteSharing &= true ^ publication.isEvernoteDisabled;
      config.onenoteSharing &= true ^ publication.isOnenoteDisabled;
      config.managePost &= true ^ publication.postingDisabled;
      config.comments &= true ^ publication.isServiceLocked;
      config.printing &= true ^ publication.hasSupplements;
      boolean translation = config.translation;
      config.translation = (translation &= true ^ publication.isTranslationDisabled);
    }

    Log.v("SmartPopupActionsConfig", "Translate disabled by publisher: " + config.translation);
    return config;
  }

  /**
   * Assigns flags directly rather than narrowing them. As a result, printing follows the service
   * and sharing follows configuration even when offline. Listening needs a non-null article with a
   * non-empty sourceKey and listening enabled in reading settings. service is read without a null
   * check here, so it must be non-null. The per-network sharing flags, comments and managePost are
   * always off. pageViewing and translation keep the constructor's values.
   */
  public static ActionsConfig forArticle(Service service, Article article) {
    AppConfiguration conf = AppContainer.current().getAppConfiguration();
    ActionsConfig config = new ActionsConfig(service);
    config.printing = service.printingSupported;
    config.listening = article != null && !TextUtils.isEmpty(article.sourceKey) && conf.reading.listening;
    config.voteDisabled = false;
    config.generalSharing = !conf.articleActions.sharingDisabled;
    config.twitterSharing = false;
    config.emailSharing = false;
    config.instapaperSharing = false;
    config.evernoteSharing = false;
    config.onenoteSharing = false;
    config.comments = false;
    config.managePost = false;
    return config;
  }

  @Override
  public String toString() {
    return String.format("TextViewAPI.ActionsConfig( {config:{ ui:{ Bookmarks:{ enable:%s}, " + "Comments:{ enablePost:%s}}}, restrictions:{ vote_disabled:%s }, actionsSupported:{ printing:%s, " + "copying:%s, listening:%s, generalSharing:%s, pageViewing:%s, textViewing:%s, " +
            "facebookSharing:%s, twitterSharing:%s, emailSharing:%s, instapaperSharing:%s, " + "evernoteSharing:%s, commenting:%s, onenoteSharing:%s, translation:%s," +
            "  manage_post: %s  }})", false, comments, !voteDisabled, printing, false, listening,
        generalSharing, pageViewing, textViewing, facebookSharing, twitterSharing, emailSharing,
        instapaperSharing, evernoteSharing, comments, onenoteSharing, translation,
        managePost);
  }

  // The article menu reads the flags under these names.

  public boolean getAllowPageView() {
    return pageViewing;
  }

  public boolean getAllowTextView() {
    return textViewing;
  }

  public boolean getAllowTranslate() {
    return translation;
  }

  public boolean getAllowComments() {
    return comments;
  }

  /**
   * Saving to collections is a managed post of the reader's own.
   */
  public boolean getAllowCollections() {
    return managePost;
  }

  public boolean getAllowListen() {
    return listening;
  }

  public boolean getAllowShare() {
    return generalSharing;
  }

  /**
   * Copying the text counts as sharing it.
   */
  public boolean getAllowCopy() {
    return generalSharing;
  }

  /**
   * The font size only changes this device's display, so it is always offered.
   */
  public boolean getAllowFontSize() {
    return true;
  }

  public boolean getAllowVotes() {
    return voteDisabled;
  }
}
