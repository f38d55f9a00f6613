package it.nice.hs3.alarmcamera;

import com.codename1.p.ab;
import com.codename1.p.ar;
import com.codename1.p.d_2;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;
import com.codename1.p.b.a_2;
import com.codename1.p.b.b_2;
import com.codename1.p.h.a_2.a_3;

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
public class LogFilterScreen extends n {
	ObjectListPanel logList;
	public LogFilterScreen(ObjectListPanel currentList) {
		a(new com.codename1.p.e.a_2());
		this.logList = currentList;
		DeviceHeader header = new DeviceHeader("log-alt.png");
		header.setTitle(Localizer.translate("LBL_LOG"));
		header.setDescription(Localizer.translate("LBL_LOG_FILTER"));

		n container = new n(new com.codename1.p.e.a_2());
		container.a_("ContainerEdit");

		n filterLayout = new n(new com.codename1.p.h.a_2(4, 1));
		filterLayout.g(true);
		filterLayout.t(false);

		a_3 personalDataConstraints = new a_3();
		personalDataConstraints.c(100);
		personalDataConstraints.f(4);

		n dtFromCont = new n(new com.codename1.p.e.a_2());
		dtFromCont.a_("ContainerEdit");
		ar dtFrom = new ar(Localizer.translate("LBL_LOG_FROM_DATE"));
		dtFrom.a_("TextFieldLabelBlack");
		dtFrom.c(false);
		dtFromCont.a("Center", dtFrom);
		n dtToCont = new n(new com.codename1.p.e.a_2());
		dtToCont.a_("ContainerEdit");
		ar dtTo = new ar(Localizer.translate("LBL_LOG_TO_DATE"));
		dtTo.a_("TextFieldLabelBlack");
		dtTo.c(false);
		dtToCont.a("Center", dtTo);

		n searchByCont = new n(new com.codename1.p.e.a_2());
		searchByCont.a_("ContainerEdit");
		ar searchBy = new ar("Ricerca per");
		searchBy.a_("TextFieldLabelBlack");
		searchBy.c(false);
		searchByCont.a("Center", searchBy);

		n alarmCont = new n(new com.codename1.p.e.a_2());
		alarmCont.a_("ContainerEdit");
		ar alarm = new ar("Allarme");
		alarm.a_("TextFieldLabelBlack");
		alarm.c(false);
		alarmCont.a("Center", alarm);

		// All four rows share one constraint instance.
		filterLayout.a(personalDataConstraints, dtFromCont);
		filterLayout.a(personalDataConstraints, dtToCont);
		filterLayout.a(personalDataConstraints, searchByCont);
		filterLayout.a(personalDataConstraints, alarmCont);

		container.a("Center", filterLayout);



		d_2 okButton = new d_2(Localizer.translate("LBL_OK"));	
		okButton.a_("SaveButton");
		okButton.a(new b_2() {

			@Override
			public void a(a_2 evt) {
				CommandHandler.getInstance().sendLogsRequest(null, null, null, new DefaultResponseListener() {

					@Override
					public void onResponse(CommandResponse resp) {
						q.c().a(new Runnable() {							
							@Override
							public void run() {
								// The response is cast to LogsResponse; any other response type
								// throws ClassCastException here.
								LogsResponse logsResp = (LogsResponse) resp;
								ab builder = new ab();
								builder.d(new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, logsResp.getLogTypes()));
								// With no list passed in, a new panel is created and shown in place
								// of this screen, which stays in the history.
								if (logList != null) {
									logList.setModel(builder.J());
								}
								else {
									MainFormUtils.addView(new ObjectListPanel(builder.J()), Localizer.translate("LBL_LOG"));
									return;
								}
								// Going back happens only after the list holds the new items.
								MainFormUtils.goBack();
							}
						});

					}				
				});
			}		
		});


		this.a("North", header);
		this.a("Center", container);
		this.a("South", okButton);
	}

}
