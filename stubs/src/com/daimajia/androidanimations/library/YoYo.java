/*
 * Stand-in for AndroidViewAnimations 1.x com.daimajia.androidanimations.library.YoYo (see Techniques): plays the
 * technique on a view with NineOldAndroids animators, telling the listener. Only with/duration/withListener/playOn.
 */
package com.daimajia.androidanimations.library;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer();
    }

    public static class AnimationComposer {
        private long duration = 1000;
        private Animator.AnimatorListener listener;

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public void playOn(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1), ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1));
            set.setDuration(duration);
            if (listener != null) set.addListener(listener);
            set.start();
        }
    }
}
