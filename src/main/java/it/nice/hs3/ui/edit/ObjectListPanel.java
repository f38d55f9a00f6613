package it.nice.hs3.ui.edit;

import com.codename1.p.n;
import com.codename1.p.q;
import com.codename1.p.a.d;
import com.codename1.p.f.g;

import it.nice.hs3.central.Device;
import it.nice.hs3.central.Scene;
import it.nice.hs3.central.QuickAccessStorage;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.components.TileRenderer;
import it.nice.hs3.alarmcamera.CameraForm;
import it.nice.hs3.alarmcamera.LogListContainer;
import it.nice.hs3.ui.centralitem.DeviceControlForm;
import it.nice.hs3.ui.quickaccess.QuickAccessPanel;
import it.nice.hs3.scenes.schedule.SceneView;
import it.nice.hs3.ui.settings.EnableView;

/**
 * Shows one body panel for the selected item of a list model, optionally with a strip of all items
 * above it. The body is rebuilt every time the selection changes.
 */
public class ObjectListPanel extends n {
   n currentItem = null; 	
   boolean busy = false;
   boolean multiple = true;
   boolean updating = false;
   boolean dragging = false;
   
   private int scrollStart = 0; //Start scroll position
   private boolean scrollDown = false;
   private Integer selectedIndex = 0;
   n itemHolder;
   OffsetEventPanel<n> itemList; 	
   
	public ObjectListPanel(g model) {
		this(model, true);
	}
	
	public ObjectListPanel(g model, boolean showHeader) {
		super();
		e(true);
		// multiple is true only for two or more items. setModel recomputes it, and it is passed on
		// to the renderer and to the item panels.
		multiple = model.a() > 1;
		a(new com.codename1.p.e.a_2());
		itemHolder = new n(new com.codename1.p.e.a_2());
		itemList = new OffsetEventPanel<>(); 
		itemList.w(1)  ;
		itemList.x(0) ;
		itemList.p(false);
		itemList.n(true);
		itemList.h(true);
        // The index is read from the incoming model before setModel runs, because setModel pushes
        // it back into the model.
        selectedIndex = model.b();
        setModel(model);
		n overflow = new n(new com.codename1.p.e.a_2());
		overflow.a("Center", itemList);
		// createItemPanel reads items through itemList, so it can only run after setModel has
		// passed the model to itemList.
		currentItem = createItemPanel(selectedIndex);
		itemHolder.a("Center", currentItem);
		if (showHeader)
			a("North", overflow);
		a("Center", itemHolder);
	}

	public void setModel(g itemModel) {
		itemList.a(itemModel);
		if (itemList.J() != null && itemList.J().a() > 0) {
   		   itemModel.c(selectedIndex);
		}
		multiple = itemModel.a() > 1;
		if (multiple) {
	          itemList.y(12) ;
		}
	    itemList.a(new TileRenderer(multiple));
	    if ( itemList.O() != null )
	    	 itemList.O().clear();
	    itemList.a(new com.codename1.p.b.g() {
			@Override
			public void a(int previousSelection, int newSelection) {
				// busy is true while d is dispatching an event, so selection changes raised during
				// that dispatch are ignored.
				if (busy) return;
				if (previousSelection != newSelection) {
					selectedIndex = newSelection;
					// Only the index is stored here. select reads it later, when the Runnable
					// handed to Display runs.
					scheduleUpdate();	
				}
			}
		});
	}
	private void scheduleUpdate() {
		q.c().a(new Runnable() {
			@Override
			public void run() {
				select(selectedIndex);
			}
		});
	}
	/**
	 * Builds the panel for the given index, where null means the stored selectedIndex, and swaps
	 * it into itemHolder. While updating is set, nested calls return without doing anything.
	 */
	public void select(Integer selectedIndex) {
		if (updating)
			return;
		updating = true;
		int selIndex = selectedIndex == null ? this.selectedIndex : selectedIndex;
		n newItem = createItemPanel(selIndex);
		if (itemHolder.x(currentItem)) {
			try {
				// scrollDown comes from the direction of the last drag, as set in b.
				itemHolder.a(currentItem, newItem, d.b(
					0,
					scrollDown, 500));
			} catch (Exception ex) {
				com.codename1.h.k.a("Errore aggiornamento lista: "+ex.getMessage());
			}
		}	
		currentItem = newItem;
		updating = false;
	}
	@Override
	protected void f() {
		super.f();
		reload();
	}
	/**
	 * Chooses the panel class from the runtime type of the item at index. Returns null for any
	 * item type not listed here.
	 */
	private n createItemPanel(int index) {
		n selectedItemPanel = null;
		Object selectedItem = itemList.J().a(index);
		if (selectedItem instanceof Device) {
			Device device = (Device) selectedItem;
			SystemConfiguration.getInstance().getDeviceType(device.getTypeCode());
			if (device.isTypeAla017() || device.isTypeAla022Or023()) {
				selectedItemPanel = new CameraForm(device, false, multiple,null);
			} else {
				selectedItemPanel = new DeviceControlForm(device, false);
				((DeviceControlForm)selectedItemPanel).setStateListener(this);
			}
		} else if (selectedItem instanceof ScreenSpec) {
			ScreenSpec screen = (ScreenSpec)selectedItem;
			if (ScreenSpec.ScreenType.DeviceLogType.equals(screen.getType()))
				selectedItemPanel = new LogListContainer(screen.getItems());
			else
				selectedItemPanel = new ListSelectionPanel(screen, false);
		} else if (selectedItem instanceof QuickAccessStorage) {
			selectedItemPanel = new QuickAccessPanel(false,multiple);
		} else if (selectedItem instanceof Scene) {
			selectedItemPanel = new SceneView((Scene)selectedItem,false,multiple);
		}
		else if (selectedItem instanceof EnableView)
			selectedItemPanel = new EnableView();
		if (selectedItemPanel != null) {
		   selectedItemPanel.bk(); //Request focus
		}
		return selectedItemPanel;
	}

	public void reload() {
		x(100);
	}
	
   /*
    * Used to determine scrolling direction.
	*/
	@Override
	public void a(int x, int y) {	
		super.a(x, y);
		// The press x is kept so that b can compare the release against it.
		scrollStart = x;
		s(x, y).a(x, y);
        if ( s(x, y) instanceof OffsetEventPanel ) {
		        // dragging marks a press that began on the OffsetEventPanel, so only the matching
		        // release is forwarded to itemList.
		        dragging = true;
		        itemList.a(x, y);
        	}
	}

	@Override
	public void b(int x, int y) {	
		super.b(x, y);
		// A release to the right of the press sets scrollDown to true. An equal or smaller x sets
		// it to false.
		scrollDown = scrollStart < x;
		s(x, y).b(x, y);
		if ( dragging ) {
			dragging = false;
		    itemList.b(x, y);
		}
	}
	
	@Override
	public void d(int x, int y) {
		if (s(x, y) instanceof ImageViewer ) {
		    s(x, y).d(x , y);
        }
        // guards against re-entrant handling of the same event
        if ( busy )
			 return;
		busy = true;
		super.d(x, y);
		if (!(s(x, y) instanceof ImageViewer)) {
			s(x, y).d(x , y);
		}
		busy = false;
	}

}
