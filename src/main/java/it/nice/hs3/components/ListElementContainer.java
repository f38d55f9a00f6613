package it.nice.hs3.components;

import com.codename1.p.aa;
import com.codename1.p.ab;
import com.codename1.p.f.f;
import com.codename1.p.f.g;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.e.a_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.config.ServerUrls;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.central.Command;
import it.nice.hs3.central.Central;
import it.nice.hs3.central.ConnectionSettings;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.DeviceContext;
import it.nice.hs3.central.DeviceGroup;
import it.nice.hs3.central.DeviceType;
import it.nice.hs3.central.Exposition;
import it.nice.hs3.central.MenuEntry;
import it.nice.hs3.central.LogType;
import it.nice.hs3.central.LogEntry;
import it.nice.hs3.central.Room;
import it.nice.hs3.central.Toggle;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.ui.edit.ObjectListPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Renderer for many model types. Depending on the value it rebuilds its content as a simple,
 * icon, status-and-icon or status layout. Focusable values that are selected also get a nested
 * list of devices.
 */
public class ListElementContainer extends n implements f, ServerUrls, SelectableItem {

	private Object model;

	private n contentContainer;

	private n childContainer;

	private aa titleLabel;

	private aa subtitleLabel;

	private aa iconLabel;

	private aa statusLabel;

	private Integer index;

	private Boolean selected;

	private Boolean focusable;

	private Boolean compact;

	private ItemList listener;

	public ListElementContainer() {
		// Defaults to the compact style.
		this(true);
	}

	/**
	 * compact must be non-null, because the layout builders unbox it.
	 */
	public ListElementContainer(Boolean compact) {
		e(true);
		this.compact = compact;
		s(true);
		a(new a_2());
		// The content is built before childContainer exists; showChildren fills childContainer
		// later.
		buildSimpleLayout(false);
		childContainer = new n(new a_2());
		childContainer.s(true);
	}

	/**
	 * Every builder replaces contentContainer and the label fields with new instances, so
	 * references to them from an earlier render go stale. isSelected only changes the compact
	 * title style.
	 */
	private void buildSimpleLayout(boolean isSelected) {
		if (x(contentContainer))
			b(contentContainer);
		contentContainer = new n(new com.codename1.p.h.a_2(2, 1));
		contentContainer.s(true);
		contentContainer.a_(compact ? "ContainerListElem" : "ContainerListElemDett");
		// nome lista device
		titleLabel = new aa(" ");
		titleLabel.s(true);
		titleLabel.G(true);
		if (compact && isSelected)
			titleLabel.a_("LabelElementListSelected");
		else
			titleLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		titleLabel.bf().a(0, 40);
		// iconLabel
		iconLabel = new aa();
		iconLabel.s(true);
		// centraleDevice
		subtitleLabel = new aa(" ");
		subtitleLabel.s(true);
		subtitleLabel.a_(compact ? "LabelSubElementList" : "LabelSubElementListDett");
		// AREA NORHT
		a_3 northConstraint = new a_3();
		northConstraint.c(100);
		contentContainer.a(northConstraint, titleLabel);
		// AREA SOUTH
		a_3 southConstraint = new a_3();
		southConstraint.c(100);
		contentContainer.a(southConstraint, subtitleLabel);
		a("North", contentContainer);
	}

	/**
	 * Places iconLabel as a third cell. In the non-compact case contentContainer gets no style
	 * name here.
	 */
	private void buildIconLayout() {
		if (x(contentContainer))
			b(contentContainer);
		contentContainer = new n(new com.codename1.p.h.a_2(2, 2));
		contentContainer.s(true);
		if (compact)
			contentContainer.a_("ContainerListElem");
		// nome lista device
		titleLabel = new aa(" ");
		titleLabel.s(true);
		titleLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		titleLabel.G(true);
		a_3 northConstraint = new a_3();
		if (compact) {
			northConstraint.c(80);
			titleLabel.bf().a(0, 20);
		} else
			northConstraint.c(100);
		// iconLabel
		iconLabel = new aa();
		iconLabel.s(true);
		iconLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		iconLabel.b_(compact);
		a_3 iconConstraint = new a_3();
		iconConstraint.f(2);
		iconConstraint.a(2);

		// centraleDevice
		subtitleLabel = new aa(" ");
		subtitleLabel.s(true);
		subtitleLabel.a_(compact ? "LabelSubElementList" : "LabelSubElementListDett");
		a_3 southConstraint = new a_3();
		southConstraint.c(100);
		southConstraint.b(2);

		contentContainer.a(northConstraint, titleLabel);
		contentContainer.a(iconConstraint, iconLabel);
		contentContainer.a(southConstraint, subtitleLabel);
		a("North", contentContainer);
	}

	/**
	 * Creates statusLabel as well as iconLabel. statusLabel is added before titleLabel here, which
	 * is a different order from buildStatusLayout.
	 */
	private void buildStatusIconLayout() {
		if (x(contentContainer))
			b(contentContainer);
		contentContainer = new n(new com.codename1.p.h.a_2(2, 3));
		contentContainer.s(true);

		if (compact)
			contentContainer.a_("ContainerListElem");
		// nome lista device
		titleLabel = new aa(" ");
		titleLabel.s(true);
		titleLabel.G(true);
		titleLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		a_3 northConstraint = new a_3();
		if (compact) {
			northConstraint.c(70);
			titleLabel.bf().a(0, 20);
		} else
			northConstraint.c(100);
		// iconLabel
		iconLabel = new aa();
		iconLabel.s(true);
		iconLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		iconLabel.b_(compact);
		a_3 iconConstraint = new a_3();
		iconConstraint.f(2);
		iconConstraint.a(2);
		// icona stato
		statusLabel = new aa();
		statusLabel.s(true);
		statusLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		statusLabel.b_(compact);
		a_3 statusConstraint = new a_3();
		statusConstraint.f(2);
		statusConstraint.a(2);
		statusConstraint.c(15);

		// centraleDevice
		subtitleLabel = new aa(" ");
		subtitleLabel.s(true);
		subtitleLabel.a_(compact ? "LabelSubElementList" : "LabelSubElementListDett");
		a_3 southConstraint = new a_3();
		southConstraint.c(100);
		southConstraint.b(3);

		contentContainer.a(statusConstraint, statusLabel);
		contentContainer.a(northConstraint, titleLabel);
		contentContainer.a(iconConstraint, iconLabel);
		contentContainer.a(southConstraint, subtitleLabel);
		a("North", contentContainer);
	}

	/**
	 * Uses the same grid arguments as buildStatusIconLayout but has no icon cell. iconLabel is not
	 * replaced, so it keeps the instance from the last simple layout.
	 */
	private void buildStatusLayout() {
		if (x(contentContainer))
			b(contentContainer);
		contentContainer = new n(new com.codename1.p.h.a_2(2, 3));
		contentContainer.s(true);
		if (compact)
			contentContainer.a_("ContainerListElem");
		// nome lista device
		titleLabel = new aa(" ");
		titleLabel.s(true);
		titleLabel.G(true);
		titleLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		a_3 northConstraint = new a_3();
		if (compact) {
			northConstraint.c(85);
			titleLabel.bf().a(0, 20);
		} else
			northConstraint.c(100);

		// icona stato
		statusLabel = new aa();
		statusLabel.s(true);
		statusLabel.a_(compact ? "LabelElementList" : "LabelElementListDett");
		statusLabel.b_(compact);
		a_3 statusConstraint = new a_3();
		statusConstraint.f(2);
		statusConstraint.a(2);
		statusConstraint.c(30);

		// centraleDevice
		subtitleLabel = new aa(" ");
		subtitleLabel.s(true);
		subtitleLabel.a_(compact ? "LabelSubElementList" : "LabelSubElementListDett");
		a_3 southConstraint = new a_3();
		southConstraint.c(100);
		southConstraint.b(3);

		contentContainer.a(northConstraint, titleLabel);
		contentContainer.a(statusConstraint, statusLabel);
		contentContainer.a(southConstraint, subtitleLabel);
		a("North", contentContainer);
	}

	/**
	 * Every call rebuilds the simple layout first, and a type branch may then swap in another
	 * layout. Labels must therefore be read after the last builder call.
	 */
	@Override
	public l a(ab list, Object value, int index, boolean selected) {
		this.model = value;
		this.index = index;
		this.selected = selected;

		// A null list is allowed and just skips these calls.
		if (list != null) {
			list.x(0);
			list.t(false);
		}

		buildSimpleLayout(selected);

		titleLabel.b(" ");
		subtitleLabel.b(" ");
		if (value instanceof Device) {
			this.focusable = false;
			Device device = ((Device) value);
			titleLabel.b(device.getName());
			if (!compact)
				titleLabel.a_(index == 0 ? "LabelElementListDettFirst" : "LabelElementListDett");

			titleLabel.bf().a(0, 15);
			subtitleLabel.b(device.getRoomNames());

		} else if (value instanceof Command) {
			this.focusable = false;
			Command attribute = ((Command) value);
			titleLabel.b(attribute.getDisplayValue());
		} else if (value instanceof DeviceType || value instanceof Room || value instanceof Exposition || value instanceof DeviceGroup) {
			this.focusable = true;
			DeviceType installation = null;
			Room room = null;
			Exposition exposition = null;
			List<Device> devices;
			if (value instanceof DeviceType) {
				installation = (DeviceType) value;
				titleLabel.b(installation.getName());
			} else if (value instanceof Room) {
				room = (Room) value;
				titleLabel.b(room.getName());
			} else if (value instanceof Exposition) {
				exposition = (Exposition) value;
				titleLabel.b(exposition.getName());
			} else if (value instanceof DeviceGroup) {
				DeviceGroup group = (DeviceGroup) value;
				titleLabel.b(group.getId());
			}
			if (!compact)
				titleLabel.a_(index == 0 ? "LabelElementListDettFirst" : "LabelElementListDett");
			if (selected) {
				// SHOW devices
				if (x(childContainer))
					return this;
				// get devices within category
				SystemConfiguration config = SystemConfiguration.getInstance();
				if (value instanceof DeviceType) {
					devices = config.getDevicesByType(installation.getId());
				} else if (value instanceof Room) {
					devices = config.getDevicesByRoom(room.getId());
				} else if (value instanceof Exposition) {
					devices = config.getDevicesInExposition(exposition.getId());
				} else if (value instanceof DeviceGroup) {
					DeviceGroup group = (DeviceGroup) value;
					devices = group.getDevices();
				} else {
					devices = new ArrayList<Device>();
				}
				// devices must be non-null, since toArray is called on it.
				ab deviceList = new ab(devices.toArray(new Device[devices.size()]));
				// select a device to control
				showChildren(deviceList);
			} else {
				// hide children
				if (x(childContainer))
					b(childContainer);
			}

		} else if (value instanceof Scene) {
			this.focusable = false;
			Scene scene = ((Scene) value);
			// An empty id marks the add entry, which gets the icon layout, the add icon and an
			// empty subtitle. getId() must be non-null.
			if (scene.getId().equals("")) {
				buildIconLayout();
				iconLabel.e(ResourceProvider.getResource("add.PNG"));
				iconLabel.bf().b(15, 10, 0, 0);
				subtitleLabel.b("");
			}
			titleLabel.b(scene.getTitle());
		} else if (value instanceof LogType) {
			this.focusable = false;
			LogType menu = ((LogType) value);
			titleLabel.b(menu.getTitle());
		} else if (value instanceof LogEntry) {
			this.focusable = false;
			LogEntry notification = ((LogEntry) value);
			// Entries with images get the icon layout with a camera icon. Others keep the
			// simple layout.
			if(notification.hasImages())
			{		
					buildIconLayout();
					iconLabel.e(ResourceProvider.getResource("camera_small.png"));
			}
			titleLabel.b(notification.getMessage());
			titleLabel.a_("LabelElementLogList");
			// Shows the date day-first with a 24-hour time. A null date throws in format.
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			subtitleLabel.b(dateFormat.format(notification.getDate()));
			subtitleLabel.a_("LabelSubElementLogList");
		} else if (value instanceof DeviceContext) {
			this.focusable = false;
			DeviceContext context = (DeviceContext) value;
			titleLabel.b(context.getDevice().getName());
			if (!compact)
				titleLabel.a_(index == 0 ? "LabelElementListDettFirst" : "LabelElementListDett");

			titleLabel.bf().a(0, 15);
			subtitleLabel.b(context.getDevice().getRoomNames());
		} else if (value instanceof Central) {
			this.focusable = false;
			Central central = ((Central) value);		
			// These styles go on the simple layout. In the "New" branch buildIconLayout
			// replaces the labels and container, so only the styles set after it apply there.
			contentContainer.a_("CentralContainerBordered");	
			titleLabel.a_("LabelElementLogList");
			subtitleLabel.a_("LabelSubElementLogList");
			if ("New".equals(central.getType())) {
				buildIconLayout();
				titleLabel.a_("LabelAddSystem");
				iconLabel.e(ResourceProvider.getResource("add.PNG"));
				subtitleLabel.b("");
				iconLabel.bf().b(15, 10, 0, 0);
			} else {
				subtitleLabel.b(central.getName());
			}

			titleLabel.b(central.getDisplayName());
		} else if (value instanceof MenuEntry) {
			this.focusable = false;
			MenuEntry menu = ((MenuEntry) value);
			titleLabel.b(menu.getLabel());
		} else if (value instanceof ConnectionSettings) {
			// statusLabel exists only after a status or status-and-icon build. Before that it is
			// null or an older instance, so the build must come first.
			buildStatusLayout();
			this.focusable = false;
			ConnectionSettings settings = ((ConnectionSettings) value);
			String id = settings.getCentralId();
			String conn = ConnectionSettings.getConnectionMode();
			// getCentralId() must be non-null. The check shows only when it equals the stored
			// connection mode.
			if (id.equals(conn)) {
				statusLabel.e(ResourceProvider.getResource("check.png"));
			}
			titleLabel.b(settings.getMode());
			subtitleLabel.b("");
		} else if (value instanceof Toggle) {
			buildStatusIconLayout();
			this.focusable = false;
			Toggle toggle = ((Toggle) value);
			if (toggle.getSelected()) {
				statusLabel.e(ResourceProvider.getResource("check.png"));
			}
			titleLabel.b(toggle.getCentral().getDisplayName());
			subtitleLabel.b(toggle.getCentral().getName());
			iconLabel.b_(false);
		}

		return this;
	}

	/**
	 * The nested devices are drawn by a non-compact renderer that shares this row's listener. A
	 * click rebuilds the full device list from the model, marks the clicked device and opens it in
	 * a new ObjectListPanel, locking the listener first.
	 */
	private void showChildren(ab children) {
		ListElementContainer container = new ListElementContainer(false);
		container.s(true);
		container.setListener(listener);
		children.a(container);
		children.a(new com.codename1.p.b.b_2() {
			@Override
			public void a(com.codename1.p.b.a_2 evt) {
				// This cast holds because the nested list is built only from Device items.
				Device selectedDevice = (Device) children.I();
				ab itemList = new ab();
				itemList.x(0);
				SystemConfiguration config = SystemConfiguration.getInstance();
				List<Device> devices = new ArrayList<Device>();
				String title = Localizer.translate("LBL_DEVICES_SHORT");
				// The view title depends on the model: Room gives the rooms title, Exposition the
				// exposition title, and anything else the devices title.
				if (model instanceof Room) {
					devices = config.getDevicesByRoom(((Room) model).getId());
					title = Localizer.translate("LBL_ROOMS");
				} else if (model instanceof DeviceType) {
					devices = config.getDevicesByType(((DeviceType) model).getId());
				} else if (model instanceof Exposition) {
					devices = config.getDevicesForExposition(((Exposition) model).getId());
					title = Localizer.translate("LBL_EXPOSITION");
				} else if (model instanceof DeviceGroup) {
					devices = ((DeviceGroup) model).getDevices();
				}
				// Positions count in the rebuilt list, and the match is made by id, so the clicked
				// position does not need to line up. If no id matches, itemList.e is never called.
				int index = 0;
				for (Device item : devices) {
					itemList.d(item);
					if (item.getId().equals(selectedDevice.getId()))
						itemList.e(index);
					index++;
				}
				g renderer = itemList.J();
				renderer.c(itemList.A());
				if (listener != null)
					listener.setLocked(true);
				MainFormUtils.addView(new ObjectListPanel(renderer), title);
			}
		});

		childContainer.a("Center", children);
		a("Center", childContainer);
	}

	@Override
	public l a(ab list) {
		return null;
	}

	@Override
	public Object getValue() {
		return model;
	}

	@Override
	public Integer getIndex() {
		return index;
	}

	@Override
	public Boolean isSelected() {
		return selected;
	}

	@Override
	public Boolean isFocusable() {
		return focusable;
	}

	@Override
	public void setListener(ItemList listener) {
		this.listener = listener;
	}

	/**
	 * childContainer is created in the constructor, so it is never null here.
	 */
	public int getChildCount() {
		return childContainer.af();
	}

}
