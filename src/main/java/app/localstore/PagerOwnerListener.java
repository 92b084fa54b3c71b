/*
 * Reports the selected page of the publication-details pager to the crash reporter, by page type.
 * Only onPageSelected does work. It finds the owner's pager adapter, maps the position to a
 * PageType, and calls the matching tracking method with the owner's activity.
 */
package app.localstore;

import androidx.viewpager.widget.ViewPager;

import app.di4.AppContainer;
import app.publications.ui.PublicationDetailsPagerAdapter;

public final class PagerOwnerListener implements ViewPager.OnPageChangeListener {

  public final PublicationDetailsFragment owner;

  public PagerOwnerListener(PublicationDetailsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onPageScrollStateChanged(int position) {}

  @Override
  public void onPageSelected(int position) {
    ViewPager viewPager = owner.viewPager;
    // A missing pager, an adapter of another class or null pageTypes all leave type null, and
    // nothing is tracked.
    androidx.viewpager.widget.PagerAdapter adapter = (viewPager != null) ? viewPager.getAdapter() : null;

    PublicationDetailsPagerAdapter pagerAdapter = (adapter instanceof PublicationDetailsPagerAdapter) ?
        (PublicationDetailsPagerAdapter) adapter : null;
    PublicationDetailsPagerAdapter.PageType type = null;
    if (pagerAdapter != null) {
      if (pagerAdapter.pageTypes != null) {
        type = pagerAdapter.pageTypes.get(position);
      }
    }
    if (type != null) {
      switch (type) {
        case IssueDate:
          androidx.fragment.app.FragmentActivity activity1 = owner.getActivity();
          // getActivity() is null when the fragment is not attached, and the event is then
          // skipped.
          if (activity1 != null) {
            AppContainer.current().crashReporter.trackDatesPage(activity1);
          }
          break;
        case SupplementsView:
        // Supplement and edition pages share one tracking call; any other page type falls through
        // the switch untracked.
        case EditionsView:
          androidx.fragment.app.FragmentActivity activity2 = owner.getActivity();
          if (activity2 != null) {
            AppContainer.current().crashReporter.trackIssuesPage(activity2);
          }
          break;
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
