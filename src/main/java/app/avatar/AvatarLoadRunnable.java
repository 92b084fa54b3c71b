/*
 * Runs as the success action of the upload chain built in AvatarPhotoHandler.uploadPhoto, after
 * observeOn the main thread, and loads the image at the handler's pendingAvatarPath into the
 * host's avatar view through Glide, cropped to a circle and shown without the default transition
 * animation.
 */
package app.avatar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.transition.NoTransition;

import io.reactivex.functions.Action;

// Shows the freshly uploaded avatar in the host's avatar view.
public final class AvatarLoadRunnable implements Action {
    public final AvatarPhotoHandler av;

    public AvatarLoadRunnable(AvatarPhotoHandler av) {
        this.av = av;
    }

    @Override
    public final void run() {
        // pendingAvatarPath is read when the upload completes, not when this action is created, so
        // it sees whatever value the field holds at that moment.
        RequestBuilder<Drawable> request = Glide.with(av.activity.getAvatarView()).load(av.pendingAvatarPath).apply(new RequestOptions().circleCrop());
        TransitionOptions transition = new GenericTransitionOptions<>();
        transition.transition(new NoTransition.NoAnimationFactory<>());
        request.transition(transition).into(av.activity.getAvatarView());
    }
}
