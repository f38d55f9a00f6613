/*
 * Builds a full-screen pairing error view as a four-row, one-column table: an empty top label, a
 * warning image, the error message and, optionally, a settings button. The message falls back to
 * the translated generic pairing-failure text when the given string is null. The settings button
 * reopens the pairing screen through the navigator.
 */
package it.nice.hs3.pairing.ui;

import com.codename1.components.SpanLabel;
import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

public class PairingErrorContainer extends Container 
{
	/**
	 * Shows the settings button by default.
	 */
	public PairingErrorContainer(String errorString)
	{
		this(errorString, true);
	}
	public PairingErrorContainer(String errorString, boolean showSettingButton)
	{
		this.setLayout(new com.codename1.ui.table.TableLayout(4, 1));
		this.setUIID("ContainerError");
		
		// The top row takes 20 percent of the height and is never given text, so it only acts as a
		// spacer styled like the message.
		SpanLabel lblTop = new SpanLabel();
		lblTop.setUIID("LabelError");
		lblTop.setTextUIID("LabelError");
		Constraint rowConstraint = new Constraint();
		rowConstraint.setHorizontalAlign(4);
		rowConstraint.setVerticalAlign(4);
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(20);
		this.addComponent(rowConstraint, lblTop);
		
		rowConstraint = new Constraint();
		rowConstraint.setHorizontalAlign(4);
		rowConstraint.setVerticalAlign(2);
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(40);
		this.addComponent(rowConstraint, new Label(ResourceProvider.getResource("attenzione.png")));
				
		SpanLabel lblFailedMessage = new SpanLabel();
		lblFailedMessage.setText(errorString != null ? errorString : Localizer.translate("LBL_PAIRING_FAILED"));
		lblFailedMessage.setUIID("LabelError");
		lblFailedMessage.setTextUIID("LabelError");
		rowConstraint = new Constraint();
		rowConstraint.setHorizontalAlign(4);
		rowConstraint.setVerticalAlign(4);
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(25);
		this.addComponent(rowConstraint, lblFailedMessage);
		
		// Row heights are 20, 40, 25 and, with the button, 15, which adds to 100 percent. Without
		// the button only three rows are filled, covering 85 percent.
		if (showSettingButton)
		{
			Button btnSettings = new Button(Localizer.translate("LBL_SETTING"));
			btnSettings.setUIID("ErrorButton");
			btnSettings.addActionListener(new com.codename1.ui.events.ActionListener() {
				
				@Override
				public void actionPerformed(com.codename1.ui.events.ActionEvent evt) 
				{
					Navigator.getInstance().showPairing(true, false);
				}
			});
			// At North of a BorderLayout the button keeps its preferred height instead of
			// stretching over the whole 15 percent row.
			Container buttonContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
			buttonContainer.addComponent("North", btnSettings);
			rowConstraint = new Constraint();
			rowConstraint.setWidthPercentage(100);			
			rowConstraint.setHeightPercentage(15);
			this.addComponent(rowConstraint,buttonContainer);
		}
	}
	
}
