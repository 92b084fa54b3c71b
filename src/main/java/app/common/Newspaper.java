/*
 * Issue item extended with publication details: versions, a preview URL, a schedule, a service
 * name, and flags for smart, supplements and radio support.
 */
package app.common;

public abstract interface Newspaper extends IssueItem {

  public abstract String getExpungeVersion();

  public abstract boolean getEnableSmart();

  public abstract int getIssueVersion();

  public abstract String getPreviewUrl();

  public abstract String getSchedule();

  public abstract String getServiceName();

  public abstract boolean hasSupplements();

  public abstract boolean isRadioSupported();
}
