package it.nice.hs3.pairing.ui;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Central;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

/**
 * Confirmation view that shows the current central's name and display name, with a start button.
 */
public class PairingSuccessContainer extends n 
{
	public PairingSuccessContainer()
	{
		this.a(new com.codename1.p.h.a_2(4, 1));
		this.a_("ContainerSuccess");
		
		a_3 rowConstraint = new a_3();
		rowConstraint.c(100);
		rowConstraint.d(10);
		n titleContainer = new n(new com.codename1.p.e.d(2, 1));
		titleContainer.a_("ContainerObject");
		aa lblTitle = new aa();
		lblTitle.a_("LabelSuccessTitle");
		aa lblSubTitle = new aa();
		lblSubTitle.a_("LabelSuccessSubTitle");
		
		// Central.getCurrent() must be non-null here, because both labels read from it.
		final Central central = Central.getCurrent();
		lblTitle.b(central.getName());
		lblSubTitle.b(central.getDisplayName());
		titleContainer.a(lblTitle);
		titleContainer.a(lblSubTitle);
		
		this.a(rowConstraint, titleContainer);
		
		aa lblSuccess = new aa(ResourceProvider.getResource("success.png"));
		
		rowConstraint = new a_3();		
		rowConstraint.e(4);
		rowConstraint.f(2);
		rowConstraint.c(100);
		rowConstraint.d(50);
		this.a(rowConstraint, lblSuccess);
		
		aa lblText = new aa();
		lblText.b(Localizer.translate("LBL_CONNECTED"));
		rowConstraint = new a_3();
		rowConstraint.c(100);
		rowConstraint.d(30);		
		rowConstraint.e(4);
		this.a(rowConstraint, lblText);
		
		
		
		
		d_2 btnOk = new d_2(Localizer.translate("LBL_START"));
		btnOk.a_("SaveButton");
		btnOk.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				// A refresh of all devices is requested before the main view is shown.
				CommandHandler.getInstance().refreshAllDevices();
				Navigator.getInstance().showMain();
			}
		});
		rowConstraint = new a_3();		
		rowConstraint.c(100);
		rowConstraint.d(10);
		this.a(rowConstraint, btnOk);
		
		// Extra top padding is added after all rows are placed.
		MainFormUtils.addTopPadding(this);
	}
}
