package it.nice.hs3.alarmcamera;

import com.codename1.p.aa;
import com.codename1.p.n;
import com.codename1.p.p;
import com.codename1.p.q;

import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

public class AlarmLoadingView extends p {
	
	public AlarmLoadingView() {

		a_("Container");
		a(new com.codename1.p.e.e());

		n iconContainer = new n(new com.codename1.p.h.a_2(1, 1));

		com.codename1.p.h.a_2.a_3 iconConstraint = new com.codename1.p.h.a_2.a_3();
		iconConstraint.c(100);
		iconConstraint.d(100);
		iconConstraint.e(4);
		iconConstraint.f(4);

		// Frame i spans i*500 to (i+1)*500 ms, e.g. frame 0 covers 0–500 and frame 4 covers
		// 2000–2500. Together they fill the 2500 ms passed to the animation.
		com.codename1.p.a.b_2[] frames = new com.codename1.p.a.b_2[5];

		for (int i = 0; i < frames.length; i++) {
			// Loads alarm-loading-01.png through alarm-loading-05.png. Changing the array length
			// requires matching files.
			com.codename1.p.a.b_2 frame = com.codename1.p.a.b_2.a(ResourceProvider.getResource("alarm-loading-0" + (i + 1) + ".png"), 0, 0);
			frame.b(i * 500);
			frame.c((i + 1) * 500);
			frames[i] = frame;
		}

		// The animation is sized as a square using the first frame's value for both dimensions.
		int size = ResourceProvider.getResource("alarm-loading-01.png").i();
		com.codename1.p.a.g animation = com.codename1.p.a.g.a(2500, frames,
				new com.codename1.p.c.a_2(size, size));
		animation.j();

		aa loadingAnimation = new aa(animation);
		loadingAnimation.bf().b(4);

		iconContainer.a(iconConstraint, loadingAnimation);

		n labelContainer = new n(new com.codename1.p.h.a_2(2, 1));

		com.codename1.p.h.a_2.a_3 labelConstraint = new com.codename1.p.h.a_2.a_3();
		labelConstraint.c(100);
		labelConstraint.d(60);
		labelConstraint.e(4);
		labelConstraint.f(2);

		com.codename1.f.e label = new com.codename1.f.e(Localizer.translate("LBL_ALARM_LOADING"));
		label.a_("LabelAlarmLoading");
		label.a("LabelAlarmLoading");
		labelContainer.a(labelConstraint, label);

		a(iconContainer);
		a(labelContainer);
	}

	/**
	 * Depending on q.c().g(), the same call either runs inline or is wrapped in a Runnable handed
	 * to q.c().a. Both methods are synchronized on this instance.
	 */
	public synchronized void showLoading() {
		if (q.c().g()) {
			b("Center", false);
		} else {
			q.c().a(new Runnable() {
				@Override
				public void run() {
					b("Center", false);
				}
			});
		}
	}

	public synchronized void hideLoading() {

		if (q.c().g()) {
			ci();
		} else {
			q.c().a(new Runnable() {
				@Override
				public void run() {
					ci();
				}
			});
		}
	}
}
