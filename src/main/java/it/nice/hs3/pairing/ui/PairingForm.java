package it.nice.hs3.pairing.ui;

import com.codename1.h.k;
import com.codename1.h.p;
import com.codename1.p.aa;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;

import it.nice.hs3.central.Central;
import it.nice.hs3.manager.CentralManager;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.listeners.ValueListener;
import it.nice.hs3.util.CommonUtils;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.NavigationFormUtils;

/**
 * Pairing screen used both for a new central (central null) and for editing an existing one. A
 * header button switches between local and remote mode and rebuilds the fields each time.
 */
public class PairingForm extends n
{
	ar usernameField;
	n centerPanel;
	n transitionPanel;
	ar addressField;
	ar nameField;
	ar descriptionField;
	ar serialNumberField;
	ar passwordField;
	private String containerStyle = "ContainerEditPairing";
	private String labelStyle = "LabelTextFieldPairing";
	private String textFieldStyle = "TextFieldPairing";
	/**
	 * firstShow is true only until the first centre panel is placed. busy keeps a second toggle
	 * from starting while one rebuild is still running.
	 */
	boolean firstShow = true, remoteMode = false, busy = false, prefilled = false;
	Central pairingCentral;
	
	/**
	 * New pairing with no existing central and with the back button shown.
	 */
	public PairingForm(boolean prefilled)
	{
		this(prefilled, null, true);
	}
	public PairingForm(final boolean prefilled, final Central central, boolean showBack) {
		this.a(new com.codename1.p.e.a_2());
		this.a(true);
		this.prefilled = prefilled;
		this.pairingCentral = central;
		if (prefilled) {
			String lastAddress = p.b("address", null);
			if (lastAddress != null) {
				this.remoteMode = false;
			}
		}
		final n headerContainer = new n(new com.codename1.p.e.a_2());		
		headerContainer.a_("PairingHeaderContainer");
		d_2 btnBack = new d_2(Localizer.translate("LBL_CANCEL"));
		btnBack.a_("BackButton");		
		btnBack.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 ae) {
				if (MainFormUtils.hasHistory())
					MainFormUtils.goBack();
				else
					Navigator.getInstance().showHome();
			}
		});
		final DeviceHeader header = new DeviceHeader("impianto_choose.png");		
		header.setTitle(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING") : Localizer.translate("LBL_LOCAL_PAIRING"));
		header.setDescription(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING_SUBTITLE") : Localizer.translate("LBL_LOCAL_PAIRING_SUBTITLE"));
		headerContainer.a("South", header);
		final d_2 toggleButton = new d_2(Localizer.translate(remoteMode ? Localizer.translate("LBL_LOCAL_PAIRING") : Localizer.translate("LBL_REMOTE_PAIRING")));
		toggleButton.a_("BackButton");
		
		toggleButton.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 ae) {
				// busy is set before the rebuild and cleared after it, so a toggle event raised
				// during the rebuild is ignored.
				if (!busy)
				{
					busy = true;
					remoteMode = !remoteMode;
					toggleButton.b((remoteMode ? Localizer.translate("LBL_LOCAL_PAIRING") : Localizer.translate("LBL_REMOTE_PAIRING")));
					header.setTitle(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING") : Localizer.translate("LBL_LOCAL_PAIRING"));		
					header.setDescription(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING_SUBTITLE") : Localizer.translate("LBL_LOCAL_PAIRING_SUBTITLE"));
					// buildForm creates fresh fields, so text typed before the toggle is lost. The
					// new fields are filled again from preferences, the central, or the defaults.
					PairingForm.this.buildForm(central);
					headerContainer.x(0);
					busy = false;
				}
			}
		});
		if (showBack) headerContainer.a("West", btnBack);
		headerContainer.a("East", toggleButton);
		
		this.a("North", headerContainer);

		this.buildForm(central);

		d_2 btnSaveCentral = new d_2(Localizer.translate("LBL_OK"));
		btnSaveCentral.a_("SaveButton");
		btnSaveCentral.v(4);
		btnSaveCentral.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				PairingForm.this.submitPairing(central);
			}
		});
		
		
		d_2 btnDeleteCentral = new d_2(Localizer.translate("LBL_DELETE"));
		btnDeleteCentral.a_("DeleteButton");
		btnDeleteCentral.v(4);
		btnDeleteCentral.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				Navigator.getInstance().showDeleteCentral(central);
			}
		});
		
		n buttonsContainer;
		// The second button is added only when editing, giving a 1x2 grid. A new pairing gets a
		// single button.
		if (central != null) {
			buttonsContainer = new n(new com.codename1.p.e.d(1, 2));
			buttonsContainer.a(btnDeleteCentral);
			buttonsContainer.a(btnSaveCentral);
		} else {
			buttonsContainer = new n(new com.codename1.p.e.d(1, 1));
			buttonsContainer.a(btnSaveCentral);
		}
		
		if (NavigationFormUtils.isNavigationShown())
		{				
			MainFormUtils.addBottomPadding(btnDeleteCentral);
			MainFormUtils.addBottomPadding(btnSaveCentral);
		}
		this.a("South", buttonsContainer);
	}
	
	/**
	 * Rebuilds every input field and swaps in a new centre panel. The field references are
	 * replaced, so submitPairing always reads the latest set.
	 */
	private void buildForm(final Central central) {		
		this.j(true);
		//INDIRIZZO IP
		n containerAddress = new n(new com.codename1.p.e.a_2());
		containerAddress.a_(containerStyle);
		aa lblAddress = new aa(Localizer.translate("LBL_LOCAL_ADDRESS"));
		lblAddress.a_(labelStyle);
		addressField = new ar();//string
		addressField.a_(textFieldStyle);
		addressField.v(15);
		
		containerAddress.a("North", lblAddress);
		containerAddress.a("South", addressField);
		
		//CENTRALINA
		n containerName = new n(new com.codename1.p.e.a_2());
		containerName.a_(containerStyle);
		aa lblName = new aa(Localizer.translate("LBL_CENTRAL_NAME"));
		lblName.a_(labelStyle);
		nameField = new ar();//string
		nameField.a_(textFieldStyle);
		nameField.c(false);
		containerName.a("North", lblName);
		containerName.a("South", nameField);
		
		
		//DESCRIZIONE
		n containerDescription = new n(new com.codename1.p.e.a_2());
		containerDescription.a_(containerStyle);
		aa lblDescription = new aa(Localizer.translate("LBL_CENTRAL_DESCRI"));
		lblDescription.a_(labelStyle);
		descriptionField= new ar();//string
		descriptionField.a_(textFieldStyle);
		descriptionField.v(50);
		containerDescription.a("North", lblDescription);
		containerDescription.a("South", descriptionField);
				
		//SERIAL NUMBER
		n containerSerial = new n(new com.codename1.p.e.a_2());
		containerSerial.a_(containerStyle);
		aa lblSerial = new aa(Localizer.translate("LBL_SERIAL_NUMBER"));
		lblSerial.a_(labelStyle);
		serialNumberField = new ar();//string
		serialNumberField.a_(textFieldStyle);
		serialNumberField.v(13);
		// The serial number can be edited only when no central was passed in, which means only on
		// a new pairing.
		serialNumberField.c(pairingCentral == null);
		serialNumberField.a(new com.codename1.p.b.b_2() {
			
			@Override
			public void a(com.codename1.p.b.a_2 arg0) {
				// Keeps the serial in upper case whatever case the user types.
				if (serialNumberField.q() != null)
					serialNumberField.b(serialNumberField.q().toUpperCase());				
			}
		});
		containerSerial.a("North", lblSerial);
		containerSerial.a("South", serialNumberField);
		
		// USERNAME
		n containerUsername = new n(new com.codename1.p.e.a_2());
		containerUsername.a_(containerStyle);
		aa lblUsername = new aa(Localizer.translate("LBL_USERNAME"));
		lblUsername.a_(labelStyle);
		usernameField = new ar();//string
		usernameField.a_(textFieldStyle);
		usernameField.v(50);
		containerUsername.a("North", lblUsername);
		containerUsername.a("South", usernameField);
				
		//PASSWORD
		n containerPassword = new n(new com.codename1.p.e.a_2());
		containerPassword.a_(containerStyle);
		aa lblPassword = new aa(Localizer.translate("LBL_PASSWORD"));
		lblPassword.a_(labelStyle);
		passwordField = new ar();//string
		passwordField.a_(textFieldStyle);
		passwordField.h(65538);
		passwordField.v(6);
		containerPassword.a("North", lblPassword);
		containerPassword.a("South", passwordField);
		
		//------------------------------------------------------------------------------//
		addressField.b(new com.codename1.p.b.d() {
			
			@Override
			public void b(int arg0, int arg1) {
				addressField.aR();
			}
		});
		descriptionField.b(new com.codename1.p.b.d() {
			
			@Override
			public void b(int arg0, int arg1) {				
				descriptionField.aR();
			}
		});
		serialNumberField.b(new com.codename1.p.b.d() {
			
			@Override
			public void b(int arg0, int arg1) {
				serialNumberField.aR();
			}
		});
		usernameField.b(new com.codename1.p.b.d() {
			
			@Override
			public void b(int arg0, int arg1) {
				usernameField.aR();

			}
		});
		passwordField.b(new com.codename1.p.b.d() {
			
			@Override
			public void b(int arg0, int arg1) {
				passwordField.aR();

			}
		});
		
		
		// transitionPanel is created once and reused. On a rebuild the current centerPanel is
		// first exchanged with it, and at the end of the method the new centerPanel takes its
		// place, both with a 250 value.
		if (transitionPanel == null)
			transitionPanel = new n();
		if (this.x(centerPanel))
			this.a(centerPanel, transitionPanel, com.codename1.p.a.d.a(250));		
		centerPanel = new n(new com.codename1.p.e.b_2(2));
		centerPanel.g(true);
		centerPanel.t(false);
		
		
		// The address field appears only in local mode. The name field, which is read-only,
		// appears only when editing an existing central.
		if (!remoteMode) centerPanel.a(containerAddress);
		if (central!= null) centerPanel.a(containerName);
		centerPanel.a(containerDescription);
		centerPanel.a(containerSerial);		
		centerPanel.a(containerUsername);
		centerPanel.a(containerPassword);
		
		// Precedence: saved preferences, then the given central, then defaults. Missing preference
		// keys give empty fields.
		if (prefilled) {
			addressField.b(p.b("address", ""));
			nameField.b(p.b("name", ""));
			descriptionField.b(p.b("description", ""));
			serialNumberField.b(p.b("serialNumber", ""));
			usernameField.b(p.b("username", ""));
			passwordField.b(p.b("password", ""));
		} else if (central != null) {
			// The stored address may include a port, so it is stripped before display.
			addressField.b(CommonUtils.stripPort(central.getLocalAddress()));
			nameField.b(CommonUtils.nullToEmpty(central.getName()));
			descriptionField.b(CommonUtils.nullToEmpty(central.getDisplayName()));
			serialNumberField.b(CommonUtils.nullToEmpty(central.getSerialNumber()));
			usernameField.b(CommonUtils.nullToEmpty(central.getUsername()));
			passwordField.b(CommonUtils.nullToEmpty(central.getPassword()));
		} else {			
			// Local mode starts with a default LAN address. Remote mode has no address to enter.
			addressField.b(remoteMode ? "" : "192.168.100.1");
			nameField.b("");
			descriptionField.b("");
			serialNumberField.b("");
			usernameField.b("");
			passwordField.b("");
		}
		
		
		if (firstShow)
		{
			this.a("Center", centerPanel);
			firstShow = false;
		}
		else
			this.a(transitionPanel, centerPanel, com.codename1.p.a.d.a(250));
		
		this.w(250);
	}	
	
	private void submitPairing(final Central central) {
		// The duplicate serial check runs only for a central that has no id yet. An existing
		// central may keep its own serial.
		if ((central == null || central.getId() == null) && CentralManager.getInstance().findCentralBySerial(serialNumberField.q().trim()) != null) {
			
			String errMsg = Localizer.translate("ERR_CENTRAL_SERIAL_NUMBER");
			// Inside the main form the error is pushed as a view without the settings button.
			// Otherwise the navigator shows it.
			if (MainFormUtils.getMainForm() != null)
				MainFormUtils.addView(new PairingErrorContainer(errMsg, false), Localizer.translate("LBL_BACK"));
			else 
				Navigator.getInstance().showPairingError(errMsg);
		} else {
			if (central == null)
			{
				// Both listener callbacks below hide the spinner, whichever result comes back.
				LoadingSpinner.showWithText("");
				//NEW PAIRING
				String address = null;
				// In remote mode the address stays null and is passed to pair() as null.
				if (!this.remoteMode)
				{
					address = addressField.q();
					if (address == null || address.trim().length() == 0 || !CommonUtils.isValidIpAddress(address)) {
						LoadingSpinner.hide();
						Navigator.getInstance().showPairingError(Localizer.translate("LBL_BAD_IP_ADDRESS"));
						return;
					}
					k.a("Pairing to local IP " + address + " ...");
				}
				// The port is fixed at 3333 for every pairing.
				CentralManager.getInstance().pair(address, 
												  3333,
												  descriptionField.q(),
												  serialNumberField.q(),
												  usernameField.q(),
												  passwordField.q(),
												  new ValueListener() {
													
													@Override
													public void onValueChangedText(String text) {
														LoadingSpinner.hide();
														Navigator.getInstance().showPairingError(text);
													}
													
													@Override
													public void onValueChanged() {
														LoadingSpinner.hide();														
														Navigator.getInstance().showPairingSuccess();
													}
												});
			}
			else
			{
				//MODIFY PAIRING
				// The field shows the address without its port, so an unchanged address keeps the stored one.
				if (!addressField.q().equals(CommonUtils.stripPort(central.getLocalAddress()))) central.setLocalAddress(addressField.q());
				central.setDescription(descriptionField.q());
				central.setUsername(usernameField.q());
				central.setPassword(passwordField.q());
				CentralManager.getInstance().updateCentral(central);
				// Goes back through whichever navigation host is present.
				if (MainFormUtils.getMainForm() != null)
					MainFormUtils.goBack();
				else 
					NavigationFormUtils.goBack();
			}
		}
	}
}
