/*
 * Handles values at the end of RxJava chains; kind decides what target is and what the value
 * means. Kind 0 posts a VoteResultEvent for an article on the shared EventBus. Kind 1 reacts to a
 * CollectionsEvent on a ListFragment. Other kinds pass a subscription's Disposable to a progress
 * dialog.
 */
package app.account4;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.translate.ListFragment;
import app.di4.AppContainer;
import events.CollectionsEvent;
import app.uievents.VoteResultEvent;
import app.bus.EventBus;
import app.progress.ProgressDialog2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.view.View;

public final class ResultConsumer implements Consumer {
   public final int kind;
   public final Object target;

   public ResultConsumer(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 0 posts the vote result, kind 1 handles download events on the list, and any other
    * kind shows the progress dialog for a subscription.
    */
   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0:
            String articleId = (String)this.target;
            int[] votes = (int[])value;
            EventBus.instance.post(new VoteResultEvent(articleId, votes));
            break;
         case 1:
            ListFragment fragment = (ListFragment)this.target;
            CollectionsEvent event = (CollectionsEvent)value;
            fragment.getClass();
            // Types 0, 1, 3 and 5 act; types 2, 4 and any unknown type are ignored.
            switch (event.type) {
               case 0:
                  // Type 0 opens the event's collection, passing null and false as the other
                  // arguments.
                  fragment.openCollection(event.collection, null, false);
                  break;
               case 1:
                  fragment.hideProgress();
                  break;
               case 2:
               case 4:
               default:
                  break;
               case 5:
                  fragment.reload();
                  break;
               case 3:
                  Collection collection = event.collection;
                  fragment.hideProgress();
                  int visibility;
                  // The type view shows only for collections of type 2.
                  if(collection.type == 2) {
                     visibility = View.VISIBLE;
                  } else {
                     visibility = View.GONE;
                  }

                  fragment.typeView.setVisibility(visibility);
                  // The form takes the collection's name, and clearing the error drops any message
                  // left from earlier input.
                  fragment.nameInput.getEditText().setText(collection.name);
                  fragment.nameInput.setError(null);
                  fragment.visibilitySwitch.setChecked(collection.isPublic);
                  // editingCollection is set only after the form is filled, recording which
                  // collection the form now edits.
                  fragment.editingCollection = collection;
            }
            break;
         default:
            ProgressDialog2 dialog = (ProgressDialog2)this.target;
            Disposable disposable = (Disposable)value;
            dialog.getClass();
            // The dialog shows while the subscription runs; cancelling it disposes the subscription.
            dialog.show(disposable);
      }

   }
}
