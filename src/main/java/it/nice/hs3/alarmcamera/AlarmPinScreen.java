/*
 * Builds a PIN entry screen for the current central, with a cancel header, six progress dots, a
 * prompt and a 3-by-4 keypad. Each key press edits the read-only pinField, which holds the PIN and
 * is capped at six digits, and then calls refreshPinDots to update the dots and the OK label. The
 * TextActionListener gets onAction on cancel, or onActionText with the PIN once OK is pressed with
 * at least five digits, and navigation back is requested in both cases.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.layouts.GridLayout;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Central;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.listeners.TextActionListener;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

public class AlarmPinScreen extends Container {
	/**
	 * These UIIDs are switched on the dot labels: the first n dots take the selected style, where
	 * n is the PIN length.
	 */
	final String selectedPinStyle = "PinSelected";
	final String unselectedPinStyle = "PinUnselected";
	/**
	 * Created before the keypad loop because refreshPinDots rewrites its text; it fills the
	 * twelfth keypad cell, not the header, and starts blank until five digits are entered.
	 */
	Button okButton;
	/**
	 * Holds the typed digits; it is not editable, so only the keypad listeners change its text.
	 */
	TextArea pinField;
	/**
	 * Six labels, one per possible digit, read by index 0 to 5 in refreshPinDots.
	 */
	Container pinDotsContainer;
	public AlarmPinScreen(final TextActionListener listener) {
		setLayout(new com.codename1.ui.layouts.BorderLayout());
		Container cont = new Container(new com.codename1.ui.table.TableLayout(1, 2));
		cont.setUIID("HeaderContainer");

		Container titleContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
		Label an_titleName = new Label(Central.getCurrent().getDisplayName());
		an_titleName.setUIID("LabelTitle");
		titleContainer.addComponent("Center", an_titleName);

		Container backCont = new Container(new com.codename1.ui.layouts.BorderLayout());
		Button backButton = new Button(Localizer.translate("LBL_CANCEL_SHORT"));
		backButton.setUIID("BackButton");
		backButton.setAlignment(4);
		backButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// The listener is told about the cancel before the screen is popped.
				listener.onAction();
				Navigator.getInstance().goBack();
			}		
		});	

		okButton = new Button("");
		okButton.setUIID("ButtonPinSave");

		backCont.addComponent("Center", backButton);

		Constraint titleConstraint = new Constraint();
		titleConstraint.setWidthPercentage(40);
		titleConstraint.setHorizontalAlign(4);
		titleConstraint.setVerticalAlign(4);

		Constraint backBtnConstraint = new Constraint();
		backBtnConstraint.setWidthPercentage(30);
		backBtnConstraint.setHorizontalAlign(1);
		backBtnConstraint.setVerticalAlign(4);

		cont.addComponent(backBtnConstraint, backCont);
		cont.addComponent(titleConstraint, titleContainer);

		// Six rows by three columns: row one holds the dots and row two the prompt, both spanning
		// all three cells, and rows three to six hold the twelve keypad buttons.
		Container pinContainer = new Container(new com.codename1.ui.table.TableLayout(6, 3));
		Constraint pinDotsConstraint = new Constraint();
		pinDotsConstraint.setHorizontalSpan(3);
		pinDotsConstraint.setWidthPercentage(100);
		pinDotsConstraint.setHeightPercentage(16);

		pinField = new TextArea();
		pinField.setUIID("TextPinAlarm");
		pinField.setEditable(false);
		pinField.setConstraint(65536);
		pinField.setColumns(4);
		pinField.setMaxSize(6);

		pinDotsContainer = new Container(new GridLayout(1, 6));
		pinDotsContainer.setUIID("ContainerPinDot");
		for (int i = 0; i < 6; i++) {
			pinDotsContainer.add(new Label("", unselectedPinStyle));
		}

		pinContainer.addComponent(pinDotsConstraint, pinDotsContainer);
		Constraint infoConstraint = new Constraint();
		infoConstraint.setHorizontalSpan(3);
		infoConstraint.setWidthPercentage(100);
		infoConstraint.setHeightPercentage(5);
		infoConstraint.setHorizontalAlign(4);

		Label infoLabel = new Label(Localizer.translate("LBL_ALARM_PIN_TITLE"), "LabelDescriObjHeader");
		pinContainer.addComponent(infoConstraint, infoLabel);

		Constraint gridConstraint = new Constraint();
		Constraint lastGridConstraint = new Constraint();
		gridConstraint.setWidthPercentage(33);
		gridConstraint.setHeightPercentage(20);

		lastGridConstraint.setWidthPercentage(35);
		lastGridConstraint.setHeightPercentage(20);

		// keypad: 10 is the delete key, 11 the zero key, 12 the confirm button
		for (int i = 1; i <= 12; i++) {			
			Button pinBtn;
			if (i == 10) {
				pinBtn = new Button();
				pinBtn.setIcon(ResourceProvider.getResource("cancella.png"));
				pinBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						String pin = pinField.getText();
						if (pin.length() > 0) {
							// Drops the last digit, so "1234" becomes "123"; on an empty PIN the
							// text is reset to empty, so delete does nothing there.
							String shorterPin = pin.substring(0, pin.length() - 1);
							pinField.setText(shorterPin);
						}
						else {
							pinField.setText("");
						}

						refreshPinDots();
					}
				});
				pinBtn.setUIID("ButtonPin" + i);
			}
			else if (i == 12) {
				pinBtn = okButton;
				pinBtn.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						// With fewer than five digits the press is ignored, matching the blank
						// label that refreshPinDots shows below that length.
						if (pinField.getText().length() < 5) {
							return;
						}
						// Navigation back is requested first, then the listener gets the whole PIN
						// of five or six digits.
						Navigator.getInstance().goBack();
						listener.onActionText(pinField.getText());

					}
				});

			}
			else if (i == 11) {
				pinBtn = new Button();
				// The digit to append is kept as the button name and read back from the event's
				// component, so every digit key shares one listener shape.
				pinBtn.setName("0");
				pinBtn.setIcon(ResourceProvider.getResource("0.png"));
				pinBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						String pin = pinField.getText();
						// Appends only while the PIN is shorter than six, so a seventh press
						// changes nothing.
						if (pin == null || pin.length() < 6) {
							pinField.setText(pin + ((Button)evt.getComponent()).getName());
							refreshPinDots();
						}
					}
				});
				pinBtn.setUIID("ButtonPin" + i);
			}
			else {
				pinBtn = new Button();
				// Keys 1 to 9 use their own number as the appended digit and in the icon file
				// name, such as "7.png".
				pinBtn.setName(String.valueOf(i));
				pinBtn.setIcon(ResourceProvider.getResource(i + ".png"));
				pinBtn.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						String pin = pinField.getText();
						if (pin == null || pin.length() < 6) {
							pinField.setText(pin + ((Button)evt.getComponent()).getName());
							refreshPinDots();
						}
					}
				});
				pinBtn.setUIID("ButtonPin" + i);
			}

			// the last column of each row gets the wider constraint
			if (i%3 > 0) 
				pinContainer.addComponent(gridConstraint, pinBtn);
			else 
				pinContainer.addComponent(lastGridConstraint, pinBtn);
		}

		this.addComponent("North", cont);			
		this.addComponent("Center", pinContainer);
		MainFormUtils.addTopPadding(cont);
	}

	/**
	 * Sets the dots and the OK label from the current PIN length. For "12345", dots 0 to 4 take
	 * the selected style, dot 5 stays unselected, and OK shows its translated text.
	 */
	private void refreshPinDots() {
		// Changing UIIDs can change sizes, so preferred sizes are flagged for recalculation before
		// the animated relayout at the end.
		setShouldCalcPreferredSize(true);
		for (int i = 0; i < 6; i++) {
			if (pinField.getText().length() > i) {
				pinDotsContainer.getComponentAt(i).setUIID(selectedPinStyle);
			}
			else {
				pinDotsContainer.getComponentAt(i).setUIID(unselectedPinStyle);
			}

		}
		okButton.setText(pinField.getText().length() >= 5 ? Localizer.translate("LBL_OK") : "");

		animateLayout(100);

	}

}
