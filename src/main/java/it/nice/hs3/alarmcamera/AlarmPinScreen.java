package it.nice.hs3.alarmcamera;

import com.codename1.p.aa;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.e.d;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.Central;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

public class AlarmPinScreen extends n {
	final String selectedPinStyle = "PinSelected";
	final String unselectedPinStyle = "PinUnselected";
	d_2 okButton;
	ar pinField;
	n pinDotsContainer;
	/**
	 * The listener gets onCancel from the back button and onTextEntered with the PIN from the
	 * confirm key.
	 */
	public AlarmPinScreen(final TextActionListener listener) {
		a(new com.codename1.p.e.a_2());
		n cont = new n(new com.codename1.p.h.a_2(1, 2));
		cont.a_("HeaderContainer");

		n titleContainer = new n(new com.codename1.p.e.a_2());
		aa an_titleName = new aa(Central.getCurrent().getDisplayName());
		an_titleName.a_("LabelTitle");
		titleContainer.a("Center", an_titleName);

		n backCont = new n(new com.codename1.p.e.a_2());
		d_2 backButton = new d_2(Localizer.translate("LBL_CANCEL_SHORT"));
		backButton.a_("BackButton");
		backButton.v(4);
		backButton.a(new b_2() {

			@Override
			public void a(a_2 evt) {
				listener.onAction();
				Navigator.getInstance().goBack();
			}		
		});	

		// Starts with empty text; refreshPinDots labels it only once the PIN has at least 5
		// digits.
		okButton = new d_2("");
		okButton.a_("ButtonPinSave");

		backCont.a("Center", backButton);

		a_3 titleConstraint = new a_3();
		titleConstraint.c(40);
		titleConstraint.e(4);
		titleConstraint.f(4);

		a_3 backBtnConstraint = new a_3();
		backBtnConstraint.c(30);
		backBtnConstraint.e(1);
		backBtnConstraint.f(4);

		cont.a(backBtnConstraint, backCont);
		cont.a(titleConstraint, titleContainer);

		n pinContainer = new n(new com.codename1.p.h.a_2(6, 3));
		a_3 pinDotsConstraint = new a_3();
		pinDotsConstraint.b(3);
		pinDotsConstraint.c(100);
		pinDotsConstraint.d(16);

		pinField = new ar();
		pinField.a_("TextPinAlarm");
		pinField.c(false);
		pinField.h(65536);
		pinField.C(4);
		pinField.v(6);

		pinDotsContainer = new n(new d(1, 6));
		pinDotsContainer.a_("ContainerPinDot");
		// One dot per possible digit; dot i is selected when the PIN is longer than i, so "123"
		// selects dots 0 to 2 and leaves 3 to 5 unselected.
		for (int i = 0; i < 6; i++) {
			pinDotsContainer.s(new aa("", unselectedPinStyle));
		}

		pinContainer.a(pinDotsConstraint, pinDotsContainer);
		a_3 infoConstraint = new a_3();
		infoConstraint.b(3);
		infoConstraint.c(100);
		infoConstraint.d(5);
		infoConstraint.e(4);

		aa infoLabel = new aa(Localizer.translate("LBL_ALARM_PIN_TITLE"), "LabelDescriObjHeader");
		pinContainer.a(infoConstraint, infoLabel);

		a_3 gridConstraint = new a_3();
		a_3 lastGridConstraint = new a_3();
		gridConstraint.c(33);
		gridConstraint.d(20);

		lastGridConstraint.c(35);
		lastGridConstraint.d(20);

		// keypad: 10 is the delete key, 11 the zero key, 12 the confirm button
		for (int i = 1; i <= 12; i++) {			
			d_2 pinBtn;
			if (i == 10) {
				pinBtn = new d_2();
				pinBtn.e(ResourceProvider.getResource("cancella.png"));
				pinBtn.a(new b_2() {
					@Override
					public void a(a_2 evt) {
						// Delete drops the last character; on an empty field it just sets the
						// field to the empty string.
						String pin = pinField.q();
						if (pin.length() > 0) {
							String shorterPin = pin.substring(0, pin.length() - 1);
							pinField.b(shorterPin);
						}
						else {
							pinField.b("");
						}

						refreshPinDots();
					}
				});
				// The style name comes from the key index, e.g. "ButtonPin10".
				pinBtn.a_("ButtonPin" + i);
			}
			else if (i == 12) {
				// Key 12 reuses the okButton field so refreshPinDots can change its label.
				pinBtn = okButton;
				pinBtn.a(new b_2() {

					@Override
					public void a(a_2 evt) {
						// PINs shorter than 5 digits are ignored; with the 6-digit cap on input,
						// only 5 or 6 digits reach the listener.
						if (pinField.q().length() < 5) {
							return;
						}
						// Navigation back runs before the listener receives the PIN.
						Navigator.getInstance().goBack();
						listener.onActionText(pinField.q());

					}
				});

			}
			else if (i == 11) {
				pinBtn = new d_2();
				pinBtn.h("0");
				pinBtn.e(ResourceProvider.getResource("0.png"));
				pinBtn.a(new b_2() {
					@Override
					public void a(a_2 evt) {
						String pin = pinField.q();
						// Digits are appended only while the PIN has fewer than 6 characters.
						if (pin == null || pin.length() < 6) {
							pinField.b(pin + ((d_2)evt.f()).bD());
							refreshPinDots();
						}
					}
				});
				pinBtn.a_("ButtonPin" + i);
			}
			else {
				pinBtn = new d_2();
				pinBtn.h(String.valueOf(i));
				pinBtn.e(ResourceProvider.getResource(i + ".png"));
				pinBtn.a(new b_2() {

					@Override
					public void a(a_2 evt) {
						String pin = pinField.q();
						if (pin == null || pin.length() < 6) {
							pinField.b(pin + ((d_2)evt.f()).bD());
							refreshPinDots();
						}
					}
				});
				pinBtn.a_("ButtonPin" + i);
			}

			// the last column of each row gets the wider constraint
			if (i%3 > 0) 
				pinContainer.a(gridConstraint, pinBtn);
			else 
				pinContainer.a(lastGridConstraint, pinBtn);
		}

		this.a("North", cont);			
		this.a("Center", pinContainer);
		MainFormUtils.addTopPadding(cont);
	}

	private void refreshPinDots() {
		j(true);
		for (int i = 0; i < 6; i++) {
			if (pinField.q().length() > i) {
				pinDotsContainer.h(i).a_(selectedPinStyle);
			}
			else {
				pinDotsContainer.h(i).a_(unselectedPinStyle);
			}

		}
		// The OK label appears at 5 digits and stays empty below, matching the check on confirm.
		okButton.b(pinField.q().length() >= 5 ? Localizer.translate("LBL_OK") : "");

		x(100);

	}

}
