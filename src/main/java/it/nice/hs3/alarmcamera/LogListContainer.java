package it.nice.hs3.alarmcamera;

import com.codename1.f.b_2;
import com.codename1.p.ab;
import com.codename1.p.l;
import com.codename1.p.n;
import com.codename1.p.q;
import com.codename1.p.h.a_2.a_3;

import it.nice.hs3.central.ErrorCode;
import it.nice.hs3.central.LogType;
import it.nice.hs3.central.ScreenSpec;
import it.nice.hs3.command.CommandHandler;
import it.nice.hs3.command.CommandResponse;
import it.nice.hs3.command.LogsResponse;
import it.nice.hs3.command.ResponseListener;
import it.nice.hs3.navigation.Navigator;
import it.nice.hs3.components.ListElementContainer;
import it.nice.hs3.ui.edit.ItemList;
import it.nice.hs3.util.ResourceProvider;

import java.util.List;

public class LogListContainer extends n {
	n spinnerContainer;
	n logContainer;
	public LogListContainer(List<LogType> options) {
		a(new com.codename1.p.e.e());
		logContainer = new n(new com.codename1.p.e.a_2());
		ab optionList = new ab();
		// Null or empty options trigger a request to the central; given options are shown at once
		// and no command is sent.
		if (options == null || options.isEmpty()) {
			// no items given: load the log from the central
			showSpinner();
			CommandHandler.getInstance().sendLogsRequestOpt(null, null, null, new ResponseListener() {
				
				@Override
				public void onResult(ErrorCode err) {
					// On error the log container is never added, so after the dialog this
					// component holds no list.
					Navigator.getInstance().showErrorDialog(err);
					hideSpinner();
				}
				
				@Override
				public void onResponse(CommandResponse resp) {
					// The spinner is hidden before the cast, so it is gone even if the cast fails.
					hideSpinner();
					LogsResponse logsResp = (LogsResponse) resp;
					final ScreenSpec screen = new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, logsResp.getLogTypes());
					optionList.d(screen);
					q.c().a(new Runnable() {						
						@Override
						public void run() {
							logContainer.a("Center", new ItemList(screen.getItems(), new ListElementContainer(true)));
							LogListContainer.this.a(logContainer);
							M();
						}
					});
				}

				
			}, false);
		}
		else {
			ScreenSpec screen = new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, options);
			optionList.d(screen);
			logContainer.a("Center", new ItemList(screen.getItems(), new ListElementContainer(true)));
			this.a(logContainer);
			M();
		}
	}
	
	public void showSpinner() {
		if (x(spinnerContainer)) {
			b(spinnerContainer);
		}
		// Each call replaces the field with a new spinner container.
		spinnerContainer = new n(new com.codename1.p.h.a_2(1, 1));
		spinnerContainer.a_("SpinnerContainer");
		a_3 co = new a_3();
		co.c(100);
		co.d(100);
		co.e(4);
		co.f(4);
		b_2 s = new b_2();
		s.a_("InfiniteScroll");
		s.a(ResourceProvider.getResource("spinner.png"));
		s.t(100);

		spinnerContainer.a(co, s);
		this.a(spinnerContainer);
	}
	
	public void hideSpinner() {
		if (x(spinnerContainer)) {
			// The field keeps its reference after hiding; a later showSpinner builds a fresh one.
			spinnerContainer.b_(false);
		}
	}
}
