/*
 * Robolectric shadow that lets a Network resolve host names through InetAddress, so a request sent
 * through a Network in tests can find its host.
 */
package com.unicom.xiaowo.account.shield;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/** The JVM has no per-network name lookup (InetAddress.getAllByNameOnNet): a network resolves names as the JVM does. */
@Implements(Network.class)
public class ShadowNetworkLookup extends ShadowNetwork {
	@Implementation
	protected InetAddress[] getAllByName(String host) throws UnknownHostException {
		return InetAddress.getAllByName(host);
	}
}
