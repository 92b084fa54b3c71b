/*
 * Read-only contract for an issue entry: a content id declared non-null, plus date, title, and
 * free and sponsored flags.
 */
package app.common;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract interface IssueItem {

  public abstract @NotNull String getCid();

  public abstract Date getIssueDate();

  public abstract String getTitle();

  public abstract boolean isFree();

  public abstract boolean isSponsored();
}
