/*
 * Orders IssueDateInfo items by date, newest first, through one shared instance.
 */
package app.account4;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {
   public static final IssueDateComparator INSTANCE = new IssueDateComparator();

   @Override
   public final int compare(Object first, Object second) {
      IssueDateInfo info = (IssueDateInfo)first;
      // Comparing second to first reverses natural order: a later first date gives a negative
      // result and sorts earlier.
      return ((IssueDateInfo)second).date.compareTo(info.date);
   }
}
