package it.nice.hs3.dialogs;

import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;

import it.nice.hs3.util.Localizer;

public class ConfirmDeleteDialog extends Container {


	/**
	 * yesListener is wired to the LBL_YES button and noListener to the LBL_NO button. Either
	 * may be invoked independently of the other.
	 */
	public ConfirmDeleteDialog(String text, com.codename1.ui.events.ActionListener yesListener, com.codename1.ui.events.ActionListener noListener) {

		setLayout(new com.codename1.ui.layouts.BorderLayout());

		com.codename1.components.SpanLabel label = new com.codename1.components.SpanLabel(text);
		label.setTextUIID("LabelDelete");

		Container centerContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
		centerContainer.setUIID("ButtonCommand");
		com.codename1.ui.table.TableLayout.Constraint constraint = new com.codename1.ui.table.TableLayout.Constraint();
		constraint.setHeightPercentage(100);
		constraint.setWidthPercentage(100);
		constraint.setHorizontalAlign(4);
		constraint.setVerticalAlign(4);
		centerContainer.addComponent(constraint, label);

		addComponent("Center", centerContainer);

		Button yesButton = new Button(Localizer.translate("LBL_YES"));
		yesButton.setUIID("SaveButton");
		yesButton.addActionListener(yesListener);

		Button noButton = new Button(Localizer.translate("LBL_NO"));
		noButton.setUIID("DeleteButton");
		noButton.addActionListener(noListener);

		// Adding noButton before yesButton fixes their order in the two-cell row.
		Container south = new Container(new com.codename1.ui.layouts.GridLayout(1, 2));
		south.addComponent(noButton);
		south.addComponent(yesButton);

		addComponent("South", south);
	}
}
