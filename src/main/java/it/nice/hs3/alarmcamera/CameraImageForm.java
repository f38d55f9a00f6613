package it.nice.hs3.alarmcamera;

import com.codename1.p.aa;
import com.codename1.p.d_2;
import com.codename1.p.n;
import com.codename1.p.x;

import it.nice.smarthome.PlatformService;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.ImageViewer;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.ResourceProvider;

import java.io.ByteArrayOutputStream;

/**
 * Full-screen viewer over an image list it shares with the caller. It has an exit button and a
 * toggled edit panel that holds a save-to-album button.
 */
public class CameraImageForm extends n {
    
    public CameraImageForm(final com.codename1.p.f.d<x> imageList) {
        a(new com.codename1.p.e.e());
        a_("ContainerBlack");

        final aa leftArrow = new aa(ResourceProvider.getResource("arrow-left.png"));
        leftArrow.a_("LabelArrowLeftCamera");

        final aa rightArrow = new aa(ResourceProvider.getResource("arrow-right.png"));
        rightArrow.a_("LabelArrowRightCamera");

        
        n arrowLblContainer = new n(new com.codename1.p.e.a_2());
        
        arrowLblContainer.a("West", leftArrow);
        arrowLblContainer.a("East", rightArrow);
        
        final ImageViewer imageViewer = new ImageViewer();
        imageViewer.b(1);
        imageViewer.a(imageList);
        
        n imageViewerContainer = new n(new com.codename1.p.e.e());
        
        imageViewerContainer.a(imageViewer);
        
        final n editPanel = new n(new com.codename1.p.e.a_2());
        
        d_2 editImageBtn = new d_2(ResourceProvider.getResource("edit-camera.png"));
        editImageBtn.a_("ButtonMenuImage");
        editImageBtn.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
            	// Each tap passes the negation of editPanel.Z(), so the panel alternates between
            	// two states.
            	editPanel.b_(!editPanel.Z());
            	editPanel.j(true);
                editPanel.x(600);
            }
        });
        
       
        n editButtonContainer = new n(new com.codename1.p.e.a_2());
        editButtonContainer.a_("ContainerBlackOpacity");
        
        editButtonContainer.a("Center", editImageBtn);
        
        final n menuPanel = new n(new com.codename1.p.e.a_2());
        menuPanel.a("South", editButtonContainer);
        menuPanel.a("Center", editPanel);
        
        
        d_2 saveDownloadImageBtn = new d_2(Localizer.translate("LBL_SAVE"));
        saveDownloadImageBtn.a_("ButtonMenuImageSave");
        saveDownloadImageBtn.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                com.codename1.h.k.a("Saving image to local album...");
                
                PlatformService platformService = com.codename1.o.c.a(PlatformService.class);
                // Without the platform service or image-save support nothing is saved and the user
                // gets no message. The panel is still closed below.
                if (platformService!=null && platformService.isImageSaveSupported()) {
                	x img = imageViewer.k();

                	ByteArrayOutputStream output = new ByteArrayOutputStream();
    				try {
    					// Re-encodes the current image as JPEG at quality 1.0. Any failure is only
    					// logged.
    					com.codename1.p.i.c.a().b(img, output, "jpeg", 1.0f);
						byte[] imgData = output.toByteArray();
	                	
		                platformService.saveImage(imgData);
		                com.codename1.h.k.a("Image saved");
					} catch (Exception ex) {
						com.codename1.h.k.a("Error saving image to local album: "+ex.getMessage());
					}
                }
                
                editPanel.b_(false);
	            editPanel.j(true);
	            editPanel.x(600);
            }
        });

        final n editMenuSecondLevel = new n(new com.codename1.p.e.b_2(2));
        editMenuSecondLevel.a(saveDownloadImageBtn);
        editPanel.a("South", editMenuSecondLevel);
        // Starts in the same state that the save handler returns it to.
        editPanel.b_(false);
        
        
        
        imageViewerContainer.a(menuPanel);
        
        arrowLblContainer.a("Center", imageViewerContainer);
        
        a(arrowLblContainer);
        
        
        d_2 exitButton = new d_2(Localizer.translate("LBL_EXIT"));
        exitButton.a_("BackButton");
        exitButton.a(new com.codename1.p.b.b_2() {
            @Override
            public void a(com.codename1.p.b.a_2 evt) {
                Navigator.getInstance().goBack();
            }
        });

        n container = new n();
        container.a(exitButton);
        
        a(container);
    }
    
}
