/*
 * Displays log entries in this flow-layout container. The entries come from the LogType list
 * passed in or, when that list is null or empty, from an asynchronous CommandHandler request while
 * a spinner shows. In both cases the entries are wrapped in a ScreenSpec, and its items are drawn
 * by an ItemList inside logContainer, which is then added here and revalidated.
 */
package it.nice.hs3.alarmcamera;

import com.codename1.components.InfiniteProgress;
import com.codename1.ui.Component;
import com.codename1.ui.Container;
import com.codename1.ui.Display;
import com.codename1.ui.table.TableLayout.Constraint;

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

public class LogListContainer extends Container {
	/**
	 * Shown while loading. showSpinner rebuilds it on each call; hideSpinner only hides it, so it
	 * stays a child of this container.
	 */
	Container spinnerContainer;
	Container logContainer;
	public LogListContainer(List<LogType> options) {
		setLayout(new com.codename1.ui.layouts.FlowLayout());
		logContainer = new Container(new com.codename1.ui.layouts.BorderLayout());
		com.codename1.ui.List optionList = new com.codename1.ui.List();
		if (options == null || options.isEmpty()) {
			// no items given: load the log from the central
			showSpinner();
			// onResult shows the error dialog and hides the spinner, and on that path logContainer
			// is never added.
			CommandHandler.getInstance().sendLogsRequestOpt(null, null, null, new ResponseListener() {
				
				@Override
				public void onResult(ErrorCode err) {
					Navigator.getInstance().showErrorDialog(err);
					hideSpinner();
				}
				
				@Override
				public void onResponse(CommandResponse resp) {
					hideSpinner();
					LogsResponse logsResp = (LogsResponse) resp;
					final ScreenSpec screen = new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, logsResp.getLogTypes());
					optionList.addItem(screen);
					// Component changes are queued on the UI thread; forceRevalidate lays out
					// again after logContainer is added.
					Display.getInstance().callSerially(new Runnable() {						
						@Override
						public void run() {
							logContainer.addComponent("Center", new ItemList(screen.getItems(), new ListElementContainer(true)));
							LogListContainer.this.addComponent(logContainer);
							forceRevalidate();
						}
					});
				}

				
			}, false);
		}
		else {
			ScreenSpec screen = new ScreenSpec(ScreenSpec.ScreenType.DeviceLogType, options);
			optionList.addItem(screen);
			logContainer.addComponent("Center", new ItemList(screen.getItems(), new ListElementContainer(true)));
			this.addComponent(logContainer);
			forceRevalidate();
		}
	}
	
	public void showSpinner() {
		// Removing any earlier spinner first keeps at most one spinner in this container across
		// repeated calls.
		if (contains(spinnerContainer)) {
			removeComponent(spinnerContainer);
		}
		spinnerContainer = new Container(new com.codename1.ui.table.TableLayout(1, 1));
		spinnerContainer.setUIID("SpinnerContainer");
		Constraint co = new Constraint();
		co.setWidthPercentage(100);
		co.setHeightPercentage(100);
		co.setHorizontalAlign(4);
		co.setVerticalAlign(4);
		InfiniteProgress s = new InfiniteProgress();
		s.setUIID("InfiniteScroll");
		s.setAnimation(ResourceProvider.getResource("spinner.png"));
		s.setTickCount(100);

		spinnerContainer.addComponent(co, s);
		this.addComponent(spinnerContainer);
	}
	
	/**
	 * Only changes visibility, so the spinner remains a child until the next showSpinner call
	 * removes it.
	 */
	public void hideSpinner() {
		if (contains(spinnerContainer)) {
			spinnerContainer.setVisible(false);
		}
	}
}
