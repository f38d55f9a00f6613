/*
 * Lays out an optional title, a minus button, a value label and a plus button in one TableLayout
 * row, and keeps an integer value that wraps around between minValue and maxValue. A tap steps
 * once through the action listeners. A long press starts a Timer that calls stepValue every 200 ms
 * until the button's pointerReleased cancels it. Both paths share stepValue, which updates the
 * label and animates the layout.
 */
package it.nice.hs3.ui.edit;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Container;

import java.util.Timer;
import java.util.TimerTask;

public class NumberSpinner extends Container{
    
    /**
     * At most one timer runs, because startRepeating cancels the previous one before creating
     * another.
     */
    Timer timer;
    Integer value;
    Integer step;
    Integer minValue;
    Integer maxValue;
    
    Label titleLabel;
    Button minusButton;
    Button plusButton;
    Label valueDisplay;
    
    /**
     * value must be non-null because the constructor calls value.toString(). A null, empty or
     * blank title gives a three-column row without a title.
     */
    public NumberSpinner(String title, Integer value) {
        
        boolean hasTitle = false;
        this.value = value;
        this.step = 1; // default value is 1
        this.minValue = 0; // default value is 0
        this.maxValue = 100; // default value is 100
        
        if(title != null && !title.trim().equals("")) {
            hasTitle = true;
        }
        
        
        
        //Constraint for title
        com.codename1.ui.table.TableLayout.Constraint titleConstraint = new com.codename1.ui.table.TableLayout.Constraint();
            titleConstraint.setVerticalAlign(4);
            titleConstraint.setHorizontalAlign(4);
        
        // The same constraint object is used for both buttons.
        com.codename1.ui.table.TableLayout.Constraint buttonConstraint = new com.codename1.ui.table.TableLayout.Constraint();
            buttonConstraint.setVerticalAlign(4);
            buttonConstraint.setHorizontalAlign(4);
        
        //Constraint for value display
        com.codename1.ui.table.TableLayout.Constraint valueConstraint = new com.codename1.ui.table.TableLayout.Constraint();
            valueConstraint.setVerticalAlign(4);
            valueConstraint.setHorizontalAlign(4);
        
        
        
        // The setWidthPercentage() shares sum to 100 either way: 30+15+40+15 with a title, 30+40+30 without.
        if(hasTitle) {            
            this.setLayout(new com.codename1.ui.table.TableLayout(1, 4));
            titleConstraint.setWidthPercentage(30);
            buttonConstraint.setWidthPercentage(15);
            valueConstraint.setWidthPercentage(40);
        } else {
            this.setLayout(new com.codename1.ui.table.TableLayout(1, 3));
            buttonConstraint.setWidthPercentage(30);
            valueConstraint.setWidthPercentage(40);
        }
        
        
        
        if(hasTitle){
            titleLabel = new Label(title);
        }

        

        minusButton = new Button("-"){
			@Override
			public void longPointerPress(int x, int y) {
                startRepeating(-step);
                com.codename1.io.Log.p("longPointerPress negative");
			}
            
            @Override
            public void pointerReleased(int x, int y) {
                super.pointerReleased(x,y);
                // Stops the repeating when the finger lifts; a null timer means no long press has
                // started one.
                if (timer != null) timer.cancel();
                com.codename1.io.Log.p("pointerReleased negative");
			}
		};
        
        minusButton.addActionListener(new com.codename1.ui.events.ActionListener() {
 
    		@Override
    		public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
    			stepValue(-step);
    		}
    	});


        
        plusButton = new Button("+"){
			@Override
			public void longPointerPress(int x, int y) {
                startRepeating(step);
                com.codename1.io.Log.p("longPointerPress");
			}
		    
            @Override
            public void pointerReleased(int x, int y) {
                super.pointerReleased(x,y);
                if (timer != null) timer.cancel();
                com.codename1.io.Log.p("pointerReleased");
			}
		};
        
        plusButton.addActionListener(new com.codename1.ui.events.ActionListener() {
 
    		@Override
    		public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                stepValue(step);
                
    		}
    	});
        
       
        
        valueDisplay = new Label(value.toString());
        
        // Components are added in column order: the title if present, then minus, value and plus.
        if(hasTitle){
            this.addComponent(titleConstraint, titleLabel);
        }

        this.addComponent(buttonConstraint, minusButton);
        this.addComponent(valueConstraint, valueDisplay);
        this.addComponent(buttonConstraint, plusButton);

    }
    
    
    /**
     * Replaces the bounds only; the current value is not brought into range until the next step.
     */
    public void setRange(Integer min, Integer max){
        this.minValue = min;
        this.maxValue = max;
    }
    
    /**
     * Wraps instead of clamping: with a range of 0 to 100, 100 plus 1 gives 0 and 0 minus 1 gives
     * 100. It is synchronized because both Timer tasks and button actions call it.
     */
    private synchronized void stepValue(Integer step){
        // Marks the preferred size as stale so that a wider or narrower number is measured again
        // before animateLayout.
        setShouldCalcPreferredSize(true);
        this.value += step;        
        if(this.value > maxValue){
            this.value = minValue;
        } else if(this.value < minValue){
            this.value = maxValue;
        }
        valueDisplay.setText(value.toString());
        animateLayout(1);

	}
    
    private void startRepeating(Integer step){
        
        if (timer != null) timer.cancel();
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stepValue(step);
                com.codename1.io.Log.p("Long Change Value");
            }
        };

        // A delay of 0 makes the first repeat happen at once, followed by one every 200 ms.
        timer.schedule(task, 0, 200);
        
	}
    
    public void setTitleStyle(String uiid){
        if (titleLabel != null) titleLabel.setUIID(uiid);
    }
    
    public void setButtonStyle(String uiid){
        plusButton.setUIID(uiid);
        minusButton.setUIID(uiid);
    }
    
    public void setValueStyle(String uiid){
        valueDisplay.setUIID(uiid);
    }
    
    public Integer getCurrentValue(){
        return this.value;
    }
    
        
        
}
