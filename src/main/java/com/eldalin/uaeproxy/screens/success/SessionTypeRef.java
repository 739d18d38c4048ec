/*
 * Type token letting Kodein resolve WallpaperRepository by its full generic type.
 */
package com.eldalin.uaeproxy.screens.success;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

public final class SessionTypeRef extends TypeReference<WallpaperRepository> {
}
