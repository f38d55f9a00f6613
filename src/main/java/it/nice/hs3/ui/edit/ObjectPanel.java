package it.nice.hs3.ui.edit;

import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.x;
import com.codename1.p.aa;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.util.ResourceProvider;

/**
 * Header card with optional arrows, an icon, a title, a description, a function/info row and an
 * edit button.
 */
public class ObjectPanel extends n {

	n buttonRow;
    d_2 editButton;
    b_2 editAction;
    aa iconLabel, titleLabel, descriptionLabel, functionLabel, infoValueLabel;
    
    public ObjectPanel(b_2 editAction, String iconUri, Boolean navArrows){
	        // info defaults to false, which selects the "ContainerObject" style.
	        this(editAction, iconUri, navArrows, false);   	
    }

    public ObjectPanel(b_2 editAction, String iconUri, Boolean navArrows, Boolean info){
        super();
        e(true);
        
        a(new com.codename1.p.e.a_2());
        x leftArrow = ResourceProvider.getResource("arrow-left.png");
        x rightArrow = ResourceProvider.getResource("arrow-right.png");
        x eyeIcon = ResourceProvider.getResource("occhio.png");
        
        n container = new n(new com.codename1.p.e.e());
        String styleName = info ? "ContainerObjectAlarm" : "ContainerObject";
     	container.a_(styleName);
        
        n arrowsPanel = new n( new com.codename1.p.e.a_2());
        // Without navArrows, arrowsPanel stays empty but is still added below, so the container's
        // child order does not change.
        if (navArrows) {
        	aa leftNav = new aa(leftArrow);
        	leftNav.a_("LabelArrow");
	        aa rightNav = new aa(rightArrow);		        
	        rightNav.a_("LabelArrow");
	        arrowsPanel.a("West", leftNav);
	        arrowsPanel.a("East", rightNav);
        }

        buttonRow = new n(new com.codename1.p.h.a_2(1, 1));
        buttonRow.e(true);
        buttonRow.h("ContainerEdit");

        editButton = new d_2(eyeIcon);
        editButton.a_("ButtonEditObject");
        this.editAction = editAction;
        editButton.a(editAction);
        
        a_3 constraint = new a_3();
        constraint.c(100);
        constraint.e(3);
        
        buttonRow.a(constraint, editButton);
        
        
        n coverRow = new n(new com.codename1.p.h.a_2(3, 1));
        coverRow.a_("ContainerEdit");
        
        x iconImage = ResourceProvider.getResource(iconUri);

	    iconLabel = new aa(iconImage);
	    iconLabel.a_("LabelIconObjHeader");
	    
	    a_3 constraintIcon = new a_3();
        constraintIcon.c(100);
        constraintIcon.f(4);
        constraintIcon.e(4);
	    coverRow.a(constraintIcon, iconLabel);
	    
	    titleLabel = new aa();
	    titleLabel.a_("LabelTitleObj");
	    // Starts as a single space. setTitle also turns "" into " ".
	    titleLabel.b(" ");
	    coverRow.a(constraintIcon, titleLabel);
	    
	    descriptionLabel = new aa();
	    descriptionLabel.a_("LabelDescriObjHeader");
	    descriptionLabel.b(" ");
	    coverRow.a(constraintIcon, descriptionLabel);
	    
        n functionRow = new n(new com.codename1.p.h.a_2(1, 2));
        
        a_3 functionConstraint = new a_3();
        functionConstraint.c(50);
        functionConstraint.f(0);
        functionConstraint.e(3);
        
        functionLabel = new aa();
        functionLabel.a_("LabelFunzioneSoleObjHeader");
        functionLabel.e(ResourceProvider.getResource("funzione_sole.png"));

        
        a_3 infoConstraint = new a_3();
        infoConstraint.c(50);
        infoConstraint.f(0);
        infoConstraint.e(1);
        
        infoValueLabel = new aa();
        infoValueLabel.a_("LabelInfoValueObjHeader");
        infoValueLabel.b(" ");
        
        functionRow.a(functionConstraint, functionLabel);
        functionRow.a(infoConstraint, infoValueLabel);
        
        container.a(functionRow);
        container.a(arrowsPanel);
        container.a(coverRow);
        container.a(buttonRow);

        a("Center", container);
    }
    
    public void setTitle(String title) {
    	// Only the exact empty string becomes a space. null is passed on unchanged.
    	if ("".equals(title)) {
    		titleLabel.b(" ");
    	} else {
    	  titleLabel.b(title);
    	}
    }
    
    public void setDescription(String description) {
    	if ("".equals(description)) {
    		descriptionLabel.b(" ");
    	} else {
    	 descriptionLabel.b(description);
    	}
    }
    
	public void setIcon(String iconUri) {
		x iconImage = ResourceProvider.getResource(iconUri);
		if (iconImage != null) {
		    iconLabel.e(iconImage);
		} else {
		    iconLabel.e(ResourceProvider.getResource("dispositivi.png"));		
		}
		// Integer division is used. With iconLabel af() 81, functionLabel af() 20 and n(0) 5, the
		// result is 40 - 10 + 5 = 35.
		int functionRightPadding = iconLabel.af() / 2 - functionLabel.af() / 2 + iconLabel.bf().n(0); 
		int infoLeftPadding = iconLabel.af() / 2 - infoValueLabel.af() / 2 + iconLabel.bf().n(0); 
		// The last argument is half of iconLabel's ad() plus 10. For example, ad() 60 gives 40.
		functionLabel.bf().b(functionRightPadding , 0 , 0, iconLabel.ad() / 2 + 10);
		infoValueLabel.bf().b(infoLeftPadding , 0 , iconLabel.ad() / 2 + 10, 0);
	}

	/**
	 * Same rule as setTitle: only "" is replaced by a space.
	 */
	public void setInfo(String info) {
		if ("".equals(info)) {
			infoValueLabel.b(" ");
		} else {
		  infoValueLabel.b(info);
		}
	}
	
	
	public void setFunctionVisible(Boolean visible) {
		functionLabel.b_(visible);
	}
	
	public void setInfoVisible(Boolean visible) {
		infoValueLabel.b_(visible);
	}
		
    
    public void setEditVisible(boolean visible) {
         editButton.b_(visible);   	
    }
    
    public void setEditAction(b_2 editAction) {
        if (editButton.x() != null) editButton.x().clear();
    	this.editButton.a(editAction);   
    }
    
    @Override
    public void a(int x, int y) {
	super.a(x, y);
    }	
    
    @Override
    public void b(int x, int y) {
	super.b(x, y);
	// Only a release over a Button is also forwarded directly to that component, in addition to
	// super.b.
	if (s(x, y) instanceof d_2) {
	    s(x, y).b(x, y);
	}
    }

}
