/*
 * Shows one device's header, then asks the central for that device's status and fills a scrolling
 * table with one key/value row per reported property. The constructor starts the request before
 * adding the header and table, and the reply is applied later on the EDT.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.TextArea;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;

import it.nice.hs3.central.DeviceStatus;
import it.nice.hs3.central.Device;
import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.command.StatusResponse;
import it.nice.hs3.navigation.LoadingSpinner;
import it.nice.hs3.ui.edit.DeviceHeader;

import java.util.Map;

public class AlarmDetailView extends Container {

	/**
	 * Set by the constructor. detailsContainer and detailsConstraint are shared with the response
	 * callback, which adds rows through them.
	 */
	Device device;

	Container detailsContainer;
	com.codename1.ui.table.TableLayout.Constraint detailsConstraint;

	public AlarmDetailView(Device item) {

		device = item;

		setLayout(new com.codename1.ui.layouts.BorderLayout());
		setUIID("ContainerCentralViewWhite");

		DeviceHeader header = new DeviceHeader(device.getAlternateIcon());
		header.setTitle(device.getName());
		header.setDescription(device.getRoomNames());

		// A single-column table declared with 15 rows; each property is added as one row.
		detailsContainer = new Container(new com.codename1.ui.table.TableLayout(15, 1));
		detailsContainer.setScrollableY(true);
		detailsContainer.setScrollableX(false);

		detailsConstraint = new com.codename1.ui.table.TableLayout.Constraint();
		detailsConstraint.setWidthPercentage(100);
		detailsConstraint.setVerticalAlign(4);

		loadDetails();

		addComponent("North", header);
		addComponent("Center", detailsContainer);

	}

	private void loadDetails() {

		// An error code is ignored, so the table stays empty. On a response, the result is cast to
		// StatusResponse and the entry for this device's id is read. A missing entry, or one with
		// no properties, adds nothing.
		CommandHandler.getInstance().requestDeviceStatus(device.getId(), new ResponseListener() {

			@Override
			public void onResult(ErrorCode errorCode) {

			}

			@Override
			public void onResponse(CommandResponse response) {

				final StatusResponse status = (StatusResponse) response;

				Display.getInstance().callSerially(new Runnable() {

					@Override
					public void run() {

						// The spinner is hidden on the response path only.
						LoadingSpinner.hide();

						DeviceStatus details = status.getDevices().get(device.getId());
						if (details != null && details.getProperties().size() > 0) {

							// Key and value split each row at 85% and 15% width. The constraint
							// objects are reused across all rows.
							com.codename1.ui.table.TableLayout.Constraint keyConstraint = new com.codename1.ui.table.TableLayout.Constraint();
							keyConstraint.setWidthPercentage(85);

							com.codename1.ui.table.TableLayout.Constraint valueConstraint = new com.codename1.ui.table.TableLayout.Constraint();
							valueConstraint.setWidthPercentage(15);
							valueConstraint.setHorizontalAlign(1);
							valueConstraint.setVerticalAlign(4);

							for (Map.Entry<String, String> entry : details.getProperties().entrySet()) {

								Container container = new Container(new com.codename1.ui.table.TableLayout(details.getProperties().size(), 2));
								container.setUIID("ContainerEditCentralViewWhite");
								TextArea label = new TextArea(entry.getKey().toString());
								label.setUIID("TextFieldLabelBlack");
								label.setEditable(false);
								TextArea valueText = new TextArea(entry.getValue().toString());
								valueText.setUIID("TextFieldLabelBlack");
								valueText.setEditable(false);
								container.addComponent(keyConstraint, label);
								container.addComponent(valueConstraint, valueText);
								detailsContainer.addComponent(detailsConstraint, container);
							}
						}
					}
				});
			}
		});
	}

}
