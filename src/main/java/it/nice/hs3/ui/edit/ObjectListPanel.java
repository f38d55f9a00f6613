/*
 * Shows one item of a ListModel at a time: an optional selector strip sits above a holder that
 * displays a panel built for the selected item. A selection change in the strip records the new
 * index and queues select on the UI thread, which builds the matching panel and slides it in over
 * the old one. Pointer handlers forward events to the child under the pointer and to the strip,
 * and the press x decides the slide direction. The busy flag makes the selection listener ignore
 * changes raised while a drag is forwarded, and updating stops select from re-entering.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.animations.CommonTransitions;
import com.codename1.ui.list.ListModel;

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

public class ObjectListPanel extends Container {
   Container currentItem = null; 	
   boolean busy = false;
   boolean multiple = true;
   boolean updating = false;
   boolean dragging = false;
   
   private int scrollStart = 0; //Start scroll position
   private boolean scrollDown = false;
   private Integer selectedIndex = 0;
   Container itemHolder;
   OffsetEventPanel<Container> itemList; 	
   
	public ObjectListPanel(ListModel model) {
		this(model, true);
	}
	
	public ObjectListPanel(ListModel model, boolean showHeader) {
		super();
		setFocusable(true);
		multiple = model.getSize() > 1;
		setLayout(new com.codename1.ui.layouts.BorderLayout());
		itemHolder = new Container(new com.codename1.ui.layouts.BorderLayout());
		itemList = new OffsetEventPanel<>(); 
		itemList.setOrientation(1)  ;
		itemList.setItemGap(0) ;
		itemList.setFireOnClick(false);
		itemList.setPaintFocusBehindList(true);
		itemList.setNumericKeyActions(true);
        // The model's index is read before setModel because setModel writes this field back into
        // the model. createItemPanel also needs the model already installed on the strip.
        selectedIndex = model.getSelectedIndex();
        setModel(model);
		Container overflow = new Container(new com.codename1.ui.layouts.BorderLayout());
		overflow.addComponent("Center", itemList);
		currentItem = createItemPanel(selectedIndex);
		itemHolder.addComponent("Center", currentItem);
		// Without showHeader the strip is built but never added, so only the selected item's panel
		// is visible.
		if (showHeader)
			addComponent("North", overflow);
		addComponent("Center", itemHolder);
	}

	public void setModel(ListModel itemModel) {
		itemList.setModel(itemModel);
		if (itemList.getModel() != null && itemList.getModel().getSize() > 0) {
   		   itemModel.setSelectedIndex(selectedIndex);
		}
		// For example, a one-item model gives multiple false: no fixed selection is set and the
		// renderer is built for a single tile.
		multiple = itemModel.getSize() > 1;
		if (multiple) {
	          itemList.setFixedSelection(12) ;
		}
	    itemList.setRenderer(new TileRenderer(multiple));
	    // Listeners in that collection are cleared before this panel's own listener is added.
	    if ( itemList.getSelectionListeners() != null )
	    	 itemList.getSelectionListeners().clear();
	    itemList.addSelectionListener(new com.codename1.ui.events.SelectionListener() {
			@Override
			public void selectionChanged(int previousSelection, int newSelection) {
				if (busy) return;
				if (previousSelection != newSelection) {
					selectedIndex = newSelection;
					scheduleUpdate();	
				}
			}
		});
	}
	private void scheduleUpdate() {
		// callSerially runs select later on the UI thread, after the current selection event has
		// finished. The index is read when it runs, so rapid changes end on the last index
		// recorded.
		Display.getInstance().callSerially(new Runnable() {
			@Override
			public void run() {
				select(selectedIndex);
			}
		});
	}
	public void select(Integer selectedIndex) {
		if (updating)
			return;
		updating = true;
		// A null argument falls back to the last index recorded by the selection listener.
		int selIndex = selectedIndex == null ? this.selectedIndex : selectedIndex;
		Container newItem = createItemPanel(selIndex);
		// When the current panel is not in the holder, the new panel only becomes current; nothing
		// is animated or added.
		if (itemHolder.contains(currentItem)) {
			// replaceAndWait returns after the 500 ms slide. A failure is logged, and the new
			// panel still becomes current.
			try {
				// scrollDown comes from the direction of the last drag, as set in pointerReleased.
				itemHolder.replaceAndWait(currentItem, newItem, CommonTransitions.createSlide(
					0,
					scrollDown, 500));
			} catch (Exception ex) {
				com.codename1.io.Log.p("Errore aggiornamento lista: "+ex.getMessage());
			}
		}	
		currentItem = newItem;
		updating = false;
	}
	@Override
	protected void initComponent() {
		super.initComponent();
		reload();
	}
	private Container createItemPanel(int index) {
		Container selectedItemPanel = null;
		// The panel type follows the runtime class of the item; an item of no listed class yields
		// null.
		Object selectedItem = itemList.getModel().getItemAt(index);
		if (selectedItem instanceof Device) {
			Device device = (Device) selectedItem;
			SystemConfiguration.getInstance().getDeviceType(device.getTypeCode());
			// A device for which either type check is true gets a CameraForm. Every other device
			// gets a DeviceControlForm with this panel as its state listener.
			if (device.isTypeAla017() || device.isTypeAla022Or023()) {
				selectedItemPanel = new CameraForm(device, false, multiple,null);
			} else {
				selectedItemPanel = new DeviceControlForm(device, false);
				((DeviceControlForm)selectedItemPanel).setStateListener(this);
			}
		} else if (selectedItem instanceof ScreenSpec) {
			ScreenSpec screen = (ScreenSpec)selectedItem;
			// A DeviceLogType screen shows its items as a log list; any other screen type goes
			// through ListSelectionPanel without its header.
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
		   selectedItemPanel.requestFocus(); //Request focus
		}
		return selectedItemPanel;
	}

	public void reload() {
		animateLayout(100);
	}
	
   /*
    * Used to determine scrolling direction.
	*/
	@Override
	public void pointerPressed(int x, int y) {	
		super.pointerPressed(x, y);
		// The press x is kept so that pointerReleased can compare the release against it.
		scrollStart = x;
		// The press goes to the child under the point as well as through super. When that child is
		// the strip, dragging is set so the release is forwarded to the strip too.
		getComponentAt(x, y).pointerPressed(x, y);
        if ( getComponentAt(x, y) instanceof OffsetEventPanel ) {
		        dragging = true;
		        itemList.pointerPressed(x, y);
        	}
	}

	@Override
	public void pointerReleased(int x, int y) {	
		super.pointerReleased(x, y);
		// For example, a press at x 100 and a release at x 250 set scrollDown true. A release at x
		// 60 sets it false, and an equal x also gives false.
		scrollDown = scrollStart < x;
		getComponentAt(x, y).pointerReleased(x, y);
		if ( dragging ) {
			dragging = false;
		    itemList.pointerReleased(x, y);
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// An ImageViewer under the pointer gets the drag before the busy check, so it receives it
		// even while another drag is being handled.
		if (getComponentAt(x, y) instanceof ImageViewer ) {
		    getComponentAt(x, y).pointerDragged(x , y);
        }
        // guards against re-entrant handling of the same event
        if ( busy )
			 return;
		// busy stays true through super and the child dispatch, which also makes the selection
		// listener ignore any selection change raised meanwhile.
		busy = true;
		super.pointerDragged(x, y);
		if (!(getComponentAt(x, y) instanceof ImageViewer)) {
			getComponentAt(x, y).pointerDragged(x , y);
		}
		busy = false;
	}

}
