/*
 * Kodein type token for WallpaperRepository, used to inject NavigationActivity's repository.
 */
package com.eldalin.uaeproxy.screens.navigation;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

public final class NavigationRepositoryType extends TypeReference<WallpaperRepository> {
}
