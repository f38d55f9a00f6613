package it.nice.hs3.components;

import com.codename1.p.aa;
import com.codename1.p.ab;
import com.codename1.p.i_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.e.a_2;
import com.codename1.p.f.f;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.config.ServerUrls;
import it.nice.hs3.connection.ConnectionCallback;
import it.nice.hs3.central.Central;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.util.MainFormUtils;

/**
 * Row renderer for Central values. It ticks the check box of the current central and can switch to
 * another central through reload().
 */
public class CentralListRenderer extends n implements f, ServerUrls, SelectableItem {

	private Object value;

	private Integer index;

	private Boolean selected;

	private aa titleLabel;

	private aa subtitleLabel;

	private i_2 checkBox;

	public CentralListRenderer() {
		a(new a_2());
		s(true);
		n contentContainer = new n(new com.codename1.p.h.a_2(2, 2));
		contentContainer.a_("ContainerCentralRenderer");
		contentContainer.s(true);
		titleLabel = new aa();
		titleLabel.a_("LabelElementListBlack");
		titleLabel.s(true);
		a_3 northConstraint = new a_3();
		northConstraint.c(80);
		checkBox = new i_2();
		checkBox.s(true);
		a_3 selectorConstraint = new a_3();
		selectorConstraint.c(20);
		subtitleLabel = new aa();
		subtitleLabel.a_("LabelSubElementListBlack");
		subtitleLabel.s(true);
		a_3 southConstraint = new a_3();
		southConstraint.c(100);
		southConstraint.b(2);
		contentContainer.a(northConstraint, titleLabel);
		contentContainer.a(selectorConstraint, checkBox);
		contentContainer.a(southConstraint, subtitleLabel);
		a("North", contentContainer);
	}

	@Override
	public l a(ab list, Object value, int index, boolean isSelected) {
		this.value = value;
		this.index = index;
		this.selected = isSelected;
		// This one instance is returned for every row, so both labels are reset first. A
		// non-Central value then shows blanks, not the previous row's text.
		titleLabel.b(" ");
		subtitleLabel.b(" ");
		if (value instanceof Central) {
			Central central = ((Central) value);
			titleLabel.b(central.getDisplayName());
			subtitleLabel.b(central.getName());
			// Ids are compared case-insensitively. Central.getCurrent() must be non-null here,
			// because its id is read without a check.
			checkBox.h(central.getId().equalsIgnoreCase(Central.getCurrent().getId()));
		}
		return this;
	}

	/**
	 * Goes back and, if a central other than the current one was chosen,
	 * connects to it
	 */
	public void reload() {
		// This acts on the value from the most recent render call, because the renderer keeps only
		// one value field.
		if (value != null && value instanceof Central) {
			Central central = (Central) value;
			if(!central.getId().equalsIgnoreCase(Central.getCurrent().getId()))
			{
				MainFormUtils.goBack();
				LoadingSpinner.showWithText("");
				// With a null callback, nothing here reacts to the result of the connection.
				central.connectLocallyOrCloud((ConnectionCallback) null);
			}else
				MainFormUtils.goBack();
			
		}
	}

	@Override
	public l a(ab list) {
		return null;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public Integer getIndex() {
		return index;
	}

	@Override
	public Boolean isFocusable() {
		return false;
	}

	@Override
	public Boolean isSelected() {
		return selected;
	}

	@Override
	public void setListener(ItemList listener) {

	}

}
