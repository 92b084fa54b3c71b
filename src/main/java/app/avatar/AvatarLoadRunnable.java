package app.avatar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.l;
import com.bumptech.glide.n_2;

import imageoptions.ArtworkOptions;

import imagetransition.TransitionFactory;

import rxaction.Action;

// Shows the freshly uploaded avatar in the host's avatar view.
public final class AvatarLoadRunnable implements Action {
    public final AvatarPhotoHandler av;

    public AvatarLoadRunnable(AvatarPhotoHandler av) {
        this.av = av;
    }

    @Override
    public final void run() {
        // Loads the uploaded avatar from pendingAvatarPath, circle-cropped into the host's avatar
        // view.
        l<Drawable> request = com.bumptech.glide.c_2.f(av.activity.getAvatarView()).r(av.pendingAvatarPath).L_2(new ArtworkOptions().circleCrop());
        n_2 transition = new com.bumptech.glide.b_2<>();
        // The transition factory sets how the new image replaces the old one.
        transition.b = new TransitionFactory<>();
        request.e0(transition).S(av.activity.getAvatarView());
    }
}
