package it.nice.hs3.ui.edit;

import com.codename1.p.n;
import com.codename1.p.x;
import com.codename1.p.aa;

import it.nice.hs3.util.ResourceProvider;

/**
 * Header with the icon on the west side and the title above the description.
 */
public class DeviceHeader extends n {

	x icon;
	n contentPanel;
	aa titleLabel;
	com.codename1.f.e descriptionField;
	aa iconLabel;
	
	public DeviceHeader(String iconUri) {
		icon = ResourceProvider.getResource(iconUri);
		// When the icon lookup returns null, dispositivi_alt.png is used instead.
		if (icon == null) icon = ResourceProvider.getResource("dispositivi_alt.png");
		a(new com.codename1.p.e.a_2());
        a_("ContainerEditDevice");
		contentPanel = new n(new com.codename1.p.e.a_2());
		titleLabel = new aa();
		titleLabel.a_("LabelEditDeviceTitle");
		descriptionField = new com.codename1.f.e();
		descriptionField.a("LabelEditDeviceDescri");
		contentPanel.a("Center", titleLabel);
		contentPanel.a("South", descriptionField);
		a("Center", contentPanel);
		iconLabel = new aa(icon);
		iconLabel.a_("LabelIconObjConfHeader");
		a("West", iconLabel);
	}

	public void setTitle(String title) {
		titleLabel.b(title);
	}

	public void setDescription(String description) {
		descriptionField.c(description);
	}
}
