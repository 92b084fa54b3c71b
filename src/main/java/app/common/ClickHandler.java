/*
 * One dialog button listener that serves two actions, chosen by the integer passed to the
 * constructor. Action 0 closes an order dialog through an OrderHelper and a shared Boolean
 * ValueHolder. Any other action dismisses the dialog and opens a URL with a VIEW intent, using the
 * context of a comment view holder.
 */
package app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.collections.CommentsThreadAdapter;
import timber.log.Timber;

public final class ClickHandler implements DialogInterface.OnClickListener {

  public final int action;
  public final Object target;
  public final Object payload;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    switch (action) {
      case 0: {
        OrderHelper owner = (OrderHelper) target;
        ValueHolder done = (ValueHolder) payload;
        // The shared holder stops a second press, or a sibling listener, from finishing the order
        // twice; nothing happens while the activity is finishing.
        if (!(Boolean) done.value && !owner.activity.isFinishing()) {
          done.value = Boolean.TRUE;
          dialogInterface.dismiss();
          owner.isOrdering = false;
          owner.finishCallback(false);
        }
        return;
      }
      default: {
        RecyclerView.ViewHolder holder = (CommentsThreadAdapter.CommentViewHolder) target;
        String url = (String) payload;
        dialogInterface.dismiss();
        // A failure to start the activity, such as when no app can handle the URL, is logged
        // rather than thrown.
        try {
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse(url));
          holder.itemView.getContext().startActivity(intent);
        } catch (Exception e) {
          Timber.e(e);
        }
        return;
      }
    }
  }

  public ClickHandler(Object target, Object payload, int action) {
    this.action = action;
    this.target = target;
    this.payload = payload;
  }
}
