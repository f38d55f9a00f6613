/*
 * Shows one image from a list model with pinch zoom, drag panning and horizontal swipes to the
 * neighbouring entries. Touch handlers and key presses write the shared zoom and pan state.
 * updateDrawBounds and layoutImage turn that state into pixel bounds, and paint draws the current
 * image plus, while panX is outside 0 to 1, the incoming neighbour. A swipe or key press starts an
 * ImageTransition that animates panX to a target and then switches the image and the selected
 * index. Images are locked while shown and unlocked on deinitialize or when left, and neighbours
 * are locked ahead of time when eagerLock is set.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Display;
import com.codename1.ui.Graphics;
import com.codename1.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends com.codename1.components.ImageViewer {
	
	/**
	 * Clamped by pinch to the range 1 to 10. At 1 the image is drawn at its plain fitted size and
	 * updateDrawBounds ignores panX and panY.
	 */
	private float zoom = 1.0f;
	/**
	 * Zoom at the last pointerPressed, which pinch multiplies by its factor so each gesture scales
	 * from where it started.
	 */
	private float baseZoom = 1.0f;
	/**
	 * Values below 0 or above 1 mean a swipe is in progress: below 0 slides toward the previous
	 * image, above 1 toward the next one.
	 */
	private float panX = 0.5f; // 0 to 1
	private float panY = 0.5f; // 0 to 1
	/**
	 * Fraction of the width a swipe must pass on release to change image, so panX must reach at
	 * least 1.4 or at most -0.4.
	 */
	private float swipeThreshold = .4f;
	// 0 scales the image to fit inside the bounds, any other value makes it cover them
	private int fitMode = 0;

	/**
	 * When true, the neighbours of the shown image are locked ahead of time by preloadNeighbors
	 * and kept locked across transitions.
	 */
	private boolean eagerLock = false;
	
	/**
	 * When false, this blocks only the wrap from the first entry to the last one. allowNext does
	 * the same for the wrap from the last entry to the first.
	 */
	private boolean allowPrevious = true;
	private boolean allowNext = true;
	
	/**
	 * Passed to asyncLock so this image is shown while a neighbour loads; when null, neighbours
	 * use lock() instead.
	 */
	private Image placeholder;
	
	/**
	 * Fitted bounds of the last image given to layoutImage; paint overwrites them while laying out
	 * a neighbour.
	 */
	private int imageX, imageY, imageWidth, imageHeight;
	/**
	 * Bounds of the current image with zoom and pan applied, relative to the component origin.
	 */
	private int drawX, drawY, drawWidth, drawHeight;
	
	/**
	 * A single ListListener, created by the first setImageList and moved to each later list.
	 */
	private com.codename1.ui.events.DataChangedListener dataObserver;
	
	/**
	 * Notified by pointerReleased, with the selected index wrapped in an Integer as the event
	 * source.
	 */
	private List<com.codename1.ui.events.ActionListener> changeListeners = new ArrayList<com.codename1.ui.events.ActionListener>();
	
	private Image image;
	private com.codename1.ui.list.ListModel<Image> images;
	/**
	 * Press point. While zoomed, panning moves it with each drag, so the offsets become per-event
	 * deltas.
	 */
	private int pressX, pressY;
	/**
	 * Set around the images.setSelectedIndex calls made by a transition, so the selection listener
	 * skips them.
	 */
	private boolean suppressSelection;
	
	public void addChangeListener(com.codename1.ui.events.ActionListener listener){
		this.changeListeners.add(listener);
	}

	public ImageViewer (){
		super();
		this.setFocusable(true);
		setUIID("ImageViewer");
	}
	
	@Override
	protected void resetFocusable(){
		this.setFocusable(true);
	}
	
	@Override
	public String[] getPropertyNames(){
		String[] arr = new String[4];
		arr[0] = "eagerLock";
		arr[1] = "image";
		arr[2] = "imageList";
		arr[3] = "swipePlaceholder";
		return arr;
	}
	
	@Override
	protected boolean shouldBlockSideSwipe(){
		return true;
	}
	
	@Override
	public Class[] getPropertyTypes(){
		Class[] arr = new Class[4];
		arr[0] = Boolean.class;
		arr[1] = Image.class;
		arr[2] = com.codename1.impl.CodenameOneImplementation.getImageArrayClass();
		arr[3] = Image.class;
		return arr;
	}
	
	@Override
	public String[] getPropertyTypeNames(){
		String[] arr = new String[4];
		arr[0] = "Boolean";
		arr[1] = "Image";
		arr[2] = "Image[]";
		arr[3] = "Image";
		return arr;
	}
	
	@Override
	public String setPropertyValue(String propertyName, Object value){
		String ui = null;
		if(propertyName.equals("eagerLock")){
			this.setEagerLock((value != null && (Boolean)value));
		} else if(propertyName.equals("image")){
			this.setImage((Image)value);
		} else if(propertyName.equals("imageList")){
			if(value == null){
				this.setImageList((com.codename1.ui.list.ListModel<Image>)null);
			} else {
				// Wraps the array in a DefaultListModel. A null value reaches setImageList, which
				// ignores null lists.
				this.setImageList(new com.codename1.ui.list.DefaultListModel(((Image[])value)));
			}
		} else if(propertyName.equals("swipePlaceholder")){
			this.setSwipePlaceholder((Image)value);
		} else {
			ui = super.setPropertyValue(propertyName, value);
		}
		return ui;
	}
	
	@Override
	public void initComponent(){
		super.initComponent();
		if(this.image == null){
			// Stands in with Image.createImage(50, 50, 0) so later calls on this.image do not meet null.
			this.image = Image.createImage(50, 50, 0);
		} else {
			this.image.lock();
		}
		this.preloadNeighbors();
	}
	
	/**
	 * With eagerLock on and more than one image, locks the previous and next entries ahead of a
	 * swipe; a placeholder makes the lock asynchronous.
	 */
	private void preloadNeighbors(){
		if(eagerLock && this.images != null && images.getSize() > 1){
			Image previous = this.previousImage();
			if(this.placeholder != null){
				previous.asyncLock(this.placeholder);
			} else {
				previous.lock();
			}
			// With images.getSize() of 2, next and previous are the same image, so it is handled only
			// once.
			if(images.getSize() > 2){
				Image next = this.nextImage();
				if(this.placeholder != null){
					next.asyncLock(this.placeholder);
				} else {
					next.lock();
				}
			}
		}
	}

	private void releaseNeighbors() {
		if(eagerLock && this.images != null && images.getSize() > 1){
			this.previousImage().unlock();
			this.nextImage().unlock();
		}
	}
	
	@Override
	public void deinitialize(){
		super.deinitialize();
		this.image.unlock();
		this.releaseNeighbors();
	}
	
	@Override
	public void keyReleased(int keyCode){
		if(this.images != null){
			int action = Display.getInstance().getGameAction(keyCode);
			// game actions 2 and 1 show the previous image, 5 the next one
			if((action == 2 || action == 1) && (allowPrevious || this.images.getSelectedIndex() > this.previousIndex())){
				// -1 and 2 are the panX targets for a full slide to the previous or the next
				// image.
				new ImageTransition(-1, this.previousImage(), this.previousIndex());							
			} else if(action == 5 || action == 5 && (allowNext || this.images.getSelectedIndex() < this.nextIndex())){
				new ImageTransition(2, this.nextImage(), this.nextIndex());				
			}
		}
	}
	
	@Override
	public void pointerPressed(int x, int y){
		this.pressX = x;
		this.pressY = y;
		// Captures the press point and the current zoom so that pointerDragged and pinch measure
		// from this touch.
		this.baseZoom = this.zoom;
	}
	
	private Image nextImage(){
		return this.images.getItemAt(this.nextIndex());
	}
	
	private int nextIndex(){
		// Wraps to the start: images.getSelectedIndex() of 4 among five images gives 0.
		return (this.images.getSelectedIndex() + 1) % this.images.getSize();
	}
	
	/**
	 * Wraps backwards: a selected index of 0 among five images gives 4.
	 */
	private int previousIndex(){
		int previous = this.images.getSelectedIndex() - 1;
		if(previous < 0){
			previous = this.images.getSize() - 1;
		}
		return previous;
	}
	
	private Image previousImage(){
		return this.images.getItemAt(this.previousIndex());
	}

	@Override
	public void pointerReleased(int x, int y){
		super.pointerReleased(x, y);
		
		
		// The listeners fire only when panX is exactly 0.5, so a release after a swipe or after
		// panning off centre does not notify them.
		if(this.panX == 0.5 && this.images != null){
			for(com.codename1.ui.events.ActionListener listener: this.changeListeners){
				listener.actionPerformed(new com.codename1.ui.events.ActionEvent(new Integer(this.images.getSelectedIndex())));
			}
		}
		
		// A release past the threshold animates to the neighbour. A shorter one, such as panX 1.3,
		// animates back to 1, the edge of the normal range, with no target image.
		if(this.panX > 1){
			if(this.panX >= 1 + swipeThreshold && (allowNext || this.images.getSelectedIndex() < this.nextIndex())){
				new ImageTransition(2, nextImage(), nextIndex());				
			} else {
				new ImageTransition(1, null, 0);
			}
		} else if(this.panX < 0){
			if(this.panX <= -1 * swipeThreshold && (allowPrevious || this.images.getSelectedIndex() > this.previousIndex())){
				new ImageTransition(-1, previousImage(), previousIndex());				
			} else {
				new ImageTransition(0, null, 0);
			}
		}
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// The offsets point from the current touch back to the press point, so dragging the finger
		// right gives a negative value.
		float xOffset = ((float)this.pressX - x) / this.getZoom();
		float yOffset = ((float)this.pressY - y) / this.getZoom();
		float percentOffsetX = xOffset / this.getWidth();
		float percentOffsetY = yOffset / this.getHeight();
		// When zoomed in, drags pan the image; at zoom 1 they can only swipe.
		if(this.getZoom() > 1f){
			
			if(this.images != null && this.images.getSize() > 1){
				// At the left edge of the pan range, a further drag to the right turns into a
				// swipe toward the previous image. pressX is not updated here, so panX keeps
				// measuring from where the swipe began.
				if(this.panX < 0 || (this.panX == 0 && percentOffsetX < 0 )){
					this.panX = (((float)this.pressX - x)) / this.getWidth(); 
					repaint();
					return;
				} else if(this.panX > 1 || (this.panX == 1 && percentOffsetX > 0)){
					this.panX = (((float)this.pressX - x)) / this.getWidth() + 1; 
					repaint();
					return;
				}
			}
			
			this.pressX = x;
			this.pressY = y;
			
			// Dividing by zoom and multiplying back cancels out: a 30 pixel move with getWidth() of 300
			// shifts panX by 0.1.
			this.panX += (percentOffsetX * this.getZoom());
			// Clamping to 0..1 means ordinary panning never starts a swipe; only the branches
			// above move panX outside that range.
			this.panX = Math.min(1, Math.max(0, this.panX));
			this.panY = Math.min(1, Math.max(0, this.panY + (percentOffsetY * this.getZoom())));
			this.updateDrawBounds();
			repaint();
		} else {
			if(this.images != null && this.images.getSize() > 1){
				// The swipe position is the drag distance as a fraction of the width. For example,
				// a 90 pixel drag to the left on a 300 pixel component gives 0.3, which the step
				// below shifts to 1.3.
				this.panX = percentOffsetX;
				if(this.panX < 0){
					repaint();
				} else if(this.panX > 0){
					this.panX += 1;
					repaint();
				}
			
			}
		}
	}
	
	@Override
	protected void laidOut(){
		super.laidOut();
		// Recomputes the draw bounds after each layout, since both the fitted and the zoomed
		// bounds depend on the component size.
		this.updateDrawBounds();
	}
	
	@Override
	protected boolean pinch(float ptc){
		// Example: baseZoom 2 and ptc 1.5 give 3, and results are clamped to 1..10.
		this.zoom = this.baseZoom * ptc;
		if(this.zoom < 1.0f){ this.zoom = 1.0f; }
		else if(this.zoom > 10){ this.zoom = 10.0f; }
		this.updateDrawBounds();
		repaint();
		return true;
	}
	
	/**
	 * Fits toLayout into the area inside the padding and centres it, writing imageX, imageY,
	 * imageWidth and imageHeight. A null image leaves them unchanged.
	 */
	private void layoutImage(Image toLayout) {
		
		if(toLayout != null){
			
			int imgWidth = toLayout.getWidth();
			int imgHeight = toLayout.getHeight();
			
			com.codename1.ui.plaf.Style padding = this.getStyle();
			
			// Padding sides 1 and 3 come off the width and sides 0 and 2 off the height; sides 1
			// and 0 also give the origin below.
			int availableWidth = this.getWidth() - padding.getPadding(1) - padding.getPadding(3);
			int availableHeight = this.getHeight() - padding.getPadding(0) - padding.getPadding(2);
			float scale;
			if(this.fitMode == 0){
				// Example: a 200 by 100 image in a 300 by 300 area gets scale min(1.5, 3) = 1.5,
				// so it is 300 by 150 at y offset 75. The other mode uses 3, giving 600 by 300
				// centred at x offset -150.
				scale = Math.min(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			} else {
				scale = Math.max(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			}
			this.imageWidth = (int)(imgWidth * scale);
			this.imageHeight = (int)(imgHeight * scale);
			
			this.imageX = padding.getPadding(1)
					+ (availableWidth - imageWidth)/2;
			this.imageY = padding.getPadding(0)
					+ (availableHeight - imageHeight)/2;
		}
	}
	
	private void updateDrawBounds(){
		
		if(this.image == null){
			com.codename1.io.Log.p("ImgViewer: image is NULL");
		} else if(zoom == 1){
			this.layoutImage(this.image);
			this.drawWidth = this.imageWidth;
			this.drawHeight = this.imageHeight;
			this.drawX = this.imageX;
			this.drawY = this.imageY;
		} else {
			int imgWidth = this.image.getWidth();
			int imgHeight = this.image.getHeight();
			
			com.codename1.ui.plaf.Style padding = this.getStyle();
			
			int availableWidth = this.getWidth() - padding.getPadding(1) - padding.getPadding(3);
			int availableHeight = this.getHeight() - padding.getPadding(0) - padding.getPadding(2);
			
			float scale;
			if(this.fitMode == 0){
				scale = Math.min(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			} else {
				scale = Math.max(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			}
			// Uses the same fit scale as layoutImage, multiplied by zoom.
			this.drawWidth = (int)(imgWidth * scale * zoom);
			this.drawHeight = (int)(imgHeight * scale * zoom);
			
			// panX and panY slide the oversized image between its two edges. With an available
			// width of 300 and a drawWidth of 600, panX 0 puts drawX at the left padding and panX
			// 1 puts it 300 pixels left of it.
			this.drawX = (int)(padding.getPadding(1)
					+ (availableWidth - this.drawWidth)*panX);
			this.drawY = (int)(padding.getPadding(0)
					+ (availableHeight - this.drawHeight)*panY);
			
			
		}
	}
	
	@Override
	protected com.codename1.ui.geom.Dimension calcPreferredSize(){
		// Prefers the image's own size and falls back to the whole display when there is no image.
		if(this.image != null){
			return new com.codename1.ui.geom.Dimension(this.image.getWidth(), this.image.getHeight());
		}
		return new com.codename1.ui.geom.Dimension(Display.getInstance().getDisplayWidth(), Display.getInstance().getDisplayHeight());
	}
	
	@Override
	public boolean animate(){
		boolean imageDirty = false;
		// Only animated images need advancing; their result asks for a repaint alongside the
		// superclass's.
		if(this.image != null && this.image.isAnimation()){
			imageDirty = this.image.animate();
		}
		return super.animate() || imageDirty;
	}
	
	@Override
	public void paint(Graphics g){
		// While swiping, the current image is shifted by the swipe distance. The neighbour is
		// drawn one available width away at its fitted size, ignoring zoom.
		if(this.panX < 0){
			com.codename1.ui.plaf.Style padding = this.getStyle();
			int availableWidth = this.getWidth() - padding.getPadding(1) - padding.getPadding(3);
			// Example: panX -0.2 with an availableWidth of 300 shifts the current image right by
			// 60 and draws the previous one at 60 - 300 = -240.
			float nextX = availableWidth * (panX * -1);
			
			g.drawImage(this.image, (int)nextX + this.getX() + drawX, drawY + this.getY(), drawWidth, drawHeight);
			
			if(allowPrevious || this.images.getSelectedIndex() > this.previousIndex()){
				Image prevImage = previousImage();
				// Locks the neighbour before drawing it; with a placeholder the lock is
				// asynchronous, so the neighbour appears once it has loaded.
				if(placeholder != null){
					prevImage.asyncLock(placeholder);
				} else {
					prevImage.lock();
				}
				nextX = nextX - availableWidth;
				this.layoutImage(prevImage);
				g.drawImage(prevImage, (int)nextX + this.getX() + imageX, imageY + getY(), imageWidth, imageHeight);
			}
		} else if(this.panX > 1){
			com.codename1.ui.plaf.Style padding = this.getStyle();
			int availableWidth = this.getWidth() - padding.getPadding(1) - padding.getPadding(3);
			// Example: panX 1.2 with an availableWidth of 300 gives -60, so the next image is
			// drawn at 240.
			float nextX = availableWidth * (1 - panX);
			
			g.drawImage(this.image, (int)nextX + this.getX() + drawX, drawY + this.getY(), drawWidth, drawHeight);
			
			if(allowNext || this.images.getSelectedIndex() < this.nextIndex()){
				Image nextImg = nextImage();
				if(placeholder != null){
					nextImg.asyncLock(placeholder);
				} else {
					nextImg.lock();
				}
				nextX = nextX + availableWidth;
				this.layoutImage(nextImg);
				g.drawImage(nextImg, (int)nextX + this.getX() + imageX, imageY + getY(), imageWidth, imageHeight);
			}
			
		} else {
			g.drawImage(this.image, drawX + this.getX(), drawY + this.getY(), drawWidth, drawHeight);		
		}

	}

	@Override
	protected void paintBackground(Graphics g){
		// The background is painted only when the drawn image leaves part of the component
		// uncovered.
		if(this.drawWidth < getWidth() || this.drawHeight < getHeight()){
			super.paintBackground(g);
		}
	}
	
	@Override
	public Image getImage(){
		return this.image;
	}
	
	@Override
	public void setImage(Image img){
		// Pan and zoom reset only when a different image object is set; setting the same one does
		// nothing.
		if(this.image != img){
			this.panX = .5f;
			this.panY = .5f;
			this.zoom = 1.0f;
			this.image = img;
			this.updateDrawBounds();	
			repaint();
		}
	}
	
	@Override
	public void setImageList(com.codename1.ui.list.ListModel<Image> imageList){
		// A null or empty model is ignored and the previous model stays in place.
		if(imageList != null && imageList.getSize() != 0){
			if(this.image == null){
				this.image = imageList.getItemAt(0);
			}
			// The existing listener is detached from the old model and attached to the new one,
			// rather than a new listener being created.
			if(this.images != null){
				images.removeDataChangedListener(this.dataObserver);
				images.removeSelectionListener((com.codename1.ui.events.SelectionListener)this.dataObserver);
				imageList.addDataChangedListener(this.dataObserver);
				imageList.addSelectionListener((com.codename1.ui.events.SelectionListener)this.dataObserver);
			} else {
				// listens to both list content and selection changes
				class ListListener implements com.codename1.ui.events.DataChangedListener, com.codename1.ui.events.SelectionListener {

					@Override
					public void selectionChanged(int type, int index) {
						// suppressSelection is set while a transition changes the index itself, so
						// that change does not call setImage(x) again.
						if(!suppressSelection
								&& images.getSize() > 0 
								&& index > -1 
								&& index < images.getSize()){
							ImageViewer.this.setImage(images.getItemAt(index));
						}
					}

					@Override
					public void dataChanged(int type, int index) {
						// Reloads the selected entry after the content changes, as long as the
						// selection is a valid index.
						if(images.getSize() > 0 
								&& images.getSelectedIndex() > -1
								&& images.getSelectedIndex() < images.getSize()){
							ImageViewer.this.setImage(images.getItemAt(images.getSelectedIndex()));
						}
					}
				}
			 	dataObserver = new ListListener();
				imageList.addDataChangedListener(dataObserver);
				imageList.addSelectionListener((com.codename1.ui.events.SelectionListener)this.dataObserver);
			}
			this.images = imageList;
			// Shows the entry at imageList.getSelectedIndex(). image defaults to entry 0 only when none was set
			// before.
			this.setImage(images.getItemAt(imageList.getSelectedIndex()));
		}
	}
	
	@Override
	public float getZoom() {
		return this.zoom;
	}
	
	@Override
	public void setSwipePlaceholder(Image placeholder){
		this.placeholder = placeholder;
	}
	
	@Override
	public void setEagerLock(boolean eagerLock){
		this.eagerLock = eagerLock;
	}

	@Override
	public void setImageInitialPosition(int fitMode) {
		this.fitMode = fitMode;
	}
	/**
	 * Animates panX from its current value to a target over 200 ms. Motion works in integers, so
	 * both ends are scaled by 10000 here and divided back in animate.
	 */
	class ImageTransition implements com.codename1.ui.animations.Animation{
		
		private com.codename1.ui.animations.Motion animator;
		private Image target;
		private int targetIndex;

		/**
		 * target is the final panX value; a null targetImage means a snap back with no change of
		 * image.
		 */
		public ImageTransition(float target, Image targetImage, int targetIndex){
			this.animator = com.codename1.ui.animations.Motion.createLinearMotion((int)(10000*panX), (int)(10000*target), 200);
			this.animator.start();
			
			this.target = targetImage;
			this.targetIndex = targetIndex;
			
			// Registering with the current form makes it call animate on each frame until the
			// transition deregisters.
			Display.getInstance().getCurrent().registerAnimated(this);
		}
		
		@Override
		public boolean animate() {
			
			float progress = ((float)this.animator.getValue())/10000;
			// Writes the outer panX directly, so paint shows each intermediate slide position.
			panX = progress;
			if(this.animator.isFinished()){
				if(this.target != null){
					
					// Without eagerLock, the outgoing image gets unlock() before the switch.
					if(!eagerLock){
						ImageViewer.this.getImage().unlock();
						ImageViewer.this.setImage(this.target);
					} else {
						ImageViewer.this.setImage(this.target);
						// images.setSelectedIndex(targetIndex) has not run yet, so these are the neighbours of
						// the old index. One of them is target, and it is kept.
						Image prev = previousImage();
						Image next = nextImage();
						if(prev != target){
							prev.unlock();
						}
						if(next != target){
							next.unlock();
						}
						suppressSelection = true;
						images.setSelectedIndex(targetIndex);
						suppressSelection = false;
						this.target.lock();
						preloadNeighbors();
					}
					
					suppressSelection = true;
					images.setSelectedIndex(targetIndex);
					suppressSelection = false;
					// Once the image has switched, the new image starts centred at zoom 1.
					panX = 0.5f;
					panY = 0.5f;
					zoom = 1.0f;
				} else {
					// A cancelled swipe calls unlock() on both neighbours.
					if(images != null && images.getSize() > 1){
						previousImage().unlock();
						nextImage().unlock();
					}
				}
				// The transition unregisters itself once the animator reports isFinished(). animate() always
				// returns false.
				Display.getInstance().getCurrent().deregisterAnimated(this);
			}
			ImageViewer.this.repaint();
			// Returns false because a repaint is already requested explicitly on the line above.
			return false;
		}

		@Override
		public void paint(Graphics g) {
			
		}
		
	}

}
