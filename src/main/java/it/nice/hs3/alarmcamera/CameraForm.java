/*
 * Shows camera images in a carousel in one of two modes. Without an alarm event it sends command
 * "C1" to the camera and replaces the single shown frame with each binary response, sending the
 * next request at once while the reloading flag is set. With an alarm event it fetches up to
 * maxImageCount stored images one index at a time, through the command channel on a cloud
 * connection or through one-at-a-time HTTP downloads otherwise. During the first request of a load
 * a spinner takes the carousel's place. Lifecycle callbacks, the event bus and the refresh button
 * start and stop the realtime loop.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.Label;
import com.codename1.ui.Button;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.Image;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.Central;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.config.ServerUrls;
import it.nice.hs3.config.SystemConfiguration;
import it.nice.hs3.connection.ConnectionManager;
import it.nice.hs3.event.BusEvent;
import it.nice.hs3.event.BusListener;
import it.nice.hs3.event.EventBus;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.ui.edit.ImageViewer;
import it.nice.hs3.ui.edit.ObjectPanel;
import it.nice.hs3.listeners.RefreshListener;
import it.nice.hs3.event.AlarmEvent;
import it.nice.hs3.event.AlarmType;
import it.nice.hs3.command.AlarmImageResponse;
import it.nice.hs3.command.BinaryResponse;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.util.CommonUtils;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;
import it.nice.hs3.util.ResourceProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class CameraForm extends Container implements BusListener, RefreshListener {
    /**
     * HTTP downloads queued and not yet finished; loadCloudImageOverHttp returns early while this
     * is above zero, so at most one download is in flight.
     */
    private int httpRequestCount = 0;
    /**
     * Errors since the last load from index 0; any non-zero value ends the HTTP chain and hides
     * the spinner.
     */
    private int httpErrorCount = 0;
	/**
	 * Bound on alarm images: a next index is requested only while index + 1 < 20, so indices 0 to
	 * 19 are fetched at most.
	 */
	private int maxImageCount = 20;
    /**
     * While true, each realtime response at once requests the next frame. It is cleared by deinitialize(), by
     * APP_PAUSED and by the refresh button.
     */
    private boolean reloading = false;
    /**
     * Realtime requests sent for cameras where isTypeAla022Or023() holds. On the eleventh call the
     * pre-increment gives 11 > 10, so no command is sent and only the refresh button is enabled.
     * The refresh button resets it to 0.
     */
    private int alarmRefreshCount = 0;

	private Device camera;
	private AlarmEvent alarmEvent;
	private Button refreshButton;
	private Container spinnerContainer;
    private com.codename1.ui.list.DefaultListModel<Image> imageList;
    
	private ImageViewer imageCarousel;
	private Container mainContainer;
    
    
    /**
     * Builds the optional header, the info bar with counter and refresh button, the spinner and
     * the carousel, then starts loading: stored alarm images when alarmEvent is non-null,
     * otherwise a realtime frame unless the device is excluded.
     */
    public CameraForm(final Device device, final boolean showInfo, final boolean functionVisible, final AlarmEvent alarmEvent) {
    	setLayout(new com.codename1.ui.layouts.BorderLayout());
    	this.camera = device;
    	this.alarmEvent = alarmEvent;
    	
    	final boolean alarmMode = alarmEvent!=null;
    	boolean alaCamera = device.isTypeAla022Or023();
    	
    	if (showInfo) {
    		ObjectPanel objectPanel = new ObjectPanel(null, "Camera1.png", Boolean.valueOf(functionVisible), Boolean.valueOf(alarmMode));
    		
        	
        	objectPanel.setTitle(device.getName());
        	objectPanel.setDescription(device.getCategory());
        	
        	objectPanel.setFunctionVisible(Boolean.valueOf(false));
			objectPanel.setInfoVisible(Boolean.valueOf(false));
			objectPanel.setDropTarget(false);
        	
        	addComponent("North", objectPanel);
    	}
    	
    	
    	Container cameraInfoPanel = new Container(new com.codename1.ui.table.TableLayout(1, 2));
    	cameraInfoPanel.setUIID(alarmMode? "ContainerCameraInfoAlarm" : "ContainerCameraInfo");
		Label counterLabel = new Label();
		counterLabel.setUIID("LabelCamera");
		
		
		refreshButton = new Button(ResourceProvider.getResource("refresh.png"));
		refreshButton.setUIID("PlayButton");
		refreshButton.addActionListener(new com.codename1.ui.events.ActionListener() {
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				if (refreshButton.isEnabled()) {
					// With reloading cleared, the next realtime response does not chain another
					// request; it re-requests only when its data is null.
					reloading = false;
					alarmRefreshCount = 0;
					com.codename1.io.Log.p("Refreshing alarm? "+alarmMode);
					if (alarmMode) {
						loadImage();
					} else {
						loadRealtimeImage(0);
					}
				}
			}
		});
		
		Constraint counterConstraint = new Constraint();
		counterConstraint.setWidthPercentage(80);
		
		Constraint refreshConstraint = new Constraint();
		refreshConstraint.setWidthPercentage(20);
		
		cameraInfoPanel.addComponent(counterConstraint, counterLabel);
    	
		cameraInfoPanel.addComponent(refreshConstraint, refreshButton);
		
		
		
		Constraint infiniteConstraint = new Constraint();
		infiniteConstraint.setWidthPercentage(100);
		infiniteConstraint.setHeightPercentage(100);
		infiniteConstraint.setHorizontalAlign(4);
		infiniteConstraint.setVerticalAlign(4);
		
		com.codename1.components.InfiniteProgress infiniteProgress = new com.codename1.components.InfiniteProgress();
		infiniteProgress.setUIID("InfiniteScroll");
		infiniteProgress.setAnimation(ResourceProvider.getResource("spinner.png"));
        infiniteProgress.setTickCount(100);
        
        spinnerContainer = new Container(new com.codename1.ui.table.TableLayout(1,1));
        spinnerContainer.addComponent(infiniteConstraint, infiniteProgress);
        
        imageList = new com.codename1.ui.list.DefaultListModel<Image>();
        // A 50x50 placeholder gives the carousel an item before any image arrives; every loader
        // clears the list before its first real image.
        imageList.addItem(Image.createImage(50, 50, 0));
        
    	// For other cameras the counter shows the selected position over the list size, e.g. the
    	// second of five images reads "2/5".
    	if (alaCamera) {
    		counterLabel.setVisible(false);
    	} else {
   		 imageList.addSelectionListener(new com.codename1.ui.events.SelectionListener() {
    	        @Override
    	        public void selectionChanged(int oldSelected, int newSelected) {
    	             counterLabel.setText(""+(newSelected+1)+"/"+imageList.getSize());
    	        }
    	    });
    	    
   		 imageList.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
				@Override
				public void dataChanged(int undergoingScrollX, int undergoingScrollY) {
					counterLabel.setText(""+(imageList.getSelectedIndex()+1)+"/"+imageList.getSize());
				}
		});
    	}
        
        
        imageCarousel = new ImageViewer();
        imageCarousel.setImageInitialPosition(1);
        

        		
        imageCarousel.addChangeListener(new com.codename1.ui.events.ActionListener() {
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				// Passes this form as the RefreshListener, whose onRefresh and onRefreshDone are
				// defined below.
				MainFormUtils.showLandscapeOrientationRequest((RefreshListener) CameraForm.this);
			}
		});
        
        
        imageCarousel.setImageList(imageList);
        
        mainContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        
        mainContainer.addComponent("North", cameraInfoPanel);
        mainContainer.addComponent("Center", imageCarousel);
        
      
    	addComponent("Center", mainContainer);
    	
    	
    	// In alarm mode refresh is usable at once, since each press just reloads the stored
    	// images.
    	if (alarmMode) {
    		refreshButton.setVisible(true);
    		refreshButton.setEnabled(true);
    		loadImage();
    	} else {
    		// An excluded device gets no request and no bus subscription, and the carousel keeps
    		// its placeholder.
    		if (!device.isExcluded()) {
    			refreshButton.setVisible(alaCamera);
    			refreshButton.setEnabled(alaCamera);
    			
    			counterLabel.setVisible(false);
    			// Cameras where isTypeAla022Or023() holds get one frame per refresh press; all
    			// others start streaming because reloading is true.
    			reloading = !alaCamera;
        		loadRealtimeImage(0);
        		// Subscribing lets onEvent stop the realtime loop on APP_PAUSED.
        		EventBus.getInstance().subscribe(this);
        	}
    	}
    }
    

	/**
	 * Builds the form for an alarm log entry: the title comes from the configured log type of the
	 * alarm type, and the camera is the configured device whose code matches the event note. If
	 * reading the title throws, the exception is swallowed and the title stays empty.
	 */
	public CameraForm(AlarmEvent alarmEvent) {
		setLayout(new com.codename1.ui.layouts.BorderLayout());
    	
    	AlarmType alarmType = alarmEvent.getAlarmType();
    	
    	SystemConfiguration systemConfiguration =null;
    	
    	String subtitle = "";
    	
    	try {
    		systemConfiguration = SystemConfiguration.loadForCentral(Central.getCurrent().getId());
    		subtitle = systemConfiguration.getLogType(alarmType.name()).getTitle();
    	} catch (Exception ex) {
    	}
    	
    	this.alarmEvent = alarmEvent;
    	this.camera = systemConfiguration.getDeviceByCode(alarmEvent.getNote());
    	
    	
		ObjectPanel iconLabel = new ObjectPanel(null, "Camera1.png", Boolean.valueOf(false), Boolean.valueOf(true));
		
		iconLabel.setTitle(subtitle);
		
		String description = Localizer.translate("LBL_ALARM_EVENT")+" "+Localizer.formatDate(alarmEvent.getTimestamp());
		iconLabel.setDescription(description);
		
		iconLabel.setFunctionVisible(Boolean.valueOf(false));
		iconLabel.setInfoVisible(Boolean.valueOf(false));
		iconLabel.setDropTarget(false);
		
		addComponent("North", iconLabel);
		
		
		Label subtitleLabel = new Label();
		
		subtitleLabel.setUIID("LabelSubElementListDett");
		
		Constraint subtitleLabelLayoutConstraint = new Constraint();
		subtitleLabelLayoutConstraint.setWidthPercentage(100);
		
		Container cameraInfoPanel = new Container(new com.codename1.ui.table.TableLayout(1, 2));
		
    	cameraInfoPanel.setUIID("ContainerCameraInfoAlarm");
		
    	cameraInfoPanel.addComponent(subtitleLabelLayoutConstraint, subtitleLabel);
		
		
   		Constraint infiniteConstraint = new Constraint();
           infiniteConstraint.setWidthPercentage(100);
           infiniteConstraint.setHeightPercentage(100);
           infiniteConstraint.setHorizontalAlign(4);
           infiniteConstraint.setVerticalAlign(4);
         
        com.codename1.components.InfiniteProgress infiniteProgress = new com.codename1.components.InfiniteProgress();
        infiniteProgress.setUIID("InfiniteScroll");
       	infiniteProgress.setAnimation(ResourceProvider.getResource("spinner.png"));
        infiniteProgress.setTickCount(100);
        
        spinnerContainer = new Container(new com.codename1.ui.table.TableLayout(1,1));
        spinnerContainer.addComponent(infiniteConstraint, infiniteProgress);
        
        imageList = new com.codename1.ui.list.DefaultListModel<Image>();
        imageList.addItem(Image.createImage(50, 50, 0));
        
        imageList.addSelectionListener(new com.codename1.ui.events.SelectionListener() {
    	        @Override
    	        public void selectionChanged(int oldSelected, int newSelected) {
    	             // This label doubles as the image counter, e.g. third of four reads "3/4".
    	             subtitleLabel.setText(""+(newSelected+1)+"/"+imageList.getSize());
    	        }
    	    });
           imageList.addDataChangedListener(new com.codename1.ui.events.DataChangedListener() {
				@Override
				public void dataChanged(int undergoingScrollX, int undergoingScrollY) {
					subtitleLabel.setText(""+(imageList.getSelectedIndex()+1)+"/"+imageList.getSize());
				}
		});
        
        imageCarousel = new ImageViewer();
        imageCarousel.setImageInitialPosition(1);
        
        imageCarousel.addChangeListener(new com.codename1.ui.events.ActionListener() {
			@Override
			public void actionPerformed(com.codename1.ui.events.ActionEvent evt) {
				MainFormUtils.showLandscapeOrientationRequest((RefreshListener) CameraForm.this);
			}
		});
        
        
        imageCarousel.setImageList(imageList);
        
        mainContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
        
        mainContainer.addComponent("North", cameraInfoPanel);
        mainContainer.addComponent("Center", imageCarousel);
    	addComponent("Center", mainContainer);
    	
    	// This constructor always has an event, so it always loads stored alarm images.
    	loadImage();
	}

	/**
	 * Restarts the realtime loop whenever the component is initialized; scheduleReload does
	 * nothing in alarm mode or for the other camera types.
	 */
	@Override
	protected void initComponent() {
		scheduleReload();
	}
    
	@Override
	protected void deinitialize() {
		// A request already in flight still completes; its response then sees reloading false and
		// enables the refresh button instead of chaining.
		reloading = false;
	}
    
    @Override
    public void onEvent(BusEvent event) {
        if (event.getType().equals(BusEvent.APP_PAUSED)) {
            reloading = false;
        }
    }
    
    @Override
    public void onRefresh() {
        scheduleReload();
    }

    @Override
    public void onRefreshDone() {
        // Hands the current image model itself to the Navigator for display.
        Navigator.getInstance().showCameraImages(imageList);
    }

    private void scheduleReload() {
    	// Sets reloading before the first request, so the response chains the next frame.
    	if (!camera.isTypeAla022Or023() && alarmEvent==null) {
    		reloading = true;
			loadRealtimeImage(0);
    	}
    }

    /**
     * Does nothing if the spinner is already shown. Otherwise it takes the carousel's slot, or is
     * added to Center if the carousel is not present.
     */
    private void showSpinner() {
        com.codename1.io.Log.p("Inside showSpinner");

        if (!mainContainer.contains(spinnerContainer)) {
        
        if (mainContainer.contains(imageCarousel)) {
            mainContainer.replace(imageCarousel, spinnerContainer, com.codename1.ui.animations.CommonTransitions.createEmpty());
        } else {
        	mainContainer.addComponent("Center", spinnerContainer);
        }
        }
    }

    private void hideSpinner() {
        com.codename1.io.Log.p("Inside hideSpinner");

        // Swaps back only when the spinner is shown and the carousel is not, so repeated calls
        // from several handlers leave the layout unchanged.
        if (!mainContainer.contains(imageCarousel) && mainContainer.contains(spinnerContainer)) {
            mainContainer.replace(spinnerContainer, imageCarousel, com.codename1.ui.animations.CommonTransitions.createEmpty());
        }
    }
    
    /**
     * Decoding and adding run later on the EDT through callSerially; a decode failure is only
     * logged, so that image is dropped.
     */
    private void addImage(final byte[] data) {
        Display.getInstance().callSerially(new Runnable() {
            @Override
            public void run() {
                try {
                    Image img =  Image.createImage(new ByteArrayInputStream(data));
                    
                    imageList.addItem(img);
                } catch (Exception e) {
                    com.codename1.io.Log.p("addImage error: " + e.getMessage());
                }
            }
        });
    }
    
    /**
     * The index only counts frames in one chain: index 0 shows and later hides the spinner, and
     * higher indices leave it alone.
     */
    private void loadRealtimeImage(final int index) {
    	com.codename1.io.Log.p("Loading realtime image #"+index);
    	
        // Timeout of 45000 for cameras where isTypeAla022Or023() holds and 20000 for others.
        Integer timeout = camera.isTypeAla022Or023()? 15*3000 : 10 * 2000;
        
        if (camera.isTypeAla022Or023() && ++alarmRefreshCount > 10) {
        	refreshButton.setEnabled(true);
        } else {
        	// Disabled while a request is pending; the response or the error handler enables it
        	// again.
        	refreshButton.setEnabled(false);
	        
	        final boolean withSpinner = index==0;
	        if ( withSpinner ) {
	        	showSpinner();
	        }
	        
	        CommandHandler.getInstance().sendCommandWithTimeout(camera.getId(), "C1", timeout, false , new DefaultResponseListener() {
	             @Override
	            public void onResponse(CommandResponse cmdResponse) {
	                if (cmdResponse instanceof BinaryResponse) {
	                    BinaryResponse binaryResponse = (BinaryResponse) cmdResponse;
	                    
	                    // The list is cleared before each frame, so in realtime mode it holds at
	                    // most one image. The add itself is deferred through addImage.
	                    imageList.removeAll();
	                    addImage(binaryResponse.getData());
	                    
	                    if (reloading) {
	                    	loadRealtimeImage(index+1);
	                    } else {
	                    	// Single-shot case: an empty response is retried from index 0 with the
	                    	// spinner shown again, and only real data re-enables refresh.
	                    	if (binaryResponse.getData()==null) {
	    	                	loadRealtimeImage(0);
	    	                } else {
	    	                	refreshButton.setEnabled(true);
	    	                }
	                    }
	                    
	                    if (withSpinner) {
	                    	hideSpinner();
	                    }
	                } 
	            }
	            
	            @Override
	            public void onResult(ErrorCode responseCode) {
	            	// On any error result the chain stops, and refresh is enabled so the user can
	            	// restart it.
	            	refreshButton.setEnabled(true);
	            	if (withSpinner) {
                    	hideSpinner();
                    }
	            }
	        });
        }
    }
    
    
    private void loadImage() {
    	// Cloud connections use the command channel; otherwise images are downloaded over HTTP.
    	if (ConnectionManager.getInstance().isCloud()) {
        	loadCloudImage(0);
        } else {
            loadCloudImageOverHttp(0);
        }
    }
    
    /**
     * Fetches stored image number index and chains to index + 1. Index 0 clears the list and shows
     * the spinner, which is hidden once that first response is handled. Only the first entry of
     * each response is used, and an empty response ends the chain.
     */
    private void loadCloudImage(final Integer index) {
    	com.codename1.io.Log.p("Loading img #" + index + " from cloud");
    	
        String centralId = Central.getCurrent().getId();
        String deviceId = camera.getId();
        final boolean withSpinner = index.intValue() == 0;
        
        if (withSpinner) {
            showSpinner();
        }
        
        CommandHandler.getInstance().sendAlarmImagesRequest(centralId, deviceId, index, new ResponseListener() {
            @Override
            public void onResult(ErrorCode responseCode) {
                com.codename1.io.Log.p("Can't get image from cloud");
                // Hides the spinner whatever the index, because the chain ends here.
                hideSpinner();
            }

            @Override
            public void onResponse(CommandResponse cmdResponse) {
                if (cmdResponse instanceof AlarmImageResponse) {
                    AlarmImageResponse imageResponse = (AlarmImageResponse) cmdResponse;
                    
                    if (index == 0) {
                    	imageList.removeAll();
                    }
                    
                    if (!imageResponse.getImages().isEmpty()) {
                        addImage((byte[]) imageResponse.getImages().get(0));
    	                // E.g. index 19 gives 20 < 20, false, so the chain stops after twenty
    	                // images.
    	                if (index + 1 < maxImageCount) {
    	                	loadCloudImage(index + 1);
    	                }
    	                
    	                if (withSpinner) {
    	                    hideSpinner();
    	                }
                        
                    } else {
                        if (withSpinner) {
                            hideSpinner();
                        }
                    }
                    
                }

            }
        });
    }
    
    
    /**
     * Downloads image number index over HTTP. readResponse chains the next index, so images arrive
     * in order.
     */
    private void loadCloudImageOverHttp(final Integer index) {
		if (httpRequestCount > 0) {
			com.codename1.io.Log.p("Skipping, since httpRequestsCounter=" + httpRequestCount);
			return;
		}

			com.codename1.io.Log.p("Loading cloud image #" + index + " by HTTP");

			// A load from index 0 resets both counters, clears the list and shows the spinner, so
			// earlier errors do not block a fresh load.
			if (index == 0) {
				httpErrorCount = 0;
				httpRequestCount = 0;
				imageList.removeAll();
				showSpinner();
			}

			if (httpErrorCount > 0) {
				hideSpinner();
				com.codename1.io.Log.p("Exiting, since httpErrorsCounter=" + httpErrorCount);
				return;
			}

			com.codename1.io.ConnectionRequest request = new ImageDownloadRequest(index);
			// Allows 35000 ms per download.
			request.setTimeout(35000);
			request.setFailSilently(false);
			request.setUrl(buildImageUri(index).toString());
			request.setPost(false);

			// Counted before queuing, so a second call made before this one completes is skipped
			// by the check above.
			httpRequestCount++;
			com.codename1.io.NetworkManager.getInstance().addToQueue(request);
	}

    /**
     * Builds the download URL from the configured base and the phone, central and camera ids, the
     * access token and the image index. A null or blank token is replaced by the literal
     * "EMPTY_TOKEN", so the path always has the same number of segments.
     */
    private URI buildImageUri(final Integer index) {
    	String token = camera.getCameraAccessToken() != null && camera.getCameraAccessToken().trim().length() >0 ? camera.getCameraAccessToken() : "EMPTY_TOKEN";

    	String centralId = Central.getCurrent().getId();
        String phoneId = CommonUtils.getDeviceId();
        String requestUri = ServerUrls.imageDownloadUrl + "/" + phoneId + "/" + centralId + "/" + camera.getId()+ "/"+token;
    	
		URI uri = null;
		try {
			uri = new URI(requestUri + "/" + index);
		} catch (Exception ex) {
		}
		return uri;
    }
    
    
    /**
     * The IOException, RuntimeException and status-code handlers count an error, free the
     * in-flight slot and hide the spinner.
     */
    class ImageDownloadRequest extends com.codename1.io.ConnectionRequest {
        /**
         * Index this request downloads; readResponse uses it to chain the next one.
         */
        private int imageIndex;
        ImageDownloadRequest(int imageIndex) {
            this.imageIndex = imageIndex;
        }
        
        @Override
        protected void handleIOException(IOException err) {
        	// Calls the overridden handleException below, which only marks the request killed; the
        	// counting follows here.
        	handleException((Exception) err);
        	
            httpErrorCount++;
            com.codename1.io.Log.p("IOException '" + err.getMessage() + "' downloading image #" + imageIndex);
            httpRequestCount--;
 
            hideSpinner();
        }
        
        @Override
        protected void handleErrorResponseCode(int code, String message) {
            httpErrorCount++;
            com.codename1.io.Log.p("HTTP Error code " + code + " downloading image #" + imageIndex);
            httpRequestCount--;

            hideSpinner();
        }
        
        @Override
        protected void handleRuntimeException(RuntimeException err) {
        	handleException((Exception) err);
        	
            httpErrorCount++;
            com.codename1.io.Log.p("RuntimeException '" + err.getMessage() + "' downloading image #" + imageIndex);
            httpRequestCount--;
            
            hideSpinner();
        }
        
        @Override
        protected void handleException(Exception err) {
                // Marks the request killed and nothing else; the callers above update the counters
                // and the spinner.
                setKilled(true);
        }
        
        @Override
        protected void readResponse(InputStream in) throws IOException {
            com.codename1.io.Log.p("Completed http request for image #" + imageIndex);
            // Decremented before chaining, so the next call passes the single-flight check. E.g.
            // image 3 completes: the count goes 1 to 0, and the request for image 4 raises it back
            // to 1.
            httpRequestCount--;
            
            if (httpErrorCount > 0) {
                hideSpinner();
            } else {
                if (in!=null) {
	                // The list was cleared at index 0, so an empty list means this is the first
	                // image and the spinner can go.
	                if (imageList.getSize() == 0) {
	                	hideSpinner();
	                }
	               
	                Image img =  Image.createImage(in);
	                com.codename1.io.Log.p("Added image "+img.toString());
	                
	                imageList.addItem(img);
                }
                
                // The chain ends after an error or at maxImageCount, whichever comes first.
                if (imageIndex + 1 < maxImageCount) {
                    loadCloudImageOverHttp(imageIndex + 1);
                }
            }
        }
        
    }

}
