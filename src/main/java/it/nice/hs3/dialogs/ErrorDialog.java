package it.nice.hs3.dialogs;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;

import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

/**
 * Full-screen error panel. Its OK button navigates according to the ErrorCode, or simply goes back
 * when built from a plain message.
 */
public class ErrorDialog extends n {

	d_2 okButton;
	com.codename1.f.e messageLabel;
	
	public ErrorDialog(final ErrorCode code) {
		
		// buildLayout must run first: okButton and messageLabel are still null until it creates
		// them.
		buildLayout();
		
		okButton.a(new com.codename1.p.b.b_2() {

			@Override
			public void a(com.codename1.p.b.a_2 evt) {

				// ERROR_102 and ERROR_100 return to the central list. Every other code goes back
				// one step.
				if (code.equals(ErrorCode.ERROR_102) || code.equals(ErrorCode.ERROR_100)) {
					Navigator.getInstance().showCentralList();
				} else {
					Navigator.getInstance().goBack();
				}
			}
		});
		messageLabel.c(code.getMessage());
		j();
		x(100);

	}

	/**
	 * Free-text variant; OK always goes back.
	 */
	public ErrorDialog(String message) {
		
		buildLayout();
		
		okButton.a(new com.codename1.p.b.b_2() {

			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				Navigator.getInstance().goBack();
			}
		});
		messageLabel.c(message);
		j();
		x(100);
	}

	private void buildLayout() {
		
		// The three row constraints pass 60, 25 and 15 to d(), which add up to 100.
		j(true);
		a(new com.codename1.p.h.a_2(4,1));
		a_("ContainerError");

		com.codename1.p.h.a_2.a_3 iconConstraint = new com.codename1.p.h.a_2.a_3();
		iconConstraint.e(4);
		iconConstraint.f(2);
		iconConstraint.c(100);
		iconConstraint.d(60);
		
		a(iconConstraint, new aa(ResourceProvider.getResource("attenzione.png")));
		
		messageLabel = new com.codename1.f.e();
		messageLabel.a_("LabelError");
		messageLabel.a("LabelError");

		com.codename1.p.h.a_2.a_3 messageConstraint = new com.codename1.p.h.a_2.a_3();
		messageConstraint.e(4);
		messageConstraint.f(4);
		messageConstraint.c(100);
		messageConstraint.d(25);

		a(messageConstraint, messageLabel);
		
		okButton = new d_2(Localizer.translate("LBL_OK"));
		okButton.a_("ErrorButton");
		
		n container = new n(new com.codename1.p.e.a_2());
		
		container.a("North", okButton);
		
		com.codename1.p.h.a_2.a_3 buttonConstraint = new com.codename1.p.h.a_2.a_3();
		buttonConstraint.c(100);
		buttonConstraint.d(15);
		a(buttonConstraint, container);
		
		MainFormUtils.addTopPadding(this);
	}
}
