/*
 * A full-screen error panel with a warning icon, a message and an OK button. Both constructors
 * call buildLayout first, because it creates okButton and messageLabel, then attach the OK action
 * and set the text. Built from an ErrorCode, OK opens the central list for ERROR_100 or ERROR_102
 * and goes back for any other code. Built from a plain message, OK always goes back.
 */
package it.nice.hs3.dialogs;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;

import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

public class ErrorDialog extends Container {

	Button okButton;
	com.codename1.components.SpanLabel messageLabel;
	
	/**
	 * code must be non-null: getMessage is called on it at once, and equals later when OK is
	 * tapped.
	 */
	public ErrorDialog(final ErrorCode code) {
		
		buildLayout();
		
		okButton.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {

				if (code.equals(ErrorCode.ERROR_102) || code.equals(ErrorCode.ERROR_100)) {
					Navigator.getInstance().showCentralList();
				} else {
					Navigator.getInstance().goBack();
				}
			}
		});
		messageLabel.setText(code.getMessage());
		// revalidate lays out the new text before the 100 ms animation runs.
		revalidate();
		animateLayout(100);

	}

	public ErrorDialog(String message) {
		
		buildLayout();
		
		okButton.addActionListener(new com.codename1.ui.events.ActionListener() {

			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				Navigator.getInstance().goBack();
			}
		});
		messageLabel.setText(message);
		revalidate();
		animateLayout(100);
	}

	private void buildLayout() {
		
		// The three row constraints pass 60, 25 and 15 to setHeightPercentage(), which add up to 100.
		setShouldCalcPreferredSize(true);
		// Four rows are declared; three components are added to them: the icon, the message and
		// the button container.
		setLayout(new com.codename1.ui.table.TableLayout(4,1));
		setUIID("ContainerError");

		com.codename1.ui.table.TableLayout.Constraint iconConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		iconConstraint.setHorizontalAlign(4);
		iconConstraint.setVerticalAlign(2);
		iconConstraint.setWidthPercentage(100);
		iconConstraint.setHeightPercentage(60);
		
		addComponent(iconConstraint, new Label(ResourceProvider.getResource("attenzione.png")));
		
		messageLabel = new com.codename1.components.SpanLabel();
		messageLabel.setUIID("LabelError");
		messageLabel.setTextUIID("LabelError");

		com.codename1.ui.table.TableLayout.Constraint messageConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		messageConstraint.setHorizontalAlign(4);
		messageConstraint.setVerticalAlign(4);
		messageConstraint.setWidthPercentage(100);
		messageConstraint.setHeightPercentage(25);

		addComponent(messageConstraint, messageLabel);
		
		// The button sits in the North of a BorderLayout container, so it keeps its preferred
		// height inside the 15% row.
		okButton = new Button(Localizer.translate("LBL_OK"));
		okButton.setUIID("ErrorButton");
		
		Container container = new Container(new com.codename1.ui.layouts.BorderLayout());
		
		container.addComponent("North", okButton);
		
		com.codename1.ui.table.TableLayout.Constraint buttonConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		buttonConstraint.setWidthPercentage(100);
		buttonConstraint.setHeightPercentage(15);
		addComponent(buttonConstraint, container);
		
		MainFormUtils.addTopPadding(this);
	}
}
