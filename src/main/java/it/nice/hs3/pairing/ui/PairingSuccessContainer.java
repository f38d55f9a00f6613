/*
 * Builds the view shown after a successful pairing: a title block with the current central's name
 * and display name, a success image, the translated connected text, and a start button. These sit
 * in a four-row table whose heights of 10, 50, 30 and 10 add to 100 percent. Pressing start asks
 * the command handler to refresh every device and then shows the main screen.
 */
package it.nice.hs3.pairing.ui;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Central;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

public class PairingSuccessContainer extends Container 
{
	public PairingSuccessContainer()
	{
		this.setLayout(new com.codename1.ui.table.TableLayout(4, 1));
		this.setUIID("ContainerSuccess");
		
		Constraint rowConstraint = new Constraint();
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(10);
		Container titleContainer = new Container(new com.codename1.ui.layouts.GridLayout(2, 1));
		titleContainer.setUIID("ContainerObject");
		Label lblTitle = new Label();
		lblTitle.setUIID("LabelSuccessTitle");
		Label lblSubTitle = new Label();
		lblSubTitle.setUIID("LabelSuccessSubTitle");
		
		// The current central is read once at construction and dereferenced directly, so one must
		// already be set when this view is created. The labels are not updated later.
		final Central central = Central.getCurrent();
		lblTitle.setText(central.getName());
		lblSubTitle.setText(central.getDisplayName());
		titleContainer.addComponent(lblTitle);
		titleContainer.addComponent(lblSubTitle);
		
		this.addComponent(rowConstraint, titleContainer);
		
		Label lblSuccess = new Label(ResourceProvider.getResource("success.png"));
		
		rowConstraint = new Constraint();		
		rowConstraint.setHorizontalAlign(4);
		rowConstraint.setVerticalAlign(2);
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(50);
		this.addComponent(rowConstraint, lblSuccess);
		
		Label lblText = new Label();
		lblText.setText(Localizer.translate("LBL_CONNECTED"));
		rowConstraint = new Constraint();
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(30);		
		rowConstraint.setHorizontalAlign(4);
		this.addComponent(rowConstraint, lblText);
		
		
		
		
		Button btnOk = new Button(Localizer.translate("LBL_START"));
		btnOk.setUIID("SaveButton");
		btnOk.addActionListener(new com.codename1.ui.events.ActionListener() {
			
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				// The device refresh is requested before the main screen is shown.
				CommandHandler.getInstance().refreshAllDevices();
				Navigator.getInstance().showMain();
			}
		});
		rowConstraint = new Constraint();		
		rowConstraint.setWidthPercentage(100);
		rowConstraint.setHeightPercentage(10);
		this.addComponent(rowConstraint, btnOk);
		
		// Top padding is applied to the whole container after all four rows are added.
		MainFormUtils.addTopPadding(this);
	}
}
