package it.nice.hs3.alarmcamera;

import com.codename1.p.ar;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;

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

/**
 * Shows one device's header plus key/value rows fetched asynchronously. The rows appear only after
 * the status response arrives.
 */
public class AlarmDetailView extends n {

	Device device;

	n detailsContainer;
	com.codename1.p.h.a_2.a_3 detailsConstraint;

	public AlarmDetailView(Device item) {

		device = item;

		a(new com.codename1.p.e.a_2());
		a_("ContainerCentralViewWhite");

		DeviceHeader header = new DeviceHeader(device.getAlternateIcon());
		header.setTitle(device.getName());
		header.setDescription(device.getRoomNames());

		detailsContainer = new n(new com.codename1.p.h.a_2(15, 1));
		detailsContainer.g(true);
		detailsContainer.t(false);

		detailsConstraint = new com.codename1.p.h.a_2.a_3();
		detailsConstraint.c(100);
		detailsConstraint.f(4);

		// Runs before the header is added. Rows are appended later from the response callback, so
		// this order does not matter.
		loadDetails();

		a("North", header);
		a("Center", detailsContainer);

	}

	private void loadDetails() {

		CommandHandler.getInstance().requestDeviceStatus(device.getId(), new ResponseListener() {

			@Override
			public void onResult(ErrorCode errorCode) {

			}

			@Override
			public void onResponse(CommandResponse response) {

				// Expects a StatusResponse; any other CommandResponse type throws
				// ClassCastException here.
				final StatusResponse status = (StatusResponse) response;

				q.c().a(new Runnable() {

					@Override
					public void run() {

						LoadingSpinner.hide();

						// Details are looked up by device id. A missing or empty map leaves the
						// container empty.
						DeviceStatus details = status.getDevices().get(device.getId());
						if (details != null && details.getProperties().size() > 0) {

							// Both constraint objects are shared by every row, giving 85 for the
							// key and 15 for the value.
							com.codename1.p.h.a_2.a_3 keyConstraint = new com.codename1.p.h.a_2.a_3();
							keyConstraint.c(85);

							com.codename1.p.h.a_2.a_3 valueConstraint = new com.codename1.p.h.a_2.a_3();
							valueConstraint.c(15);
							valueConstraint.e(1);
							valueConstraint.f(4);

							for (Map.Entry<String, String> entry : details.getProperties().entrySet()) {

								// Each map entry gets its own row container holding exactly one
								// key and one value.
								n container = new n(new com.codename1.p.h.a_2(details.getProperties().size(), 2));
								container.a_("ContainerEditCentralViewWhite");
								ar label = new ar(entry.getKey().toString());
								label.a_("TextFieldLabelBlack");
								label.c(false);
								ar valueText = new ar(entry.getValue().toString());
								valueText.a_("TextFieldLabelBlack");
								valueText.c(false);
								container.a(keyConstraint, label);
								container.a(valueConstraint, valueText);
								detailsContainer.a(detailsConstraint, container);
							}
						}
					}
				});
			}
		});
	}

}
