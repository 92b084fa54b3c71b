package app.issues

/** The view model of one issue cell, under the name the calendar and text callbacks use. */
typealias IssuesPresenter = IssueItemViewModel
