/*
 * Kodein type token for WallpaperRepository, used to inject OnboardActivity's repository.
 */
package com.eldalin.uaeproxy.screens.onboard;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

public final class OnboardRepositoryType extends TypeReference<WallpaperRepository> {
}
