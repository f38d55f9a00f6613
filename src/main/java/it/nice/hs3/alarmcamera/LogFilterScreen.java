/*
 * Shows a log filter form under a device header, with an OK button at the bottom. Its rows are
 * read-only text areas used as captions. Pressing OK sends a log request through CommandHandler.
 * On the UI thread, the reply's log types become a one-item model that holds a ScreenSpec.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.ui.List;
import com.codename1.ui.TextArea;
import com.codename1.ui.Button;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.events.ActionEvent;
import com.codename1.ui.events.ActionListener;
import com.codename1.ui.table.TableLayout.Constraint;

import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.DefaultResponseListener;
import it.nice.hs3.command.LogsResponse;
import it.nice.hs3.ui.edit.DeviceHeader;
import it.nice.hs3.ui.edit.ObjectListPanel;
import it.nice.hs3.util.Localizer;
import it.nice.hs3.util.MainFormUtils;

/**
 * OK sends a log request and, on response, puts the returned data into the list it was given, then
 * goes back, or shows it in a new one.
 */
public class LogFilterScreen extends Container {
	/**
	 * May be null; whether it is null decides which of the two response branches runs.
	 */
	ObjectListPanel logList;
	public LogFilterScreen(ObjectListPanel currentList) {
		setLayout(new com.codename1.ui.layouts.BorderLayout());
		this.logList = currentList;
		DeviceHeader header = new DeviceHeader("log-alt.png");
		header.setTitle(Localizer.translate("LBL_LOG"));
		header.setDescription(Localizer.translate("LBL_LOG_FILTER"));

		Container container = new Container(new com.codename1.ui.layouts.BorderLayout());
		container.setUIID("ContainerEdit");

		// Four rows in one column; the form scrolls vertically only.
		Container filterLayout = new Container(new com.codename1.ui.table.TableLayout(4, 1));
		filterLayout.setScrollableY(true);
		filterLayout.setScrollableX(false);

		// One constraint object is shared by all four rows, giving each row full width.
		Constraint personalDataConstraints = new Constraint();
		personalDataConstraints.setWidthPercentage(100);
		personalDataConstraints.setVerticalAlign(4);

		Container dtFromCont = new Container(new com.codename1.ui.layouts.BorderLayout());
		dtFromCont.setUIID("ContainerEdit");
		// Made non-editable so the text area works as a caption, the same way as the three rows
		// below.
		TextArea dtFrom = new TextArea(Localizer.translate("LBL_LOG_FROM_DATE"));
		dtFrom.setUIID("TextFieldLabelBlack");
		dtFrom.setEditable(false);
		dtFromCont.addComponent("Center", dtFrom);
		Container dtToCont = new Container(new com.codename1.ui.layouts.BorderLayout());
		dtToCont.setUIID("ContainerEdit");
		TextArea dtTo = new TextArea(Localizer.translate("LBL_LOG_TO_DATE"));
		dtTo.setUIID("TextFieldLabelBlack");
		dtTo.setEditable(false);
		dtToCont.addComponent("Center", dtTo);

		Container searchByCont = new Container(new com.codename1.ui.layouts.BorderLayout());
		searchByCont.setUIID("ContainerEdit");
		TextArea searchBy = new TextArea("Ricerca per");
		searchBy.setUIID("TextFieldLabelBlack");
		searchBy.setEditable(false);
		searchByCont.addComponent("Center", searchBy);

		Container alarmCont = new Container(new com.codename1.ui.layouts.BorderLayout());
		alarmCont.setUIID("ContainerEdit");
		TextArea alarm = new TextArea("Allarme");
		alarm.setUIID("TextFieldLabelBlack");
		alarm.setEditable(false);
		alarmCont.addComponent("Center", alarm);

		filterLayout.addComponent(personalDataConstraints, dtFromCont);
		filterLayout.addComponent(personalDataConstraints, dtToCont);
		filterLayout.addComponent(personalDataConstraints, searchByCont);
		filterLayout.addComponent(personalDataConstraints, alarmCont);

		container.addComponent("Center", filterLayout);



		Button okButton = new Button(Localizer.translate("LBL_OK"));	
		okButton.setUIID("SaveButton");
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// The request passes null for its first three arguments. Only onResponse is
				// overridden, so any other callback keeps whatever DefaultResponseListener does.
				CommandHandler.getInstance().sendLogsRequest(null, null, null, new DefaultResponseListener() {

					@Override
					public void onResponse(CommandResponse resp) {
						// Building the model and navigating are queued with callSerially so that
						// they run on the UI thread, whichever thread delivers the response.
						Display.getInstance().callSerially(new Runnable() {							
							@Override
							public void run() {
								LogsResponse logsResp = (LogsResponse) resp;
								// A temporary List is built only to get a model that holds the
								// single ScreenSpec.
								List builder = new List();
								builder.addItem(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, logsResp.getLogTypes()));
								// With no list passed in, a new panel is created and shown in place
								// of this screen, which stays in the history.
								if (logList != null) {
									logList.setModel(builder.getModel());
								}
								else {
									MainFormUtils.addView(new ObjectListPanel(builder.getModel()), Localizer.translate("LBL_LOG"));
									return;
								}
								// Runs only after the passed-in list was updated, because the
								// other branch returns before this line.
								MainFormUtils.goBack();
							}
						});

					}				
				});
			}		
		});


		this.addComponent("North", header);
		this.addComponent("Center", container);
		this.addComponent("South", okButton);
	}

}
