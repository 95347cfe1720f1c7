/*
 * Runs a blocking, two-stage Bluetooth lookup. main starts a general inquiry and sleeps on lock
 * until inquiryCompleted wakes it. It then searches each found device in turn for the 128-bit
 * service UUID given as hex in args[0], sleeping after each search until serviceSearchCompleted
 * wakes it. The listener callbacks fill the static vectors, and main empties both first, so each
 * run starts with no devices and no URLs.
 */
import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/** Sucht Geräte in der Nähe nach einem Service (UUID in args[0]) ab und merkt sich die Connection-URLs */

public class ServicesSearch implements DiscoveryListener {

	public static Vector serviceFound = new Vector();
	static Vector devicesFound = new Vector();
	static final Object lock = new Object();

	public static void main(String[] args) throws IOException, InterruptedException {
		serviceFound.removeAllElements();
		devicesFound.removeAllElements();
		ServicesSearch listener = new ServicesSearch();
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();

		//Geräte suchen
		synchronized( lock ) {
			// The wait begins while lock is held, and each completion callback must take lock
			// before notifying, so the notify cannot arrive before the wait. If startInquiry
			// returns false, nothing is awaited.
			if( agent.startInquiry(DiscoveryAgent.GIAC, listener) ) lock.wait();
		}
		System.out.println(devicesFound.size() + " Geräte gefunden");

		//auf jedem Gerät den Service suchen
		UUID[] uuids = { new UUID(args[0], false) };
		for( int i = 0 ; i < devicesFound.size() ; i++ ) {
			synchronized( lock ) {
				// Only one service search runs at a time; the loop moves to the next device only
				// after this one's completion wakes it.
				agent.searchServices(null, uuids, (RemoteDevice) devicesFound.elementAt(i), listener);
				lock.wait();
			}
		}
	}

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
		devicesFound.addElement(btDevice);
	}

	public void inquiryCompleted(int discType) {
		synchronized( lock ) {
			lock.notifyAll();
		}
	}

	public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
		for( int i = 0 ; i < servRecord.length ; i++ ) {
			// Asks for a URL with no authentication or encryption and no master role; records that
			// yield none are skipped.
			String url = servRecord[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			if( url != null ) serviceFound.addElement(url);
		}
	}

	public void serviceSearchCompleted(int transID, int respCode) {
		synchronized( lock ) {
			lock.notifyAll();
		}
	}
}
