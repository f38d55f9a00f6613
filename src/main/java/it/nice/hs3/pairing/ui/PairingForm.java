/*
 * Provides one form both for pairing a new central and for editing a paired one. It has a header
 * with cancel and a local/remote toggle, a scrollable field panel in the center, and a save button
 * at the bottom, plus delete when editing. buildForm recreates every field and swaps the center
 * panel. It runs at construction and on each toggle, so field references change on each rebuild
 * and typed input is replaced by the prefill source. submitPairing reads the current fields. For a
 * new central it checks for a duplicate serial, validates the local IP and calls the manager's
 * pair with a listener that leads to the success or error screen. For an existing central it
 * updates and saves it, then navigates back.
 */
package it.nice.hs3.pairing.ui;

import com.codename1.io.Log;
import com.codename1.io.Preferences;
import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;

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

public class PairingForm extends Container
{
	/**
	 * These references are replaced on every buildForm call, and listeners and submitPairing read
	 * whichever instances are current.
	 */
	TextArea usernameField;
	/**
	 * centerPanel holds the fields now shown. transitionPanel is an empty placeholder that the old
	 * panel fades into while a new one is built.
	 */
	Container centerPanel;
	Container transitionPanel;
	TextArea addressField;
	TextArea nameField;
	TextArea descriptionField;
	TextArea serialNumberField;
	TextArea passwordField;
	private String containerStyle = "ContainerEditPairing";
	private String labelStyle = "LabelTextFieldPairing";
	private String textFieldStyle = "TextFieldPairing";
	/**
	 * firstShow makes the first buildForm add the panel directly, while later calls replace it.
	 * remoteMode hides the address row and sends a null address. busy blocks a second toggle
	 * during a rebuild. prefilled makes buildForm load values from Preferences.
	 */
	boolean firstShow = true, remoteMode = false, busy = false, prefilled = false;
	/**
	 * Central being edited, or null for a new pairing; it decides whether the serial field is
	 * editable.
	 */
	Central pairingCentral;
	
	/**
	 * New-pairing form with a cancel button and no central.
	 */
	public PairingForm(boolean prefilled)
	{
		this(prefilled, null, true);
	}
	/**
	 * A non-null central turns the form into an editor and adds a delete button; showBack controls
	 * only the cancel button.
	 */
	public PairingForm(final boolean prefilled, final Central central, boolean showBack) {
		this.setLayout(new com.codename1.ui.layouts.BorderLayout());
		this.setScrollable(true);
		this.prefilled = prefilled;
		this.pairingCentral = central;
		if (prefilled) {
			String lastAddress = Preferences.get("address", null);
			if (lastAddress != null) {
				this.remoteMode = false;
			}
		}
		final Container headerContainer = new Container(new com.codename1.ui.layouts.BorderLayout());		
		headerContainer.setUIID("PairingHeaderContainer");
		Button btnBack = new Button(Localizer.translate("LBL_CANCEL"));
		btnBack.setUIID("BackButton");		
		btnBack.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
				// Cancel returns to the previous view in the main form's history, or to home when
				// there is none.
				if (MainFormUtils.hasHistory())
					MainFormUtils.goBack();
				else
					Navigator.getInstance().showHome();
			}
		});
		final DeviceHeader header = new DeviceHeader("impianto_choose.png");		
		header.setTitle(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING") : Localizer.translate("LBL_LOCAL_PAIRING"));
		header.setDescription(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING_SUBTITLE") : Localizer.translate("LBL_LOCAL_PAIRING_SUBTITLE"));
		headerContainer.addComponent("South", header);
		final Button toggleButton = new Button(Localizer.translate(remoteMode ? Localizer.translate("LBL_LOCAL_PAIRING") : Localizer.translate("LBL_REMOTE_PAIRING")));
		toggleButton.setUIID("BackButton");
		
		toggleButton.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent ae) {
				// busy is set before the rebuild and cleared after it, so a tap arriving while
				// replaceAndWait or animateLayoutAndWait are waiting is ignored instead of
				// flipping the mode again.
				if (!busy)
				{
					busy = true;
					// The mode flips before the rebuild because buildForm reads remoteMode to
					// decide whether the address row appears. In remote mode the button then
					// offers the local pairing label, and the reverse.
					remoteMode = !remoteMode;
					toggleButton.setText((remoteMode ? Localizer.translate("LBL_LOCAL_PAIRING") : Localizer.translate("LBL_REMOTE_PAIRING")));
					header.setTitle(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING") : Localizer.translate("LBL_LOCAL_PAIRING"));		
					header.setDescription(remoteMode ? Localizer.translate("LBL_REMOTE_PAIRING_SUBTITLE") : Localizer.translate("LBL_LOCAL_PAIRING_SUBTITLE"));
					PairingForm.this.buildForm(central);
					headerContainer.animateLayout(0);
					busy = false;
				}
			}
		});
		if (showBack) headerContainer.addComponent("West", btnBack);
		headerContainer.addComponent("East", toggleButton);
		
		this.addComponent("North", headerContainer);

		// The first build adds the panel to Center directly because firstShow is still true.
		this.buildForm(central);

		Button btnSaveCentral = new Button(Localizer.translate("LBL_OK"));
		btnSaveCentral.setUIID("SaveButton");
		btnSaveCentral.setAlignment(4);
		btnSaveCentral.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				PairingForm.this.submitPairing(central);
			}
		});
		
		
		Button btnDeleteCentral = new Button(Localizer.translate("LBL_DELETE"));
		btnDeleteCentral.setUIID("DeleteButton");
		btnDeleteCentral.setAlignment(4);
		btnDeleteCentral.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				Navigator.getInstance().showDeleteCentral(central);
			}
		});
		
		Container buttonsContainer;
		// Editing shows delete and save side by side in a 1x2 grid, while a new pairing shows only
		// save in a 1x1 grid.
		if (central != null) {
			buttonsContainer = new Container(new com.codename1.ui.layouts.GridLayout(1, 2));
			buttonsContainer.addComponent(btnDeleteCentral);
			buttonsContainer.addComponent(btnSaveCentral);
		} else {
			buttonsContainer = new Container(new com.codename1.ui.layouts.GridLayout(1, 1));
			buttonsContainer.addComponent(btnSaveCentral);
		}
		
		// Bottom padding is added only while the navigation bar is shown.
		if (NavigationFormUtils.isNavigationShown())
		{				
			MainFormUtils.addBottomPadding(btnDeleteCentral);
			MainFormUtils.addBottomPadding(btnSaveCentral);
		}
		this.addComponent("South", buttonsContainer);
	}
	
	/**
	 * Rebuilds every field row from scratch. It fills the rows from Preferences when prefilled,
	 * else from the central, else with defaults. It then swaps the new panel into Center with a
	 * 250 ms fade.
	 */
	private void buildForm(final Central central) {		
		// Forces a preferred-size recalculation because the child set is about to change.
		this.setShouldCalcPreferredSize(true);
		//INDIRIZZO IP
		Container containerAddress = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerAddress.setUIID(containerStyle);
		Label lblAddress = new Label(Localizer.translate("LBL_LOCAL_ADDRESS"));
		lblAddress.setUIID(labelStyle);
		addressField = new TextArea();//string
		addressField.setUIID(textFieldStyle);
		addressField.setMaxSize(15);
		
		containerAddress.addComponent("North", lblAddress);
		containerAddress.addComponent("South", addressField);
		
		//CENTRALINA
		Container containerName = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerName.setUIID(containerStyle);
		Label lblName = new Label(Localizer.translate("LBL_CENTRAL_NAME"));
		lblName.setUIID(labelStyle);
		nameField = new TextArea();//string
		nameField.setUIID(textFieldStyle);
		// The name is display-only, and its row appears only when editing a central.
		nameField.setEditable(false);
		containerName.addComponent("North", lblName);
		containerName.addComponent("South", nameField);
		
		
		//DESCRIZIONE
		Container containerDescription = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerDescription.setUIID(containerStyle);
		Label lblDescription = new Label(Localizer.translate("LBL_CENTRAL_DESCRI"));
		lblDescription.setUIID(labelStyle);
		descriptionField= new TextArea();//string
		descriptionField.setUIID(textFieldStyle);
		descriptionField.setMaxSize(50);
		containerDescription.addComponent("North", lblDescription);
		containerDescription.addComponent("South", descriptionField);
				
		//SERIAL NUMBER
		Container containerSerial = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerSerial.setUIID(containerStyle);
		Label lblSerial = new Label(Localizer.translate("LBL_SERIAL_NUMBER"));
		lblSerial.setUIID(labelStyle);
		serialNumberField = new TextArea();//string
		serialNumberField.setUIID(textFieldStyle);
		// Serial is capped at 13 characters and editable only for a new pairing, so an edited
		// central keeps its serial.
		serialNumberField.setMaxSize(13);
		serialNumberField.setEditable(pairingCentral == null);
		// On the field's action event the serial is upper-cased, for example abc123 becomes
		// ABC123.
		serialNumberField.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent arg0) {
				if (serialNumberField.getText() != null)
					serialNumberField.setText(serialNumberField.getText().toUpperCase());				
			}
		});
		containerSerial.addComponent("North", lblSerial);
		containerSerial.addComponent("South", serialNumberField);
		
		// USERNAME
		Container containerUsername = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerUsername.setUIID(containerStyle);
		Label lblUsername = new Label(Localizer.translate("LBL_USERNAME"));
		lblUsername.setUIID(labelStyle);
		usernameField = new TextArea();//string
		usernameField.setUIID(textFieldStyle);
		usernameField.setMaxSize(50);
		containerUsername.addComponent("North", lblUsername);
		containerUsername.addComponent("South", usernameField);
				
		//PASSWORD
		Container containerPassword = new Container(new com.codename1.ui.layouts.BorderLayout());
		containerPassword.setUIID(containerStyle);
		Label lblPassword = new Label(Localizer.translate("LBL_PASSWORD"));
		lblPassword.setUIID(labelStyle);
		passwordField = new TextArea();//string
		passwordField.setUIID(textFieldStyle);
		passwordField.setConstraint(65538);
		passwordField.setMaxSize(6);
		containerPassword.addComponent("North", lblPassword);
		containerPassword.addComponent("South", passwordField);
		
		//------------------------------------------------------------------------------//
		addressField.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
			
			@Override
			public void dataChanged(int arg0, int arg1) {
				addressField.repaint();
			}
		});
		descriptionField.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
			
			@Override
			public void dataChanged(int arg0, int arg1) {				
				descriptionField.repaint();
			}
		});
		serialNumberField.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
			
			@Override
			public void dataChanged(int arg0, int arg1) {
				serialNumberField.repaint();
			}
		});
		usernameField.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
			
			@Override
			public void dataChanged(int arg0, int arg1) {
				usernameField.repaint();

			}
		});
		passwordField.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
			
			@Override
			public void dataChanged(int arg0, int arg1) {
				passwordField.repaint();

			}
		});
		
		
		// The placeholder is created once and reused across rebuilds.
		if (transitionPanel == null)
			transitionPanel = new Container();
		// On a rebuild the old panel first fades out to the placeholder. On the first call
		// centerPanel is still null, so this step is skipped.
		if (this.contains(centerPanel))
			this.replaceAndWait(centerPanel, transitionPanel, com.codename1.ui.animations.CommonTransitions.createFade(250));		
		centerPanel = new Container(new com.codename1.ui.layouts.BoxLayout(2));
		centerPanel.setScrollableY(true);
		centerPanel.setScrollableX(false);
		
		
		// Remote mode omits the address row, and the name row appears only when a central is being
		// edited.
		if (!remoteMode) centerPanel.addComponent(containerAddress);
		if (central!= null) centerPanel.addComponent(containerName);
		centerPanel.addComponent(containerDescription);
		centerPanel.addComponent(containerSerial);		
		centerPanel.addComponent(containerUsername);
		centerPanel.addComponent(containerPassword);
		
		// Preferences take priority over the central's data, and missing keys become empty
		// strings.
		if (prefilled) {
			addressField.setText(Preferences.get("address", ""));
			nameField.setText(Preferences.get("name", ""));
			descriptionField.setText(Preferences.get("description", ""));
			serialNumberField.setText(Preferences.get("serialNumber", ""));
			usernameField.setText(Preferences.get("username", ""));
			passwordField.setText(Preferences.get("password", ""));
		} else if (central != null) {
			// The address is shown without its port, matching the comparison made in
			// submitPairing.
			addressField.setText(CommonUtils.stripPort(central.getLocalAddress()));
			nameField.setText(CommonUtils.nullToEmpty(central.getName()));
			descriptionField.setText(CommonUtils.nullToEmpty(central.getDisplayName()));
			serialNumberField.setText(CommonUtils.nullToEmpty(central.getSerialNumber()));
			usernameField.setText(CommonUtils.nullToEmpty(central.getUsername()));
			passwordField.setText(CommonUtils.nullToEmpty(central.getPassword()));
		} else {			
			// A new local pairing starts with a default address, while remote mode leaves it
			// empty.
			addressField.setText(remoteMode ? "" : "192.168.100.1");
			nameField.setText("");
			descriptionField.setText("");
			serialNumberField.setText("");
			usernameField.setText("");
			passwordField.setText("");
		}
		
		
		if (firstShow)
		{
			this.addComponent("Center", centerPanel);
			firstShow = false;
		}
		else
			this.replaceAndWait(transitionPanel, centerPanel, com.codename1.ui.animations.CommonTransitions.createFade(250));
		
		// Waits for the 250 ms layout animation so the new rows settle before the method returns.
		this.animateLayoutAndWait(250);
	}	
	
	/**
	 * Leads to one of three outcomes: a duplicate-serial error, a new pairing, or an update of the
	 * existing central.
	 */
	private void submitPairing(final Central central) {
		// The duplicate check runs only when the central is new or has no id yet, so an existing
		// central with an id is not rejected for its own serial. The serial is trimmed before
		// lookup.
		if ((central == null || central.getId() == null) && CentralManager.getInstance().findCentralBySerial(serialNumberField.getText().trim()) != null) {
			
			String errMsg = Localizer.translate("ERR_CENTRAL_SERIAL_NUMBER");
			// Inside the main form the error is pushed as a view without the settings button and
			// with a back label. Otherwise the navigator shows the standalone error screen.
			if (MainFormUtils.getMainForm() != null)
				MainFormUtils.addView(new PairingErrorContainer(errMsg, false), Localizer.translate("LBL_BACK"));
			else 
				Navigator.getInstance().showPairingError(errMsg);
		} else {
			if (central == null)
			{
				// The spinner is shown before validation, so every exit below hides it: the IP
				// failure here and both listener callbacks.
				LoadingSpinner.showWithText("");
				//NEW PAIRING
				String address = null;
				// In remote mode the address stays null and no IP check runs.
				if (!this.remoteMode)
				{
					address = addressField.getText();
					// Empty, blank or malformed addresses stop here with the bad IP message.
					if (address == null || address.trim().length() == 0 || !CommonUtils.isValidIpAddress(address)) {
						LoadingSpinner.hide();
						Navigator.getInstance().showPairingError(Localizer.translate("LBL_BAD_IP_ADDRESS"));
						return;
					}
					Log.p("Pairing to local IP " + address + " ...");
				}
				// The outcome comes back through the listener. onValueChangedText carries the
				// error text shown on the error screen, and onValueChanged leads to the success
				// screen.
				CentralManager.getInstance().pair(address, 
												  3333,
												  descriptionField.getText(),
												  serialNumberField.getText(),
												  usernameField.getText(),
												  passwordField.getText(),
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
				if (!addressField.getText().equals(CommonUtils.stripPort(central.getLocalAddress()))) central.setLocalAddress(addressField.getText());
				// The serial number is not written back; its field is read-only while editing.
				central.setDescription(descriptionField.getText());
				central.setUsername(usernameField.getText());
				central.setPassword(passwordField.getText());
				// Changes are saved through the manager before navigating away.
				CentralManager.getInstance().updateCentral(central);
				// Back navigation goes through the main form when it exists, else through the
				// navigation form.
				if (MainFormUtils.getMainForm() != null)
					MainFormUtils.goBack();
				else 
					NavigationFormUtils.goBack();
			}
		}
	}
}
