package com.eldalin.uaeproxy.screens.region;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

// Carries the Repository type for the Kodein lookup
public final class ServerRepositoryType extends TypeReference<WallpaperRepository>
{
}
