package it.nice.hs3.command;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import com.codename1.r.a_2;

import it.nice.hs3.central.DeviceStatus;
import it.nice.hs3.central.Zone;
import it.nice.hs3.central.ZoneState;
import it.nice.hs3.util.CommonUtils;

public class StatusResponse extends CommandResponse {

	private Map<String, DeviceStatus> devices = new HashMap<String, DeviceStatus>();
	private Map<String, String> groups = new HashMap<String, String>();
	
	private boolean alarm = false;
	
	private Date timestamp;

	@SuppressWarnings("unchecked")
	public StatusResponse(a_2 resp) throws ResponseException {
		id = resp.c("id");
		this.type = CommandType.STATUS;
		
		try {
			// Timestamp is optional, but a present, unparseable value fails the whole response.
			// Its detailed message is lost to the outer catch.
			a_2 time = resp.a("Timestamp");
			if (time != null) {
				try {
					this.timestamp = CommonUtils.parseTimestamp(time.a(0).e());
				} catch (Exception ex) {
					throw new ResponseException("Bad response: timestamp format not recognized (" + time.a(0).e() + ")");
				}
			}

			a_2 allDevices = resp.a("Devices");
			if (allDevices != null) {
				Vector<a_2> vDevices = allDevices.b("Device");
				if (vDevices != null) {
					for (a_2 device : vDevices) {
						String idDevice = device.c("id");
						a_2 state = device.a("State");
						// State, Value, Excluded and Areas are each optional and stay null when
						// missing, so snapshot readers must handle null.
						String stateDevice = null;
						if (state != null)
							stateDevice = state.a(0).e();
						Double value = null;
						a_2 valore = device.a("Value");
						if (valore != null) {
							// A non-numeric Value fails the entire response, not just this device.
							value = Double.parseDouble(valore.a(0).e());
						}

						Boolean excluded = null;
						a_2 excl = device.a("Excluded");
						if (excl != null) {
							// Only a case-insensitive "true" counts as excluded. Any other present
							// text gives false.
							excluded = excl.a(0).e().equalsIgnoreCase("true");
						}

						Set<Zone> zones = null;
						a_2 areas = device.a("Areas");
						if (areas != null) {
							zones = new HashSet<Zone>();
							for (a_2 area : areas.b("Area")) {
								String zid = area.c("id");
								ZoneState zst = ZoneState.fromCode(area.c("st"));
								Zone zone = new Zone(zid, zst);
								zones.add(zone);
							}
						}
						
						// Properties and Settings always yield a map, empty when the element is
						// missing. Duplicate names keep the last value.
						Map<String, String> props = new HashMap<String, String>();
						a_2 pps = device.a("Properties");
						if (pps != null) {
							for (a_2 dprop : pps.b("Property")) {
								String pname = dprop.c("name");
								String pval = dprop.c("value");
								props.put(pname, pval);
							}
						}

						Map<String, String> settings = new HashMap<String, String>();
						pps = device.a("Settings");
						if (pps != null) {
							for (a_2 dprop : pps.b("Setting")) {
								String pname = dprop.c("id");
								String pval = dprop.c("value");
								settings.put(pname, pval);
							}
						}
						
						String type = null;
						a_2 alarmTag = device.a("Alarm");
						if (alarmTag != null) {
							type = alarmTag.c("type");
							// One Alarm element on any device sets the response-wide flag, and
							// nothing here clears it.
							alarm = true;
						}
			
						DeviceStatus ds = new DeviceStatus(idDevice, stateDevice, type,
								value, excluded, props, settings, zones);
						// Devices are keyed by id, so a repeated id keeps only the last snapshot.
						devices.put(idDevice, ds);
					}
				}
			}
			
			a_2 allGroups = resp.a("Groups");
			if (allGroups != null) {
				Vector<a_2> vGroups = allGroups.b("Group");
				// Every Group needs a State element, and one without it fails the whole response.
				for (a_2 group : vGroups) {
					String idGroup = group.c("id");
					a_2 state = group.a("State");
					String stateGroup = state.a(0).e();
					groups.put(idGroup, stateGroup);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new ResponseException(id, "Bad StatusCommandResponse");
		}
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public Map<String, DeviceStatus> getDevices() {
		return devices;
	}
	
	public boolean isAlarm() {
		return alarm;
	}

}
