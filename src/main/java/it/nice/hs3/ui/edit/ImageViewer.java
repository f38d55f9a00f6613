package it.nice.hs3.ui.edit;

import com.codename1.p.q;
import com.codename1.p.w;
import com.codename1.p.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image, or one entry of images, with pinch zoom and drag pan. panX and panY stay within
 * 0..1 while panning. panX below 0 or above 1 means a swipe toward the previous or next image is
 * under way.
 */
public class ImageViewer extends com.codename1.f.a_2 {
	
	private float zoom = 1.0f;
	private float baseZoom = 1.0f;
	private float panX = 0.5f; // 0 to 1
	private float panY = 0.5f; // 0 to 1
	/**
	 * On release, panX must reach 1.4 or fall to -0.4 for a swipe to switch images.
	 */
	private float swipeThreshold = .4f;
	// 0 scales the image to fit inside the bounds, any other value makes it cover them
	private int fitMode = 0;

	private boolean eagerLock = false;
	
	private boolean allowPrevious = true;
	private boolean allowNext = true;
	
	private x placeholder;
	
	/**
	 * layoutImage writes these, so after painting a neighbour they hold that neighbour's layout,
	 * not this.image's.
	 */
	private int imageX, imageY, imageWidth, imageHeight;
	private int drawX, drawY, drawWidth, drawHeight;
	
	private com.codename1.p.b.d dataObserver;
	
	private List<com.codename1.p.b.b_2> changeListeners = new ArrayList<com.codename1.p.b.b_2>();
	
	private x image;
	private com.codename1.p.f.g<x> images;
	private int pressX, pressY;
	private boolean suppressSelection;
	
	public void addChangeListener(com.codename1.p.b.b_2 listener){
		this.changeListeners.add(listener);
	}

	public ImageViewer (){
		super();
		this.e(true);
		a_("ImageViewer");
	}
	
	@Override
	protected void v_(){
		this.e(true);
	}
	
	@Override
	public String[] b(){
		String[] arr = new String[4];
		arr[0] = "eagerLock";
		arr[1] = "image";
		arr[2] = "imageList";
		arr[3] = "swipePlaceholder";
		return arr;
	}
	
	@Override
	protected boolean c(){
		return true;
	}
	
	@Override
	public Class[] d(){
		Class[] arr = new Class[4];
		arr[0] = Boolean.class;
		arr[1] = x.class;
		arr[2] = com.codename1.impl.a_2.aK();
		arr[3] = x.class;
		return arr;
	}
	
	@Override
	public String[] e(){
		String[] arr = new String[4];
		arr[0] = "Boolean";
		arr[1] = "Image";
		arr[2] = "Image[]";
		arr[3] = "Image";
		return arr;
	}
	
	@Override
	public String a(String propertyName, Object value){
		String ui = null;
		if(propertyName.equals("eagerLock")){
			this.a((value != null && (Boolean)value));
		} else if(propertyName.equals("image")){
			this.a((x)value);
		} else if(propertyName.equals("imageList")){
			if(value == null){
				this.a((com.codename1.p.f.g<x>)null);
			} else {
				this.a(new com.codename1.p.f.d(((x[])value)));
			}
		} else if(propertyName.equals("swipePlaceholder")){
			this.b((x)value);
		} else {
			ui = super.a(propertyName, value);
		}
		return ui;
	}
	
	@Override
	public void f(){
		super.f();
		if(this.image == null){
			// Stands in with x.a(50, 50, 0) so later calls on this.image do not meet null.
			this.image = x.a(50, 50, 0);
		} else {
			this.image.f();
		}
		this.preloadNeighbors();
	}
	
	private void preloadNeighbors(){
		if(eagerLock && this.images != null && images.a() > 1){
			x previous = this.previousImage();
			if(this.placeholder != null){
				previous.a(this.placeholder);
			} else {
				previous.f();
			}
			// With images.a() of 2, next and previous are the same image, so it is handled only
			// once.
			if(images.a() > 2){
				x next = this.nextImage();
				if(this.placeholder != null){
					next.a(this.placeholder);
				} else {
					next.f();
				}
			}
		}
	}

	private void releaseNeighbors() {
		if(eagerLock && this.images != null && images.a() > 1){
			this.previousImage().g();
			this.nextImage().g();
		}
	}
	
	@Override
	public void g(){
		super.g();
		this.image.g();
		this.releaseNeighbors();
	}
	
	@Override
	public void a(int keyCode){
		if(this.images != null){
			int action = q.c().h(keyCode);
			// game actions 2 and 1 show the previous image, 5 the next one
			if((action == 2 || action == 1) && (allowPrevious || this.images.b() > this.previousIndex())){
				new ImageTransition(-1, this.previousImage(), this.previousIndex());							
			} else if(action == 5 || action == 5 && (allowNext || this.images.b() < this.nextIndex())){
				new ImageTransition(2, this.nextImage(), this.nextIndex());				
			}
		}
	}
	
	@Override
	public void a(int x, int y){
		this.pressX = x;
		this.pressY = y;
		// Pinch zoom multiplies from the zoom at press time: a baseZoom of 2 and a ptc of 1.5 give
		// 3.
		this.baseZoom = this.zoom;
	}
	
	private x nextImage(){
		return this.images.a(this.nextIndex());
	}
	
	private int nextIndex(){
		// Wraps to the start: images.b() of 4 among five images gives 0.
		return (this.images.b() + 1) % this.images.a();
	}
	
	private int previousIndex(){
		int previous = this.images.b() - 1;
		if(previous < 0){
			previous = this.images.a() - 1;
		}
		return previous;
	}
	
	private x previousImage(){
		return this.images.a(this.previousIndex());
	}

	@Override
	public void b(int x, int y){
		super.b(x, y);
		
		
		// Only exactly 0.5 reports the current index. That value is set when an image is shown or
		// a transition completes, and any swipe moves panX off it.
		if(this.panX == 0.5 && this.images != null){
			for(com.codename1.p.b.b_2 listener: this.changeListeners){
				listener.a(new com.codename1.p.b.a_2(new Integer(this.images.b())));
			}
		}
		
		if(this.panX > 1){
			if(this.panX >= 1 + swipeThreshold && (allowNext || this.images.b() < this.nextIndex())){
				new ImageTransition(2, nextImage(), nextIndex());				
			} else {
				new ImageTransition(1, null, 0);
			}
		} else if(this.panX < 0){
			if(this.panX <= -1 * swipeThreshold && (allowPrevious || this.images.b() > this.previousIndex())){
				new ImageTransition(-1, previousImage(), previousIndex());				
			} else {
				new ImageTransition(0, null, 0);
			}
		}
	}
	
	@Override
	public void d(int x, int y) {
		float xOffset = ((float)this.pressX - x) / this.b_();
		float yOffset = ((float)this.pressY - y) / this.b_();
		float percentOffsetX = xOffset / this.ad();
		float percentOffsetY = yOffset / this.af();
		if(this.b_() > 1f){
			
			if(this.images != null && this.images.a() > 1){
				// At a pan edge, further dragging becomes a swipe. pressX is left alone, so panX
				// is measured from the press point.
				if(this.panX < 0 || (this.panX == 0 && percentOffsetX < 0 )){
					this.panX = (((float)this.pressX - x)) / this.ad(); 
					aR();
					return;
				} else if(this.panX > 1 || (this.panX == 1 && percentOffsetX > 0)){
					this.panX = (((float)this.pressX - x)) / this.ad() + 1; 
					aR();
					return;
				}
			}
			
			this.pressX = x;
			this.pressY = y;
			
			// Dividing by zoom and multiplying back cancels out: a 30 pixel move with ad() of 300
			// shifts panX by 0.1.
			this.panX += (percentOffsetX * this.b_());
			this.panX = Math.min(1, Math.max(0, this.panX));
			this.panY = Math.min(1, Math.max(0, this.panY + (percentOffsetY * this.b_())));
			this.updateDrawBounds();
			aR();
		} else {
			// At zoom 1 a drag is always a swipe. A positive offset is moved above 1 so that it
			// means the next image.
			if(this.images != null && this.images.a() > 1){
				this.panX = percentOffsetX;
				if(this.panX < 0){
					aR();
				} else if(this.panX > 0){
					this.panX += 1;
					aR();
				}
			
			}
		}
	}
	
	@Override
	protected void h(){
		super.h();
		this.updateDrawBounds();
	}
	
	@Override
	protected boolean a(float ptc){
		this.zoom = this.baseZoom * ptc;
		// Zoom is kept between 1 and 10.
		if(this.zoom < 1.0f){ this.zoom = 1.0f; }
		else if(this.zoom > 10){ this.zoom = 10.0f; }
		this.updateDrawBounds();
		aR();
		return true;
	}
	
	private void layoutImage(x toLayout) {
		
		if(toLayout != null){
			
			int imgWidth = toLayout.i();
			int imgHeight = toLayout.k();
			
			com.codename1.p.g.f padding = this.bf();
			
			int availableWidth = this.ad() - padding.n(1) - padding.n(3);
			int availableHeight = this.af() - padding.n(0) - padding.n(2);
			float scale;
			if(this.fitMode == 0){
				// With fit, 400x200 into 300x300 scales by 0.75 to 300x150, placed 75 down. With
				// cover it scales by 1.5 to 600x300, placed 150 to the left.
				scale = Math.min(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			} else {
				scale = Math.max(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			}
			this.imageWidth = (int)(imgWidth * scale);
			this.imageHeight = (int)(imgHeight * scale);
			
			this.imageX = padding.n(1)
					+ (availableWidth - imageWidth)/2;
			this.imageY = padding.n(0)
					+ (availableHeight - imageHeight)/2;
		}
	}
	
	private void updateDrawBounds(){
		
		if(this.image == null){
			com.codename1.h.k.a("ImgViewer: image is NULL");
		} else if(zoom == 1){
			this.layoutImage(this.image);
			this.drawWidth = this.imageWidth;
			this.drawHeight = this.imageHeight;
			this.drawX = this.imageX;
			this.drawY = this.imageY;
		} else {
			int imgWidth = this.image.i();
			int imgHeight = this.image.k();
			
			com.codename1.p.g.f padding = this.bf();
			
			int availableWidth = this.ad() - padding.n(1) - padding.n(3);
			int availableHeight = this.af() - padding.n(0) - padding.n(2);
			
			float scale;
			if(this.fitMode == 0){
				scale = Math.min(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			} else {
				scale = Math.max(((float)availableWidth)/imgWidth, ((float)availableHeight)/imgHeight);
			}
			this.drawWidth = (int)(imgWidth * scale * zoom);
			this.drawHeight = (int)(imgHeight * scale * zoom);
			
			// panX 0 aligns the left edges, 1 the right ones, and 0.5 centres. With 300 available
			// and 600 drawn, 0.5 gives -150.
			this.drawX = (int)(padding.n(1)
					+ (availableWidth - this.drawWidth)*panX);
			this.drawY = (int)(padding.n(0)
					+ (availableHeight - this.drawHeight)*panY);
			
			
		}
	}
	
	@Override
	protected com.codename1.p.c.a_2 i(){
		if(this.image != null){
			return new com.codename1.p.c.a_2(this.image.i(), this.image.k());
		}
		return new com.codename1.p.c.a_2(q.c().B(), q.c().C());
	}
	
	@Override
	public boolean j(){
		boolean imageDirty = false;
		if(this.image != null && this.image.l()){
			imageDirty = this.image.j();
		}
		return super.j() || imageDirty;
	}
	
	@Override
	public void a(w g){
		if(this.panX < 0){
			com.codename1.p.g.f padding = this.bf();
			int availableWidth = this.ad() - padding.n(1) - padding.n(3);
			// The current image slides right by -panX available widths, and the previous one is
			// drawn one available width to its left.
			float nextX = availableWidth * (panX * -1);
			
			g.a(this.image, (int)nextX + this.X() + drawX, drawY + this.Y(), drawWidth, drawHeight);
			
			if(allowPrevious || this.images.b() > this.previousIndex()){
				x prevImage = previousImage();
				if(placeholder != null){
					prevImage.a(placeholder);
				} else {
					prevImage.f();
				}
				nextX = nextX - availableWidth;
				this.layoutImage(prevImage);
				g.a(prevImage, (int)nextX + this.X() + imageX, imageY + Y(), imageWidth, imageHeight);
			}
		} else if(this.panX > 1){
			com.codename1.p.g.f padding = this.bf();
			int availableWidth = this.ad() - padding.n(1) - padding.n(3);
			// Mirror case: the next image follows one available width to the right.
			float nextX = availableWidth * (1 - panX);
			
			g.a(this.image, (int)nextX + this.X() + drawX, drawY + this.Y(), drawWidth, drawHeight);
			
			if(allowNext || this.images.b() < this.nextIndex()){
				x nextImg = nextImage();
				if(placeholder != null){
					nextImg.a(placeholder);
				} else {
					nextImg.f();
				}
				nextX = nextX + availableWidth;
				this.layoutImage(nextImg);
				g.a(nextImg, (int)nextX + this.X() + imageX, imageY + Y(), imageWidth, imageHeight);
			}
			
		} else {
			g.a(this.image, drawX + this.X(), drawY + this.Y(), drawWidth, drawHeight);		
		}

	}

	@Override
	protected void b(w g){
		if(this.drawWidth < ad() || this.drawHeight < af()){
			super.b(g);
		}
	}
	
	@Override
	public x k(){
		return this.image;
	}
	
	@Override
	public void a(x img){
		// Passing the same instance keeps its pan and zoom.
		if(this.image != img){
			this.panX = .5f;
			this.panY = .5f;
			this.zoom = 1.0f;
			this.image = img;
			this.updateDrawBounds();	
			aR();
		}
	}
	
	@Override
	public void a(com.codename1.p.f.g<x> imageList){
		// A null or empty list is ignored and the current list stays.
		if(imageList != null && imageList.a() != 0){
			if(this.image == null){
				this.image = imageList.a(0);
			}
			// The single observer is moved from the old list to the new one rather than recreated.
			if(this.images != null){
				images.b(this.dataObserver);
				images.b((com.codename1.p.b.g)this.dataObserver);
				imageList.a(this.dataObserver);
				imageList.a((com.codename1.p.b.g)this.dataObserver);
			} else {
				// listens to both list content and selection changes
				class ListListener implements com.codename1.p.b.d, com.codename1.p.b.g {

					@Override
					public void a(int type, int index) {
						// suppressSelection is set while a transition changes the index itself, so
						// that change does not call a(x) again.
						if(!suppressSelection
								&& images.a() > 0 
								&& index > -1 
								&& index < images.a()){
							ImageViewer.this.a(images.a(index));
						}
					}

					@Override
					public void b(int type, int index) {
						if(images.a() > 0 
								&& images.b() > -1
								&& images.b() < images.a()){
							ImageViewer.this.a(images.a(images.b()));
						}
					}
				}
			 	dataObserver = new ListListener();
				imageList.a(dataObserver);
				imageList.a((com.codename1.p.b.g)this.dataObserver);
			}
			this.images = imageList;
			// Shows the entry at imageList.b(). image defaults to entry 0 only when none was set
			// before.
			this.a(images.a(imageList.b()));
		}
	}
	
	@Override
	public float b_() {
		return this.zoom;
	}
	
	@Override
	public void b(x placeholder){
		this.placeholder = placeholder;
	}
	
	@Override
	public void a(boolean eagerLock){
		this.eagerLock = eagerLock;
	}

	@Override
	public void b(int fitMode) {
		this.fitMode = fitMode;
	}
	class ImageTransition implements com.codename1.p.a.a_2{
		
		private com.codename1.p.a.f animator;
		private x target;
		private int targetIndex;

		public ImageTransition(float target, x targetImage, int targetIndex){
			// Scaled by 10000 so the integer animation keeps four decimals of panX: 1.25 becomes
			// 12500. Targets -1 and 2 end with the neighbour exactly where the current image was.
			// Targets 0 and 1 snap back.
			this.animator = com.codename1.p.a.f.a((int)(10000*panX), (int)(10000*target), 200);
			this.animator.c();
			
			this.target = targetImage;
			this.targetIndex = targetIndex;
			
			q.c().z().a(this);
		}
		
		@Override
		public boolean j() {
			
			float progress = ((float)this.animator.f())/10000;
			panX = progress;
			if(this.animator.e()){
				if(this.target != null){
					
					// Without eagerLock, the outgoing image gets g() before the switch.
					if(!eagerLock){
						ImageViewer.this.k().g();
						ImageViewer.this.a(this.target);
					} else {
						ImageViewer.this.a(this.target);
						// images.c(targetIndex) has not run yet, so these are the neighbours of
						// the old index. One of them is target, and it is kept.
						x prev = previousImage();
						x next = nextImage();
						if(prev != target){
							prev.g();
						}
						if(next != target){
							next.g();
						}
						suppressSelection = true;
						images.c(targetIndex);
						suppressSelection = false;
						this.target.f();
						preloadNeighbors();
					}
					
					suppressSelection = true;
					images.c(targetIndex);
					suppressSelection = false;
					panX = 0.5f;
					panY = 0.5f;
					zoom = 1.0f;
				} else {
					// A cancelled swipe calls g() on both neighbours.
					if(images != null && images.a() > 1){
						previousImage().g();
						nextImage().g();
					}
				}
				// The transition unregisters itself once the animator reports e(). j() always
				// returns false.
				q.c().z().d(this);
			}
			ImageViewer.this.aR();
			return false;
		}

		@Override
		public void a(w g) {
			
		}
		
	}

}
