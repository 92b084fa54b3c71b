package app.di4;

/**
 * The navigation component's type as the issue screens see it.
 */
public interface IssueScreenComponent {
}
