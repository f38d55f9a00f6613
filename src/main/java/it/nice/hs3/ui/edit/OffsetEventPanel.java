/*
 * A List with zero item gap and half the platform drag speed that also forwards press and release
 * events to the component its TileRenderer reports at that point, after shifting them to
 * coordinates relative to its parent. The renderer must be a TileRenderer, since both handlers
 * cast it.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.List;
import com.codename1.ui.Display;
import it.nice.hs3.components.TileRenderer;

public class OffsetEventPanel<T> extends List<T> {
	
	public OffsetEventPanel(){
		super();
		this.setItemGap(0);
	}
	
	@Override
	protected float getDragSpeed(boolean horizontal) {
		return Display.getInstance().getDragSpeed(horizontal) / 2f;
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Coordinates are shifted by getParent().getAbsoluteX() and getParent().getAbsoluteY() before reaching super and the
		// component found at that point, so both see the same shifted position.
		int offsetX = x - getParent().getAbsoluteX();
		int offsetY = y - getParent().getAbsoluteY();	
		
		super.pointerReleased(offsetX, offsetY);
		
		if(((TileRenderer)(this.getRenderer())).getComponentAt(offsetX, offsetY) != null){
			((TileRenderer)(this.getRenderer())).getComponentAt(offsetX, offsetY).pointerReleased(offsetX, offsetY);	
		}
	}
	
	@Override
	public void pointerPressed(int x, int y){
		// Applies the same parent-relative shift as pointerReleased.
		int offsetX = x - getParent().getAbsoluteX();
		int offsetY = y - getParent().getAbsoluteY();	
		
		super.pointerPressed(offsetX, offsetY);
		
		if(((TileRenderer)(this.getRenderer())).getComponentAt(offsetX, offsetY) != null){
			((TileRenderer)(this.getRenderer())).getComponentAt(offsetX, offsetY).pointerPressed(offsetX, offsetY);	
		}
	}

}
