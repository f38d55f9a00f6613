// Stand-in for the Codename One LookAndFeel (headless: keeps the check box and radio button images it is given).
package com.codename1.ui.plaf;

public class DefaultLookAndFeel {
    private volatile com.codename1.ui.Image[] checkBoxImages;
    private volatile com.codename1.ui.Image[] radioButtonImages;

    /** Selected, unselected, then the disabled selected and unselected check box images. */
    public void setCheckBoxImages(com.codename1.ui.Image selected, com.codename1.ui.Image unselected, com.codename1.ui.Image disabledSelected, com.codename1.ui.Image disabledUnselected) {
        checkBoxImages = new com.codename1.ui.Image[]{selected, unselected, disabledSelected, disabledUnselected};
    }

    /** Selected, unselected, then the disabled selected and unselected radio button images. */
    public void setRadioButtonImages(com.codename1.ui.Image selected, com.codename1.ui.Image unselected, com.codename1.ui.Image disabledSelected, com.codename1.ui.Image disabledUnselected) {
        radioButtonImages = new com.codename1.ui.Image[]{selected, unselected, disabledSelected, disabledUnselected};
    }
}
