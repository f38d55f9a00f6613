/*
 * Builds a header card in a flow container. In order, it holds a function and info row, optional
 * left and right arrows, a stacked icon, title and description, and a row with an eye button that
 * runs the given edit action. The info flag only chooses between two container styles. Setters
 * change the texts and visibility of those labels. setIcon also pads the function and info labels
 * from the icon's current size, so its offsets depend on layout having already sized the labels.
 * Empty strings passed to the text setters are stored as a single space.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Image;
import com.codename1.ui.Label;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.util.ResourceProvider;

public class ObjectPanel extends Container {

	Container buttonRow;
    Button editButton;
    ActionListener editAction;
    Label iconLabel, titleLabel, descriptionLabel, functionLabel, infoValueLabel;
    
    public ObjectPanel(ActionListener editAction, String iconUri, Boolean navArrows){
	        // Without the info argument the card uses the plain ContainerObject style.
	        this(editAction, iconUri, navArrows, false);   	
    }

    /**
     * The Boolean arguments are unboxed, so passing null for navArrows or info throws a
     * NullPointerException.
     */
    public ObjectPanel(ActionListener editAction, String iconUri, Boolean navArrows, Boolean info){
        super();
        setFocusable(true);
        
        setLayout(new com.codename1.ui.layouts.BorderLayout());
        Image leftArrow = ResourceProvider.getResource("arrow-left.png");
        Image rightArrow = ResourceProvider.getResource("arrow-right.png");
        Image eyeIcon = ResourceProvider.getResource("occhio.png");
        
        Container container = new Container(new com.codename1.ui.layouts.FlowLayout());
        String styleName = info ? "ContainerObjectAlarm" : "ContainerObject";
     	container.setUIID(styleName);
        
        Container arrowsPanel = new Container( new com.codename1.ui.layouts.BorderLayout());
        // Without arrows the arrows panel is still added to the card, just empty.
        if (navArrows) {
        	Label leftNav = new Label(leftArrow);
        	leftNav.setUIID("LabelArrow");
	        Label rightNav = new Label(rightArrow);		        
	        rightNav.setUIID("LabelArrow");
	        arrowsPanel.addComponent("West", leftNav);
	        arrowsPanel.addComponent("East", rightNav);
        }

        buttonRow = new Container(new com.codename1.ui.table.TableLayout(1, 1));
        buttonRow.setFocusable(true);
        buttonRow.setName("ContainerEdit");

        editButton = new Button(eyeIcon);
        editButton.setUIID("ButtonEditObject");
        // The listener passed here is kept in editAction and added directly to the eye button.
        this.editAction = editAction;
        editButton.addActionListener(editAction);
        
        Constraint constraint = new Constraint();
        // The edit button's cell spans the full width of its single-cell row.
        constraint.setWidthPercentage(100);
        constraint.setHorizontalAlign(3);
        
        buttonRow.addComponent(constraint, editButton);
        
        
        Container coverRow = new Container(new com.codename1.ui.table.TableLayout(3, 1));
        coverRow.setUIID("ContainerEdit");
        
        Image iconImage = ResourceProvider.getResource(iconUri);

	    iconLabel = new Label(iconImage);
	    iconLabel.setUIID("LabelIconObjHeader");
	    
	    // The same constraint object is reused for all three cells of the icon, title and
	    // description column.
	    Constraint constraintIcon = new Constraint();
        constraintIcon.setWidthPercentage(100);
        constraintIcon.setVerticalAlign(4);
        constraintIcon.setHorizontalAlign(4);
	    coverRow.addComponent(constraintIcon, iconLabel);
	    
	    titleLabel = new Label();
	    titleLabel.setUIID("LabelTitleObj");
	    // Title, description and info start as a single space, the same value the setters store
	    // for empty text.
	    titleLabel.setText(" ");
	    coverRow.addComponent(constraintIcon, titleLabel);
	    
	    descriptionLabel = new Label();
	    descriptionLabel.setUIID("LabelDescriObjHeader");
	    descriptionLabel.setText(" ");
	    coverRow.addComponent(constraintIcon, descriptionLabel);
	    
        Container functionRow = new Container(new com.codename1.ui.table.TableLayout(1, 2));
        
        Constraint functionConstraint = new Constraint();
        // The function label and the info value each take half of this row's width.
        functionConstraint.setWidthPercentage(50);
        functionConstraint.setVerticalAlign(0);
        functionConstraint.setHorizontalAlign(3);
        
        functionLabel = new Label();
        functionLabel.setUIID("LabelFunzioneSoleObjHeader");
        // No text is set on the function label in this class; only its icon is.
        functionLabel.setIcon(ResourceProvider.getResource("funzione_sole.png"));

        
        Constraint infoConstraint = new Constraint();
        infoConstraint.setWidthPercentage(50);
        infoConstraint.setVerticalAlign(0);
        infoConstraint.setHorizontalAlign(1);
        
        infoValueLabel = new Label();
        infoValueLabel.setUIID("LabelInfoValueObjHeader");
        infoValueLabel.setText(" ");
        
        functionRow.addComponent(functionConstraint, functionLabel);
        functionRow.addComponent(infoConstraint, infoValueLabel);
        
        container.addComponent(functionRow);
        container.addComponent(arrowsPanel);
        container.addComponent(coverRow);
        container.addComponent(buttonRow);

        addComponent("Center", container);
    }
    
    public void setTitle(String title) {
    	// Only an exact empty string is swapped for a space; any other value, null included, goes
    	// straight to the label.
    	if ("".equals(title)) {
    		titleLabel.setText(" ");
    	} else {
    	  titleLabel.setText(title);
    	}
    }
    
    public void setDescription(String description) {
    	if ("".equals(description)) {
    		descriptionLabel.setText(" ");
    	} else {
    	 descriptionLabel.setText(description);
    	}
    }
    
	public void setIcon(String iconUri) {
		Image iconImage = ResourceProvider.getResource(iconUri);
		// An icon that cannot be loaded is replaced by dispositivi.png.
		if (iconImage != null) {
		    iconLabel.setIcon(iconImage);
		} else {
		    iconLabel.setIcon(ResourceProvider.getResource("dispositivi.png"));		
		}
		// Integer division is used. With iconLabel getHeight() 81, functionLabel getHeight() 20 and getPadding(0) 5, the
		// result is 40 - 10 + 5 = 35.
		int functionRightPadding = iconLabel.getHeight() / 2 - functionLabel.getHeight() / 2 + iconLabel.getStyle().getPadding(0); 
		// This is the same formula for the info label. With the icon values above and an info
		// height of 20 it also gives 35, while an info height of 30 gives 40 - 15 + 5 = 30.
		int infoLeftPadding = iconLabel.getHeight() / 2 - infoValueLabel.getHeight() / 2 + iconLabel.getStyle().getPadding(0); 
		// The last argument is half of iconLabel's getWidth() plus 10. For example, getWidth() 60 gives 40.
		functionLabel.getStyle().setPadding(functionRightPadding , 0 , 0, iconLabel.getWidth() / 2 + 10);
		// The info label takes the half-width-plus-10 value in its third padding slot rather than
		// the last, so its offset sits on the opposite side from the function label's.
		infoValueLabel.getStyle().setPadding(infoLeftPadding , 0 , iconLabel.getWidth() / 2 + 10, 0);
	}

	public void setInfo(String info) {
		if ("".equals(info)) {
			infoValueLabel.setText(" ");
		} else {
		  infoValueLabel.setText(info);
		}
	}
	
	
	public void setFunctionVisible(Boolean visible) {
		functionLabel.setVisible(visible);
	}
	
	public void setInfoVisible(Boolean visible) {
		infoValueLabel.setVisible(visible);
	}
		
    
    public void setEditVisible(boolean visible) {
         editButton.setVisible(visible);   	
    }
    
    public void setEditAction(ActionListener editAction) {
        // Every listener in the returned collection is removed before the new one is added. The
        // editAction field still holds the constructor's listener.
        if (editButton.getListeners() != null) editButton.getListeners().clear();
    	this.editButton.addActionListener(editAction);   
    }
    
    @Override
    public void pointerPressed(int x, int y) {
	super.pointerPressed(x, y);
    }	
    
    @Override
    public void pointerReleased(int x, int y) {
	super.pointerReleased(x, y);
	// Only a release over a Button is also forwarded directly to that component, in addition to
	// super.pointerReleased.
	if (getComponentAt(x, y) instanceof Button) {
	    getComponentAt(x, y).pointerReleased(x, y);
	}
    }

}
