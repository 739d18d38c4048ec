/*
 * Kodein type token for looking up the ProxyViewModelFactory binding.
 */
package app.vpn.main;

import org.kodein.di.TypeReference;

public final class MainViewModelFactoryRef extends TypeReference<ProxyViewModelFactory> {
}
