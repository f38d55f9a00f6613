/*
 * Shows a shared image model full screen in an ImageViewer placed between two arrow labels, with
 * an exit button below that navigates back. An edit button toggles a hidden panel holding a Save
 * button. Save encodes the image currently shown as JPEG at quality 1.0 and hands the bytes to the
 * native PlatformService, only when that service exists and reports support. After each Save press
 * the panel is hidden again, whether or not anything was saved.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Image;

import it.nice.smarthome.PlatformService;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.ImageViewer;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

import java.io.ByteArrayOutputStream;

public class CameraImageForm extends Container {
    
    /**
     * The model is shown directly, not copied, so the viewer shows whatever the model holds.
     */
    public CameraImageForm(final com.codename1.ui.list.DefaultListModel<Image> imageList) {
        setLayout(new com.codename1.ui.layouts.FlowLayout());
        setUIID("ContainerBlack");

        // The arrows are labels with no listeners here, so they are only visual.
        final Label leftArrow = new Label(ResourceProvider.getResource("arrow-left.png"));
        leftArrow.setUIID("LabelArrowLeftCamera");

        final Label rightArrow = new Label(ResourceProvider.getResource("arrow-right.png"));
        rightArrow.setUIID("LabelArrowRightCamera");

        
        Container arrowLblContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        
        arrowLblContainer.addComponent("West", leftArrow);
        arrowLblContainer.addComponent("East", rightArrow);
        
        final ImageViewer imageViewer = new ImageViewer();
        imageViewer.setImageInitialPosition(1);
        imageViewer.setImageList(imageList);
        
        Container imageViewerContainer = new Container(new com.codename1.ui.layouts.FlowLayout());
        
        imageViewerContainer.addComponent(imageViewer);
        
        final Container editPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
        
        Button editImageBtn = new Button(ResourceProvider.getResource("edit-camera.png"));
        editImageBtn.setUIID("ButtonMenuImage");
        editImageBtn.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
            	// Each tap passes the negation of editPanel.isVisible(), so the panel alternates between
            	// two states.
            	editPanel.setVisible(!editPanel.isVisible());
            	// Recomputing the preferred size lets animateLayout move the panel into its new
            	// shown or hidden size over 600 ms.
            	editPanel.setShouldCalcPreferredSize(true);
                editPanel.animateLayout(600);
            }
        });
        
       
        Container editButtonContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        editButtonContainer.setUIID("ContainerBlackOpacity");
        
        editButtonContainer.addComponent("Center", editImageBtn);
        
        final Container menuPanel = new Container(new com.codename1.ui.layouts.BorderLayout());
        menuPanel.addComponent("South", editButtonContainer);
        menuPanel.addComponent("Center", editPanel);
        
        
        Button saveDownloadImageBtn = new Button(Localizer.translate("LBL_SAVE"));
        saveDownloadImageBtn.setUIID("ButtonMenuImageSave");
        saveDownloadImageBtn.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                com.codename1.io.Log.p("Saving image to local album...");
                
                // NativeLookup gives null where no native implementation exists, so the null check
                // skips saving on such platforms.
                PlatformService platformService = com.codename1.system.NativeLookup.create(PlatformService.class);
                if (platformService!=null && platformService.isImageSaveSupported()) {
                	Image img = imageViewer.getImage();

                	ByteArrayOutputStream output = new ByteArrayOutputStream();
    				try {
    					// Quality 1.0 is the highest JPEG setting.
    					com.codename1.ui.util.ImageIO.getImageIO().save(img, output, "jpeg", 1.0f);
						byte[] imgData = output.toByteArray();
	                	
		                platformService.saveImage(imgData);
		                com.codename1.io.Log.p("Image saved");
					} catch (Exception ex) {
						com.codename1.io.Log.p("Error saving image to local album: "+ex.getMessage());
					}
                }
                
                // Closes the panel after every press, including when saving is unsupported.
                editPanel.setVisible(false);
	            editPanel.setShouldCalcPreferredSize(true);
	            editPanel.animateLayout(600);
            }
        });

        final Container editMenuSecondLevel = new Container(new com.codename1.ui.layouts.BoxLayout(2));
        editMenuSecondLevel.addComponent(saveDownloadImageBtn);
        editPanel.addComponent("South", editMenuSecondLevel);
        // The panel starts hidden, so the first edit tap shows it.
        editPanel.setVisible(false);
        
        
        
        imageViewerContainer.addComponent(menuPanel);
        
        arrowLblContainer.addComponent("Center", imageViewerContainer);
        
        addComponent(arrowLblContainer);
        
        
        Button exitButton = new Button(Localizer.translate("LBL_EXIT"));
        exitButton.setUIID("BackButton");
        exitButton.addActionListener(new com.codename1.ui.events.ActionListener() {
            @Override
            public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
                Navigator.getInstance().goBack();
            }
        });

        Container container = new Container();
        container.addComponent(exitButton);
        
        addComponent(container);
    }
    
}
