package it.nice.hs3.ui.edit;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.n;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A row of minus button, value and plus button, with an optional title first. A long press on a
 * button repeats the step until release.
 */
public class NumberSpinner extends n{
    
    Timer timer;
    Integer value;
    Integer step;
    Integer minValue;
    Integer maxValue;
    
    aa titleLabel;
    d_2 minusButton;
    d_2 plusButton;
    aa valueDisplay;
    
    public NumberSpinner(String title, Integer value) {
        
        boolean hasTitle = false;
        this.value = value;
        this.step = 1; // default value is 1
        this.minValue = 0; // default value is 0
        this.maxValue = 100; // default value is 100
        
        // A null, empty or blank title leaves titleLabel null and drops the title column.
        if(title != null && !title.trim().equals("")) {
            hasTitle = true;
        }
        
        
        
        //Constraint for title
        com.codename1.p.h.a_2.a_3 titleConstraint = new com.codename1.p.h.a_2.a_3();
            titleConstraint.f(4);
            titleConstraint.e(4);
        
        com.codename1.p.h.a_2.a_3 buttonConstraint = new com.codename1.p.h.a_2.a_3();
            buttonConstraint.f(4);
            buttonConstraint.e(4);
        
        //Constraint for value display
        com.codename1.p.h.a_2.a_3 valueConstraint = new com.codename1.p.h.a_2.a_3();
            valueConstraint.f(4);
            valueConstraint.e(4);
        
        
        
        // The c() shares sum to 100 either way: 30+15+40+15 with a title, 30+40+30 without.
        if(hasTitle) {            
            this.a(new com.codename1.p.h.a_2(1, 4));
            titleConstraint.c(30);
            buttonConstraint.c(15);
            valueConstraint.c(40);
        } else {
            this.a(new com.codename1.p.h.a_2(1, 3));
            buttonConstraint.c(30);
            valueConstraint.c(40);
        }
        
        
        
        if(hasTitle){
            titleLabel = new aa(title);
        }

        

        minusButton = new d_2("-"){
			@Override
			public void n(int x, int y) {
                // step is read when the press starts, so a later change to step does not affect
                // this repeat.
                startRepeating(-step);
                com.codename1.h.k.a("longPointerPress negative");
			}
            
            @Override
            public void b(int x, int y) {
                super.b(x,y);
                // A cancelled java.util.Timer cannot schedule again, which is why startRepeating
                // creates a new one each time.
                if (timer != null) timer.cancel();
                com.codename1.h.k.a("pointerReleased negative");
			}
		};
        
        minusButton.a(new com.codename1.p.b.b_2() {
 
    		@Override
    		public void a(com.codename1.p.b.a_2 evt) {
    			stepValue(-step);
    		}
    	});


        
        plusButton = new d_2("+"){
			@Override
			public void n(int x, int y) {
                startRepeating(step);
                com.codename1.h.k.a("longPointerPress");
			}
		    
            @Override
            public void b(int x, int y) {
                super.b(x,y);
                if (timer != null) timer.cancel();
                com.codename1.h.k.a("pointerReleased");
			}
		};
        
        plusButton.a(new com.codename1.p.b.b_2() {
 
    		@Override
    		public void a(com.codename1.p.b.a_2 evt) {
                stepValue(step);
                
    		}
    	});
        
       
        
        valueDisplay = new aa(value.toString());
        
        if(hasTitle){
            this.a(titleConstraint, titleLabel);
        }

        this.a(buttonConstraint, minusButton);
        this.a(valueConstraint, valueDisplay);
        this.a(buttonConstraint, plusButton);

    }
    
    
    public void setRange(Integer min, Integer max){
        this.minValue = min;
        this.maxValue = max;
    }
    
    private synchronized void stepValue(Integer step){
        j(true);
        this.value += step;        
        // Wraps to the opposite bound rather than by the overshoot: in 0..100, 99 plus 5 gives 0,
        // and 0 minus 1 gives 100.
        if(this.value > maxValue){
            this.value = minValue;
        } else if(this.value < minValue){
            this.value = maxValue;
        }
        valueDisplay.b(value.toString());
        x(1);

	}
    
    private void startRepeating(Integer step){
        
        if (timer != null) timer.cancel();
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stepValue(step);
                com.codename1.h.k.a("Long Change Value");
            }
        };

        // Steps at once, then every 200 ms, on the timer's own thread rather than the UI thread.
        timer.schedule(task, 0, 200);
        
	}
    
    public void setTitleStyle(String uiid){
        if (titleLabel != null) titleLabel.a_(uiid);
    }
    
    public void setButtonStyle(String uiid){
        plusButton.a_(uiid);
        minusButton.a_(uiid);
    }
    
    public void setValueStyle(String uiid){
        valueDisplay.a_(uiid);
    }
    
    public Integer getCurrentValue(){
        return this.value;
    }
    
        
        
}
