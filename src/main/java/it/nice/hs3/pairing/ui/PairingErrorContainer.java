package it.nice.hs3.pairing.ui;

import com.codename1.f.e;
import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

public class PairingErrorContainer extends n 
{
	/**
	 * Shorthand for the full constructor that also shows the settings button.
	 */
	public PairingErrorContainer(String errorString)
	{
		this(errorString, true);
	}
	public PairingErrorContainer(String errorString, boolean showSettingButton)
	{
		this.a(new com.codename1.p.h.a_2(4, 1));
		this.a_("ContainerError");
		
		e lblTop = new e();
		lblTop.a_("LabelError");
		lblTop.a("LabelError");
		a_3 rowConstraint = new a_3();
		rowConstraint.e(4);
		rowConstraint.f(4);
		rowConstraint.c(100);
		rowConstraint.d(20);
		this.a(rowConstraint, lblTop);
		
		rowConstraint = new a_3();
		rowConstraint.e(4);
		rowConstraint.f(2);
		rowConstraint.c(100);
		rowConstraint.d(40);
		this.a(rowConstraint, new aa(ResourceProvider.getResource("attenzione.png")));
				
		e lblFailedMessage = new e();
		// A null message falls back to the generic pairing-failed text, so the label is never
		// blank.
		lblFailedMessage.c(errorString != null ? errorString : Localizer.translate("LBL_PAIRING_FAILED"));
		lblFailedMessage.a_("LabelError");
		lblFailedMessage.a("LabelError");
		rowConstraint = new a_3();
		rowConstraint.e(4);
		rowConstraint.f(4);
		rowConstraint.c(100);
		rowConstraint.d(25);
		this.a(rowConstraint, lblFailedMessage);
		
		// Callers already inside the main form pass false, as the duplicate serial check in
		// PairingForm does, so this button does not open a second pairing screen there.
		if (showSettingButton)
		{
			d_2 btnSettings = new d_2(Localizer.translate("LBL_SETTING"));
			btnSettings.a_("ErrorButton");
			btnSettings.a(new com.codename1.p.b.b_2() {
				
				@Override
				public void a(com.codename1.p.b.a_2 evt) 
				{
					Navigator.getInstance().showPairing(true, false);
				}
			});
			n buttonContainer = new n(new com.codename1.p.e.a_2());
			buttonContainer.a("North", btnSettings);
			rowConstraint = new a_3();
			rowConstraint.c(100);			
			rowConstraint.d(15);
			this.a(rowConstraint,buttonContainer);
		}
	}
	
}
