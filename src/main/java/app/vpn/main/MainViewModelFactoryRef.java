package app.vpn.main;

import ud.a0_2;

/**
 * Type token for injecting the view model factory.
 */
public final class MainViewModelFactoryRef extends a0_2<ProxyViewModelFactory> {
}
