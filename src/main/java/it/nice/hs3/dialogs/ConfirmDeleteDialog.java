package it.nice.hs3.dialogs;

import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;

import it.nice.hs3.util.Localizer;

public class ConfirmDeleteDialog extends n {


	/**
	 * yesListener is wired to the LBL_YES button and noListener to the LBL_NO button. Either
	 * may be invoked independently of the other.
	 */
	public ConfirmDeleteDialog(String text, com.codename1.p.b.b_2 yesListener, com.codename1.p.b.b_2 noListener) {

		a(new com.codename1.p.e.a_2());

		com.codename1.f.e label = new com.codename1.f.e(text);
		label.a("LabelDelete");

		n centerContainer = new n(new com.codename1.p.h.a_2(1, 1));
		centerContainer.a_("ButtonCommand");
		com.codename1.p.h.a_2.a_3 constraint = new com.codename1.p.h.a_2.a_3();
		constraint.d(100);
		constraint.c(100);
		constraint.e(4);
		constraint.f(4);
		centerContainer.a(constraint, label);

		a("Center", centerContainer);

		d_2 yesButton = new d_2(Localizer.translate("LBL_YES"));
		yesButton.a_("SaveButton");
		yesButton.a(yesListener);

		d_2 noButton = new d_2(Localizer.translate("LBL_NO"));
		noButton.a_("DeleteButton");
		noButton.a(noListener);

		// Adding noButton before yesButton fixes their order in the two-cell row.
		n south = new n(new com.codename1.p.e.d(1, 2));
		south.a(noButton);
		south.a(yesButton);

		a("South", south);
	}
}
