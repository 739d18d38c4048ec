/*
 * Kodein type token for looking up the WallpaperRepository binding.
 */
package app.vpn.main;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

public final class RepositoryRef extends TypeReference<WallpaperRepository> {
}
