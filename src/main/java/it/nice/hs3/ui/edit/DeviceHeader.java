/*
 * Builds a header with an icon on the left and a title above a wrapping description. If the
 * requested icon cannot be loaded, it falls back to the dispositivi_alt.png image. setTitle and
 * setDescription only change the text of the labels built here.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Container;
import com.codename1.ui.Image;
import com.codename1.ui.Label;

import it.nice.hs3.util.ResourceProvider;

public class DeviceHeader extends Container {

	Image icon;
	Container contentPanel;
	Label titleLabel;
	/**
	 * The SpanLabel lets long descriptions wrap onto several lines, while the title stays a
	 * single-line Label.
	 */
	com.codename1.components.SpanLabel descriptionField;
	Label iconLabel;
	
	public DeviceHeader(String iconUri) {
		icon = ResourceProvider.getResource(iconUri);
		if (icon == null) icon = ResourceProvider.getResource("dispositivi_alt.png");
		setLayout(new com.codename1.ui.layouts.BorderLayout());
        setUIID("ContainerEditDevice");
		contentPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
		titleLabel = new Label();
		titleLabel.setUIID("LabelEditDeviceTitle");
		descriptionField = new com.codename1.components.SpanLabel();
		descriptionField.setTextUIID("LabelEditDeviceDescri");
		contentPanel.addComponent("Center", titleLabel);
		contentPanel.addComponent("South", descriptionField);
		addComponent("Center", contentPanel);
		iconLabel = new Label(icon);
		iconLabel.setUIID("LabelIconObjConfHeader");
		addComponent("West", iconLabel);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setDescription(String description) {
		descriptionField.setText(description);
	}
}
