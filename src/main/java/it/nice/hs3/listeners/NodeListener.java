package it.nice.hs3.listeners;

import it.nice.hs3.central.DeviceState;

/**
 * The selected node is handed over as a DeviceState.
 */
public interface NodeListener {

	public void onNodeSelected(DeviceState nodeSelected);
}
