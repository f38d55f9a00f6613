/*
 * A non-modal loading dialog showing a five-frame image animation above a translated caption.
 * AbstractAlarmView creates one per request, calls showLoading and later hideLoading. Either call
 * may come from any thread and is moved to the EDT when needed.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Container;
import com.codename1.ui.Dialog;
import com.codename1.ui.Display;

import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

public class AlarmLoadingView extends Dialog {
	
	public AlarmLoadingView() {

		setUIID("Container");
		setLayout(new com.codename1.ui.layouts.FlowLayout());

		Container iconContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));

		com.codename1.ui.table.TableLayout.Constraint iconConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		iconConstraint.setWidthPercentage(100);
		iconConstraint.setHeightPercentage(100);
		iconConstraint.setHorizontalAlign(4);
		iconConstraint.setVerticalAlign(4);

		// Frame i runs from i*500 to (i+1)*500 ms; the last frame, i = 4, spans 2000 to 2500 ms,
		// matching the 2500 ms timeline. The files are alarm-loading-01.png through
		// alarm-loading-05.png.
		com.codename1.ui.animations.AnimationObject[] frames = new com.codename1.ui.animations.AnimationObject[5];

		for (int i = 0; i < frames.length; i++) {
			com.codename1.ui.animations.AnimationObject frame = com.codename1.ui.animations.AnimationObject.createAnimationImage(ResourceProvider.getResource("alarm-loading-0" + (i + 1) + ".png"), 0, 0);
			frame.setStartTime(i * 500);
			frame.setEndTime((i + 1) * 500);
			frames[i] = frame;
		}

		// The first frame's width sets both sides, so the animation area is square.
		int size = ResourceProvider.getResource("alarm-loading-01.png").getWidth();
		com.codename1.ui.animations.Timeline animation = com.codename1.ui.animations.Timeline.createTimeline(2500, frames,
				new com.codename1.ui.geom.Dimension(size, size));
		animation.animate();

		Label loadingAnimation = new Label(animation);
		loadingAnimation.getStyle().setAlignment(4);

		iconContainer.addComponent(iconConstraint, loadingAnimation);

		Container labelContainer = new Container(new com.codename1.ui.table.TableLayout(2, 1));

		com.codename1.ui.table.TableLayout.Constraint labelConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		labelConstraint.setWidthPercentage(100);
		labelConstraint.setHeightPercentage(60);
		labelConstraint.setHorizontalAlign(4);
		labelConstraint.setVerticalAlign(2);

		com.codename1.components.SpanLabel label = new com.codename1.components.SpanLabel(Localizer.translate("LBL_ALARM_LOADING"));
		label.setUIID("LabelAlarmLoading");
		label.setTextUIID("LabelAlarmLoading");
		labelContainer.addComponent(labelConstraint, label);

		addComponent(iconContainer);
		addComponent(labelContainer);
	}

	/**
	 * Depending on Display.getInstance().isEdt(), the same call either runs inline or is wrapped in a Runnable handed
	 * to Display.getInstance().callSerially. Both methods are synchronized on this instance.
	 */
	public synchronized void showLoading() {
		if (Display.getInstance().isEdt()) {
			// Passing false makes the dialog non-modal, so the call returns at once instead of
			// blocking until dispose.
			showPacked("Center", false);
		} else {
			Display.getInstance().callSerially(new Runnable() {
				@Override
				public void run() {
					showPacked("Center", false);
				}
			});
		}
	}

	/**
	 * callSerially runs tasks in queue order, so a hide called off the EDT right after a queued
	 * show runs after that show.
	 */
	public synchronized void hideLoading() {

		if (Display.getInstance().isEdt()) {
			dispose();
		} else {
			Display.getInstance().callSerially(new Runnable() {
				@Override
				public void run() {
					dispose();
				}
			});
		}
	}
}
