package issueview

/**
 * The main action the issue screen offers for the selected issue.
 */
enum class IssueAction {
    Read, Subscribe, PremiumRead, BuyIssue, InstallVersion
}
